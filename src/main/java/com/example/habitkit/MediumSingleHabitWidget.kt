/*
 * Home-screen widget that draws one habit at a medium size. Each content request first schedules a
 * refresh broadcast just after local midnight and a 15-minute periodic sync worker, then composes
 * the habit body. The preview path skips scheduling and renders from the stored core data
 * directly.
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

class MediumSingleHabitWidget() : GlanceAppWidget() {
    override val sizeMode = SizeMode.Exact
    override val stateDefinition = HomeWidgetGlanceStateDefinition()
    override val previewSizeMode = previewSizes

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // Schedule a refresh shortly after the next local midnight
        context.getSystemService(AlarmManager::class.java)?.let {
            val intent = Intent(context, WidgetRefreshReceiver::class.java).apply {
                setAction("com.example.habitkit.WIDGET_MIDNIGHT")
            }
            // Request code 0 with FLAG_UPDATE_CURRENT makes every render reuse the same pending
            // intent, so a new alarm replaces the earlier one instead of adding another.
            val pendingIntent = PendingIntent.getBroadcast(
                context, 0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val zone = ZoneId.systemDefault()
            // The window opens five seconds after the next local midnight and lasts ten minutes:
            // at 22:00 on the 3rd it may fire from 00:00:05 to 00:10:05 on the 4th. RTC does not
            // wake a sleeping device.
            it.setWindow(
                AlarmManager.RTC,
                LocalDate.now(zone).plusDays(1).atStartOfDay(zone)
                    .toInstant().toEpochMilli() + 5_000,
                10.minutes.inWholeMilliseconds, pendingIntent
            )
        }
        val workManager = WorkManager.getInstance(context)
        // KEEP leaves an already queued worker under this name untouched, so repeated renders do
        // not restart its 15-minute schedule.
        workManager.enqueueUniquePeriodicWork(
            "periodicMediumSingleHabitWidgetWorker",
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<MediumSingleHabitWidgetSyncWorker>(15.minutes.toJavaDuration()).build()
        )
        provideContent {
            SingleHabitContent(context, id, medium = true)
        }
    }

    override suspend fun providePreview(context: Context, widgetCategory: Int) {
        // When no core data is stored, the literal "default" is handed to the decoder.
        val data = CoreWidgetDataRepo.decodeCoreData(
            HomeWidgetPlugin.getData(context).getString("core_data", "default")
        )
        provideContent {
            SingleHabitBody(context, data, null, medium = true)
        }
    }
}
