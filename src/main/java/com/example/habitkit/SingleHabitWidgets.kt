/*
 * Shared parts of the single-habit widgets: a set of responsive preview sizes, the rule that picks
 * which habit to show, and composables that turn stored widget data into a screen.
 * SingleHabitContent reads the habit id saved for a placed widget and the encoded data from the
 * widget's Glance state. It then hands both to SingleHabitBody, which picks a legacy, loading,
 * paywall or habit layout.
 */
@file:JvmName("SingleHabitWidgets")

package com.example.habitkit

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.SizeMode
import androidx.glance.currentState
import es.antonborri.home_widget.HomeWidgetGlanceState
import es.antonborri.home_widget.HomeWidgetPlugin

/**
 * Eight candidate sizes, used by SmallSingleHabitWidget as its preview size mode.
 */
val previewSizes =
    SizeMode.Responsive(
        setOf(
            DpSize(130.dp, 102.dp),
            DpSize(180.dp, 110.dp),
            DpSize(130.dp, 220.dp),
            DpSize(180.dp, 220.dp),
            DpSize(276.dp, 102.dp),
            DpSize(276.dp, 220.dp),
            DpSize(380.dp, 220.dp),
            DpSize(380.dp, 340.dp),
        )
    )

// Falls back to the first non-archived habit in display order
fun resolveHabit(data: CoreWidgetData, habitId: String?): PowerSyncHabit? =
    data.habits.firstOrNull { it.id == habitId }
        ?: data.habits.filter { !it.archived }.minByOrNull(PowerSyncHabit::orderIndex)

@Composable
fun SmallSingleHabitContent(context: Context, id: GlanceId) = SingleHabitContent(context, id, medium = false)

/**
 * The preview passes no habit id, so resolveHabit picks the non-archived habit with the lowest
 * orderIndex.
 */
@Composable
fun SmallSingleHabitPreview(context: Context, data: CoreWidgetData?) = SingleHabitBody(context, data, null, medium = false)

/** A placed single-habit widget: the habit saved for its widget id, from the widget's state. */
@Composable
fun SingleHabitContent(context: Context, id: GlanceId, medium: Boolean) {
    // The Glance id is mapped to the platform widget id, which keys the saved habit choice.
    val habitId = WidgetSharedPrefsUtil.loadWidgetHabitIdPref(context, GlanceAppWidgetManager(context).getAppWidgetId(id))
    // Recompose whenever the shared data changes.
    CoreWidgetDataRepo.currentData.collectAsState()
    val prefs = currentState<HomeWidgetGlanceState>().preferences
    SingleHabitBody(context, CoreWidgetDataRepo.decodeCoreData(prefs.getString("core_data", "default")), habitId, medium)
}

/** The single-habit widgets' states, as the compact list has them, then the habit's layout. */
@Composable
fun SingleHabitBody(context: Context, data: CoreWidgetData?, habitId: String?, medium: Boolean) {
    // Null when there is no data or nothing resolves, e.g. the saved id is gone and every habit is
    // archived.
    val habit = data?.let { resolveHabit(it, habitId) }
    when {
        // The legacy "data" entry is checked before the loading state, so old stored data still
        // renders something.
        data == null && HomeWidgetPlugin.getData(context).getString("data", "default") != "default" ->
            BackwardsCompatibility(context)
        data == null || habit == null -> LoadingIndicator(context)
        // The paywall only shows once a habit has resolved; without one the loading indicator
        // wins.
        !data.isPro -> Paywall(context, data.paywallTranslation)
        else -> {
            // Only this habit's completions and intervals are passed to the layout.
            val completions = data.completions.filter { it.habitId == habit.id }
            val intervals = data.intervals.filter { it.habitId == habit.id }
            // Both layouts get the same arguments; only the medium flag picks which one is used.
            if (medium) {
                MediumSingleHabitWidgetContent(
                    habit, completions, intervals, context, true, data.weekStartsOnTuesday, data.weekStartsOnWednesday,
                    data.weekStartsOnThursday, data.weekStartsOnFriday, data.weekStartsOnSaturday, data.weekStartsOnSunday,
                    false, data.widgetThemeMode, data.dayMarks,
                )
            } else {
                SmallSingleHabitWidgetContent(
                    habit, completions, intervals, context, true, data.weekStartsOnTuesday, data.weekStartsOnWednesday,
                    data.weekStartsOnThursday, data.weekStartsOnFriday, data.weekStartsOnSaturday, data.weekStartsOnSunday,
                    false, data.widgetThemeMode, data.dayMarks,
                )
            }
        }
    }
}
