package com.example.habitkit

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.updateAll
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/** A widget's periodic sync: redraws its placed widgets from the stored data. */
abstract class WidgetSyncWorker(context: Context, params: WorkerParameters, private val widget: GlanceAppWidget) :
    CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        CoreWidgetDataRepo.updateWidgetData()
        widget.updateAll(applicationContext)
        return Result.success()
    }
}

class CompactHabitListSyncWorker(context: Context, params: WorkerParameters) :
    WidgetSyncWorker(context, params, CompactHabitListWidget())

class SmallSingleHabitWidgetSyncWorker(context: Context, params: WorkerParameters) :
    WidgetSyncWorker(context, params, SmallSingleHabitWidget())

class MediumSingleHabitWidgetSyncWorker(context: Context, params: WorkerParameters) :
    WidgetSyncWorker(context, params, MediumSingleHabitWidget())
