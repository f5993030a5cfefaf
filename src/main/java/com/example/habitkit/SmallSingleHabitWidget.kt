/*
 * A Glance widget that shows one habit in its small layout at exact sizes, reading its state
 * through the home_widget state definition. Each time content is provided, it schedules a refresh
 * broadcast just after the next local midnight. It also makes sure a 15-minute periodic sync
 * worker is queued, and then renders SmallSingleHabitContent. The widget picker preview instead
 * decodes the shared core data directly.
 */
package com.example.habitkit

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.provideContent
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import es.antonborri.home_widget.HomeWidgetGlanceStateDefinition
import es.antonborri.home_widget.HomeWidgetPlugin

import java.time.LocalDate
import java.time.ZoneId

import kotlin.time.Duration.Companion.minutes
import kotlin.time.toJavaDuration

class SmallSingleHabitWidget : GlanceAppWidget() {
    override val sizeMode = SizeMode.Exact
    override val stateDefinition = HomeWidgetGlanceStateDefinition()
    override val previewSizeMode = previewSizes

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        context.getSystemService(AlarmManager::class.java)?.let { alarmManager ->
            val intent = Intent(context, WidgetRefreshReceiver::class.java)
                .setAction("com.example.habitkit.WIDGET_MIDNIGHT")
            // With a fixed request code and the same intent, repeated calls yield the same
            // PendingIntent, so each setWindow replaces the earlier alarm instead of adding
            // another.
            val broadcast = PendingIntent.getBroadcast(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
            // Example: at 22:30 local time the window opens at 00:00:05 the next day and stays
            // open for 600000 ms.
            val zone = ZoneId.systemDefault()
            // Refresh within ten minutes after the next local midnight
            alarmManager.setWindow(
                AlarmManager.RTC,
                LocalDate.now(zone).plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli() + 5000L,
                600000L,
                broadcast,
            )
        }
        // KEEP leaves an already queued worker untouched, so frequent updates don't restart its
        // period.
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(
                "periodicSmallSingleHabitWidgetWorker",
                ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequestBuilder<SmallSingleHabitWidgetSyncWorker>(15.minutes.toJavaDuration()).build(),
            )
        provideContent {
            SmallSingleHabitContent(context, id)
        }
    }

    override suspend fun providePreview(
        context: Context,
        widgetCategory: Int,
    ) {
        // A preview has no placed widget id, so only the shared data is read and no habit id is
        // passed.
        val data = CoreWidgetDataRepo.decodeCoreData(
            HomeWidgetPlugin.getData(context).getString("core_data", "default")
        )
        provideContent {
            SmallSingleHabitPreview(context, data)
        }
    }
}
