/*
 * Renders a home-screen habit list from data saved by the home_widget plugin. Each content request
 * first schedules a refresh broadcast for just after the next local midnight and keeps a 15-minute
 * periodic sync worker enqueued. It then draws the list from decoded core data plus per-widget
 * selected and hidden habit ids. Previews draw the same body without those ids.
 */
package com.example.habitkit

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.compose.runtime.collectAsState
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.PreviewSizeMode
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.provideContent
import androidx.glance.currentState
import androidx.glance.state.GlanceStateDefinition
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.impl.WorkManagerImpl

import es.antonborri.home_widget.HomeWidgetGlanceState
import es.antonborri.home_widget.HomeWidgetGlanceStateDefinition
import es.antonborri.home_widget.HomeWidgetPlugin

import java.time.LocalDate
import java.time.ZoneId

import kotlin.time.Duration.Companion.minutes
import kotlin.time.toJavaDuration

public class CompactHabitListWidget : GlanceAppWidget() {
    public override val sizeMode: SizeMode
        get() {
            // Exact mode composes at the widget's actual size rather than picking from fixed
            // breakpoints.
            return SizeMode.Exact
        }

    public override val stateDefinition: GlanceStateDefinition<*> = HomeWidgetGlanceStateDefinition()

    public override val previewSizeMode: PreviewSizeMode = SizeMode.Responsive(setOf<DpSize>(DpSize(276.dp, 102.dp), DpSize(276.dp, 220.dp), DpSize(380.dp, 220.dp), DpSize(380.dp, 340.dp)))

    public override suspend fun provideGlance(
        context: Context,
        id: GlanceId
    ) {
        // Schedule a refresh shortly after the next local midnight.
        val alarmManager: AlarmManager? = context.getSystemService(AlarmManager::class.java)
        if (alarmManager != null) {
            val intent = Intent(context, WidgetRefreshReceiver::class.java).setAction("com.example.habitkit.WIDGET_MIDNIGHT")
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each call
            // replaces the previous alarm instead of adding another.
            val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            val zoneId = ZoneId.systemDefault()
            // Example: at 22:00 the window opens at 00:00:05 the next day and may fire up to 10
            // minutes later; RTC does not wake a sleeping device.
            alarmManager.setWindow(AlarmManager.RTC, LocalDate.now(zoneId).plusDays(1L).atStartOfDay(zoneId).toInstant().toEpochMilli() + 5000L, 600000L, pendingIntent)
        }
        // KEEP leaves an existing worker with this name untouched, so repeated calls do not reset
        // its 15-minute schedule.
        WorkManagerImpl.getInstance(context).enqueueUniquePeriodicWork("periodicCompactHabitListWidgetWorker", ExistingPeriodicWorkPolicy.KEEP, PeriodicWorkRequest.Builder(CompactHabitListSyncWorker::class.java, 15.minutes.toJavaDuration()).build())
        provideContent {
            val widgetId = GlanceAppWidgetManager(context).getAppWidgetId(id)
            // Recompose whenever the shared data changes.
            CoreWidgetDataRepo.currentData.collectAsState()
            val prefs = currentState<HomeWidgetGlanceState>().preferences
            val allData = CoreWidgetDataRepo.decodeCoreData(prefs.getString("core_data", "default"))
            // Both preferences are keyed by the integer app widget id, so each placed widget keeps
            // its own selection.
            val prefIds = loadWidgetHabitIdsPref(context, widgetId)
            val hiddenHabitIds = loadWidgetHiddenHabitIdsPref(context, widgetId)
            HabitListBody(context, allData, prefIds, hiddenHabitIds)
        }
    }

    public override suspend fun providePreview(context: Context, widgetCategory: Int) {
        // Previews read plugin data directly, since there is no GlanceId or widget state to use
        // here.
        val prefs = HomeWidgetPlugin.getData(context)
        val initialData = CoreWidgetDataRepo.decodeCoreData(prefs.getString("core_data", "default"))
        provideContent {
            HabitListBody(context, initialData, emptyList(), emptySet())
        }
    }
}
