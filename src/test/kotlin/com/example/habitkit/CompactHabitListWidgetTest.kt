/*
 * Drives the compact habit-list widget end to end under Robolectric. The top-level helpers build
 * core_data JSON the way the app stores it, and storeCoreData writes it to the preferences the
 * widget reads. WidgetHost then places, redraws, reads and taps the widget. Each assertion
 * compares WidgetHost.describe output, a drawing-order list of texts, images and #AARRGGBB cells,
 * so chip order, per-day shading and labels are checked by what is actually drawn. Data has to be
 * stored before a widget is placed or refreshed, since it is read at drawing time.
 */
package com.example.habitkit

import android.content.Context
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

/** core_data as the Flutter side writes it, with dates relative to today. */
fun coreData(
    habits: String,
    completions: String = "",
    intervals: String = "",
    isPro: Boolean = true,
) = """{"habits": [$habits], "completions": [$completions], "intervals": [$intervals], "isPro": $isPro,
  "smallWidgetConfiguration": {"brightness": "n", "gradient": "n", "showDescription": true, "showCompletionIndicator": true, "showStreak": false},
  "mediumWidgetConfiguration": {"brightness": "n", "gradient": "n", "showDescription": true, "showCompletionIndicator": true, "showStreak": false},
  "weekStartsOnTuesday": false, "weekStartsOnWednesday": false, "weekStartsOnThursday": false, "weekStartsOnFriday": false,
  "weekStartsOnSaturday": false, "weekStartsOnSunday": false, "highlightCurrentDay": false, "paywallTranslation": "Go Pro",
  "emptyStateTranslation": "No habits", "backwardsCompatibilityTranslation": "Open app", "legacyOverride": false, "widgetThemeMode": "light"}"""

/**
 * extra is pasted straight after the emoji field inside the object, so a non-empty value must
 * start with a comma, e.g. ", \"x\": 1". The name repeats the id, which is why the widget texts
 * show ids.
 */
fun habit(id: String, color: String, extra: String = "") =
    """{"id": "$id", "name": "$id", "description": null, "icon": "activity", "color": "$color", "archived": false, "orderIndex": 0,
       "createdAt": "2026-01-01T00:00:00.000Z", "isInverse": false, "emoji": null $extra}"""

/**
 * The id joins the habit id and the day offset. The date is today minus daysAgo at noon UTC, so
 * completion("water", 0, 4) logs four completions for today.
 */
fun completion(habitId: String, daysAgo: Long, amount: Int = 1) =
    """{"id": "$habitId$daysAgo", "date": "${LocalDate.now().minusDays(daysAgo)}T12:00:00.000Z", "habitId": "$habitId",
       "timezoneOffsetInMinutes": 0, "amountOfCompletions": $amount, "note": null}"""

/**
 * A daily goal of perDay completions that starts before any date used here and has no end; its id
 * is "i" plus the habit id, so there is one interval per habit.
 */
fun interval(habitId: String, perDay: Int) =
    """{"id": "i$habitId", "habitId": "$habitId", "startDate": "2026-01-01T00:00:00.000Z", "endDate": null, "type": "daily",
       "requiredNumberOfCompletions": null, "requiredNumberOfCompletionsPerDay": $perDay, "unitType": "count",
       "streakType": "daily", "allowExceedingGoal": false}"""

/**
 * commit() writes synchronously, so the value is in place before the widget next reads it; a null
 * json removes the key, as SharedPreferences does for a null string.
 */
fun storeCoreData(context: Context, json: String?) {
    context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE).edit().putString("core_data", json).commit()
}

@RunWith(RobolectricTestRunner::class)
class CompactHabitListWidgetTest {
    /**
     * The Robolectric application is created afresh for each test, so stored preferences do not
     * carry over.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Hex colour digits without alpha; the assertions put an alpha byte in front to match cells as
     * describe prints them.
     */
    private val blue = "3B82F6"
    private val cyan = "06B6D4"

    /**
     * Each test gets its own WorkManager, installed before any widget is placed.
     */
    @Before
    fun start() = WidgetHost.startWorkManager(context)

    /**
     * Every list widget in this class is placed at 300 x 200 dp.
     */
    private fun place(id: Int) = WidgetHost.place(context, CompactHabitListWidgetProvider::class.java, id, 300, 200)

