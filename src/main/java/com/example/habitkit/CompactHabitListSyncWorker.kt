package com.example.habitkit

import android.content.Context
import androidx.glance.appwidget.updateAll
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/** The compact list's periodic sync: redraws its placed widgets from the stored data. */
class CompactHabitListSyncWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        CoreWidgetDataRepo.updateWidgetData()
        CompactHabitListWidget().updateAll(applicationContext)
        return Result.success()
    }
}
