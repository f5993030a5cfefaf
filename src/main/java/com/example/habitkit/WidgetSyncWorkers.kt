/*
 * Gives each widget kind its own WorkManager worker. Each run calls
 * CoreWidgetDataRepo.updateWidgetData, redraws every placed widget of that kind and, from API 35
 * on, publishes the widget picker previews. The three subclasses differ only in the widget they
 * pass to the base class.
 */
package com.example.habitkit

import android.content.Context
import android.os.Build
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.updateAll
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/** A widget's periodic sync: redraws its placed widgets from the stored data and publishes the previews. */
abstract class WidgetSyncWorker(context: Context, params: WorkerParameters, private val widget: GlanceAppWidget) :
    CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        CoreWidgetDataRepo.updateWidgetData()
        widget.updateAll(applicationContext)
        // The widget picker shows generated previews from Android 15 (API 35) on.
        if (Build.VERSION.SDK_INT >= 35) WidgetPreviews.publish(applicationContext)
        // Reached only when every call above has returned, so success means the redraw has run.
        return Result.success()
    }
}

class CompactHabitListSyncWorker(context: Context, params: WorkerParameters) :
    WidgetSyncWorker(context, params, CompactHabitListWidget())

class SmallSingleHabitWidgetSyncWorker(context: Context, params: WorkerParameters) :
    WidgetSyncWorker(context, params, SmallSingleHabitWidget())

class MediumSingleHabitWidgetSyncWorker(context: Context, params: WorkerParameters) :
    WidgetSyncWorker(context, params, MediumSingleHabitWidget())
