/*
 * Checks the small and medium single-habit widgets: which habit each draws, from the stored data
 * and the per-widget habit key, and what tapping today's button sends. It also checks how a pin
 * broadcast saves the chosen habit and redraws. The JSON helpers and storeCoreData are shared with
 * the compact list test, and WidgetHost places, reads and taps the widgets.
 */
package com.example.habitkit

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SingleHabitWidgetsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun eachWidgetShowsItsSavedHabitOrTheFirstOneAndTodaysButton() {
        // Started inside each test, because this class has no @Before.
        WidgetHost.startWorkManager(context)
        // water gets orderIndex 1, so read, at 0, comes first.
        storeCoreData(context, coreData(
            habits = habit("read", "blue") + "," + habit("water", "cyan").replace("\"orderIndex\": 0", "\"orderIndex\": 1"),
            completions = completion("water", 0, 2),
            intervals = interval("water", 4),
        ))
        context.getSharedPreferences("com.example.habitkit", Context.MODE_PRIVATE).edit()
            .putString("appwidget_habitId_5", "water").commit()
        // The small widget shows its saved habit; today's button has 2 of 4, shaded at 70%.
        val small = WidgetHost.describe(WidgetHost.place(context, SmallSingleHabitWidgetProvider::class.java, 5, 180, 190))
        // Images are dropped and subList(1, 3) skips the first remaining entry, leaving the chip
        // cell and the habit name.
        assertEquals(listOf("cell #B306B6D4", "text water"), small.filter { it != "image" }.subList(1, 3))
        // With no saved habit the medium widget falls back to the first one (its chip, then its name).
        val medium = WidgetHost.describe(WidgetHost.place(context, MediumSingleHabitWidgetProvider::class.java, 6, 300, 200))
        assertEquals(listOf("cell #333B82F6", "text read"), medium.filter { it != "image" }.let { listOf(it[1], it[2]) })

        // Today's button of a counted goal logs one more from the widget.
        ShadowLog.clear()
        // Index 1 is the second tappable view in drawing order, today's button.
        assertEquals(null, WidgetHost.tap(context, WidgetHost.view(context, 5), 1))
        // Unlike a grid tap, this message carries no date.
        assertEquals(
            listOf("es.antonborri.home_widget.action.BACKGROUND habitKit://handlecompletion?habitId=water"),
            ShadowLog.getLogsForTag("HomeWidgetBackgroundReceiver").map { it.msg },
        )
    }

    @Test
    fun pinnedWidgetStoresItsHabitAndDrawsIt() {
        WidgetHost.startWorkManager(context)
        storeCoreData(context, coreData(habit("read", "blue") + "," + habit("water", "cyan")))
        // Bound but never sent an update, so only the pin receiver can make it draw.
        WidgetHost.bind(context, MediumSingleHabitWidgetProvider::class.java, 9, 300, 200)
        WidgetHost.deliver(context, WidgetPinnedReceiver(), Intent()
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 9).putExtra("com.example.habitkit.pinHabitId", "water"))
        // No before list is given, so any stable, non-empty drawing is accepted.
        val shown = WidgetHost.describe(WidgetHost.await { WidgetHost.view(context, 9) })
        assertTrue(shown.toString(), "text water" in shown)
        assertEquals("water", context.getSharedPreferences("com.example.habitkit", Context.MODE_PRIVATE).getString("appwidget_habitId_9", null))
    }
}
