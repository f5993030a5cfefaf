/*
 * Unit-tests the widget rules on the plain JVM: the alpha that calculateDisplayColor gives a day
 * from its completions, goal intervals and quit eras; getCompletionStatusOfDay; QuitEras.of and
 * slipsAtGoal; and shouldOpenNumberInput. Completions and dates are built relative to today, so
 * each assertion names a day by how many days ago it was.
 */
package com.example.habitkit

import androidx.compose.ui.graphics.Color
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.toKotlinLocalDate
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rules behind the widgets: the colour of a day, and what the today button opens. */
class WidgetRulesTest {
    private val color = Color(0xFF3B82F6)
    /**
     * Taken from the system clock, so every date below is relative to the day the tests run.
     */
    private val today = java.time.LocalDate.now().toKotlinLocalDate()
    private fun day(daysAgo: Int): LocalDate = today.minus(DatePeriod(days = daysAgo))
    /**
     * Logged at noon, so each completion falls inside its day.
     */
    private fun done(daysAgo: Int, amount: Int = 1) =
        PowerSyncCompletion("c$daysAgo", LocalDateTime(day(daysAgo), kotlinx.datetime.LocalTime(12, 0)), "h", amount)
    /**
     * A daily interval with no end date that needs four completions a day; the other calls pass no
     * interval at all.
     */
    private val goalOfFour = Json.decodeFromString<PowerSyncHabitFrequencyInterval>(
        """{"id": "i", "habitId": "h", "startDate": "2026-01-01T00:00:00Z", "endDate": null, "type": "daily",
            "requiredNumberOfCompletions": null, "requiredNumberOfCompletionsPerDay": 4, "unitType": "count",
            "streakType": "daily", "allowExceedingGoal": false}""",
    )

    /**
     * Only the alpha of the computed colour is compared; it carries how complete the day is.
     */
    private fun alpha(date: LocalDate, completions: List<PowerSyncCompletion>, intervals: List<PowerSyncHabitFrequencyInterval> = emptyList(), eras: QuitEras? = null) =
        CompletionHandling.calculateDisplayColor(date, completions, intervals, color, eras).alpha

    @Test
    fun dayColourFollowsCompletionGoalHistoryAndFuture() {
        // One completion three days ago and an amount of 3 yesterday.
        val completions = listOf(done(3), done(1, amount = 3))
        assertEquals(1f, alpha(day(3), completions), 0f)
        // Two days ago lies after the first completion with nothing logged, so it gets the missed
        // shade, above the 0.1 of days before any completion or in the future.
        assertEquals(0.2f, alpha(day(2), completions), 0.01f)
        assertEquals(0.1f, alpha(day(4), completions), 0.01f) // before the first completion
        assertEquals(0.1f, alpha(today.plus(DatePeriod(days = 1)), completions), 0.01f) // future
        // Against the four-a-day goal, yesterday's 3 gives 0.8 rather than full colour.
        assertEquals(0.8f, alpha(day(1), completions, listOf(goalOfFour)), 0.01f) // 3 of 4
        assertEquals(CompletionDateStatus(3, 4), CompletionHandling.getCompletionStatusOfDay(completions, listOf(goalOfFour), day(1)))
    }

    @Test
    fun quitDaysCountASlipAsMissed() {
        // An inverse habit started five days ago, whose kind history ends a count era six days
        // ago.
        val quit = Json.decodeFromString<PowerSyncHabit>(
            """{"id": "h", "name": "h", "description": null, "icon": "ban", "color": "red", "archived": false, "orderIndex": 0,
                "createdAt": "2026-01-01T00:00:00Z", "isInverse": true, "inverseStartDate": "${day(5)}", "emoji": null,
                "kindHistory": [{"endDate": "${day(6)}", "kind": "count"}]}""",
        )
        val eras = QuitEras.of(quit, listOf(done(2)))!!
        // For a quit habit the day with a slip shows as missed and the clean day after it is full
        // colour.
        assertEquals(0.2f, alpha(day(2), listOf(done(2)), eras = eras), 0.01f)
        assertEquals(1f, alpha(day(1), listOf(done(2)), eras = eras), 0f)
        // A habit that is not inverse has no eras, even with the same fields otherwise.
        assertEquals(null, QuitEras.of(quit.copy(isInverse = false), emptyList()))
        // Seven days ago lies before the count era's end date, and slipsAtGoal holds for it.
        assertEquals(true, eras.slipsAtGoal(day(7)))
    }

    @Test
    fun todayButtonOpensTheNumberInputForManualOrCountedLogging() {
        // Arguments are positional; a binary unit keeps it closed even with the first two flags
        // true.
        assertEquals(false, shouldOpenNumberInput(4, "binary", "manual", true, true, false))
        assertEquals(true, shouldOpenNumberInput(4, "count", "manual", false, false, false))
        // Incremental logging opens the input once the goal is met; on quit days, until the slip limit.
        assertEquals(false, shouldOpenNumberInput(4, "count", "incremental", false, false, false))
        assertEquals(true, shouldOpenNumberInput(4, "count", "incremental", false, true, false))
        assertEquals(true, shouldOpenNumberInput(4, "count", "incremental", false, false, true))
        // Check-offs open it on manual-interval days, never on quit days.
        assertEquals(true, shouldOpenNumberInput(1, null, null, true, false, false))
        assertEquals(false, shouldOpenNumberInput(1, null, null, true, false, true))
        // With a first argument of 3, the fifth flag alone opens it.
        assertEquals(true, shouldOpenNumberInput(3, null, null, false, true, false))
        assertEquals(false, shouldOpenNumberInput(3, null, null, false, false, false))
    }
}