    /**
     * The two-letter short weekday name, in the default locale, for the day daysAgo before today,
     * as the grid's day labels show it.
     */
    private fun weekday(daysAgo: Long) =
        LocalDate.now().minusDays(daysAgo).dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault()).take(2)

    @Test
    fun placedWidgetShowsTheSavedOrderWithoutHiddenHabitsAndTapsLogACompletion() {
        storeCoreData(context, coreData(
            habits = listOf(habit("read", "blue"), habit("water", "cyan"), habit("smoke", "red")).joinToString(),
            completions = listOf(completion("read", 1), completion("water", 0, 4)).joinToString(),
            intervals = interval("water", 8),
        ))
        // Order and hidden list are keyed by widget id 7 and comma separated; smoke is in the
        // order yet hidden.
        context.getSharedPreferences("com.example.habitkit", Context.MODE_PRIVATE).edit()
            .putString("appwidget_habitIds_7", "water,read,smoke").putString("appwidget_hiddenHabitIds_7", "smoke").commit()
        // In the cell filter below, drop(1) skips the first coloured cell in drawing order, which
        // comes before the chips.
        val shown = WidgetHost.describe(place(7))
        // Chips: water, then read; smoke is hidden. Then one column a day: label, water, read.
        assertEquals(listOf("cell #26$cyan", "cell #26$blue"), shown.filter { it.startsWith("cell") }.drop(1).take(2))
        // lastIndexOf finds today's label because today's column is drawn last, and another column
        // can carry the same two letters; images are filtered out so only labels and cells are
        // compared.
        val today = shown.subList(shown.lastIndexOf("text ${weekday(0)}"), shown.size).filter { !it.startsWith("image") }
        // Today water has 4 of its 8 and is shaded B3, while read has nothing and keeps the chip's
        // 26.
        assertEquals(listOf("text ${weekday(0)}", "cell #B3$cyan", "cell #26$blue"), today)
        val yesterday = shown.subList(shown.indexOf("text ${weekday(1)}"), shown.indexOf("text ${weekday(0)}"))
        // Yesterday is the reverse: water had nothing (1A) and read was done once, reaching its
        // full FF.
        assertEquals(listOf("text ${weekday(1)}", "cell #1A$cyan", "cell #FF$blue"), yesterday.filter { !it.startsWith("image") })

        // Cleared so that only logs from this tap are compared.
        ShadowLog.clear()
        // Column 5, row 1 is the cell that the expected message ties to read today. Null means the
        // tap started no activity beyond Glance's trampolines; it went to the background receiver
        // instead.
        assertEquals(null, WidgetHost.tapGridCell(context, WidgetHost.view(context, 7), 5, 1))
        assertEquals(
            listOf("es.antonborri.home_widget.action.BACKGROUND habitKit://handlecompletion?habitId=read&date=${LocalDate.now()}"),
            ShadowLog.getLogsForTag("HomeWidgetBackgroundReceiver").map { it.msg },
        )
    }

    @Test
    fun statesFollowTheStoredDataAndTheMidnightRefreshRedraws() {
        // Keeps only the text entries, which carry the state messages.
        fun texts(view: android.view.View?) = WidgetHost.describe(view).filter { it.startsWith("text") }
        // Redraws widget 4 through the midnight broadcast and waits for a drawing that differs
        // from the one before; if it never changes, await runs out its ten seconds.
        fun midnight(): List<String> {
            val before = WidgetHost.describe(WidgetHost.view(context, 4))
            context.sendBroadcast(Intent("com.example.habitkit.WIDGET_MIDNIGHT").setClass(context, WidgetRefreshReceiver::class.java))
            return texts(WidgetHost.await(before) { WidgetHost.view(context, 4) })
        }
        // Nothing stored: the loading view, with no text; only legacy data: the refresh hint.
        assertEquals(emptyList<String>(), texts(place(3)))
        // Only the legacy data key is set, with no core_data.
        context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE).edit().putString("data", "{}").commit()
        assertEquals(listOf("text Open app to refresh widget"), texts(place(4)))
        // Non-pro data is now in core_data while the legacy key stays, and the paywall text is
        // what gets drawn.
        storeCoreData(context, coreData(habit("read", "blue"), isPro = false))
        assertEquals(listOf("text Go Pro"), midnight())
        // Archiving the only habit leaves nothing to list.
        storeCoreData(context, coreData(habit("read", "blue").replace("\"archived\": false", "\"archived\": true")))
        assertEquals(listOf("text No habits"), midnight())
        // Weekday labels follow the app's language; a field this side does not know is skipped.
        storeCoreData(context, coreData(habit("read", "blue")).replace("\"widgetThemeMode\"", "\"languageTag\": \"fr\", \"newerField\": 1, \"widgetThemeMode\""))
        val french = LocalDate.now().dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.FRENCH).take(2)
        assertTrue(midnight().contains("text $french"))
    }
}
