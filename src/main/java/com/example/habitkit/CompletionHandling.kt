/*
 * Works out how each day of a habit grid is shown, based on the habit's completions, its frequency
 * intervals and optional quit eras. The two display-color methods apply the same rules: faint for
 * future days and days before the first completion, full color for a finished day, and a graded
 * alpha from getShadeByInput when a day needs several completions. calculateDisplayColor scans the
 * completion list for each date. optimizedCalculateDisplayColor instead takes that day's
 * completion and the earliest completion from the caller, and buildCompletionsDictionary groups
 * completions by date so they can be looked up without a scan. getWeeksArray builds the rows of
 * dates that end with the current week.
 */
package com.example.habitkit

import androidx.compose.ui.graphics.Color
import kotlinx.datetime.Clock
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
import kotlin.math.min

internal object CompletionHandling {

    fun calculateDisplayColor(
        date: LocalDate,
        completions: List<PowerSyncCompletion>,
        intervals: List<PowerSyncHabitFrequencyInterval>,
        color: Color,
        eras: QuitEras?,
    ): Color {
        val today = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
        // If several completions share a date, only the first one in list order is used.
        val completionEntity = completions.find { it.dateWithOriginalTimezone() == date }
        val multipleCompletionsPerDayIntervalAmount =
            date.getMultipleCompletionsPerDayIntervalAmount(intervals)
        // An empty list gives null here, which makes every non-quit date take the 0.1 alpha branch
        // below.
        val earliestCompletionIntervalDateByLocalTime =
            completions.minByOrNull { it.dateWithOriginalTimezone() }

        // On a quit day that is today or earlier and has no completion, neither inner branch
        // matches, so control falls through to the final return and the full color is used.
        if (eras?.isQuitDay(date) == true) {
            if (date > today)
                return color.copy(alpha = 0.1f)
            else if ((completionEntity?.amountOfCompletions ?: 0) >= 1)
                return color.copy(alpha = 0.2f)
        } else if (date > today
            || earliestCompletionIntervalDateByLocalTime == null
            || date < earliestCompletionIntervalDateByLocalTime.dateWithOriginalTimezone()
        )
            return color.copy(alpha = 0.1f)
        else if ((multipleCompletionsPerDayIntervalAmount == null || multipleCompletionsPerDayIntervalAmount == 1)
            && completionEntity != null && completionEntity.amountOfCompletions >= 1
        )
            return color
        else if (multipleCompletionsPerDayIntervalAmount == null
            || completionEntity == null
            || completionEntity.amountOfCompletions <= 0)
            return color.copy(alpha = 0.2f)
        else
            return getShadeByInput(
                color,
                completionEntity.amountOfCompletions,
                multipleCompletionsPerDayIntervalAmount
            )
        return color
    }

    /**
     * Each branch is chosen by whether a completion exists and whether any interval covers the
     * date. With no covering interval, the second value is 1, and the first value is 1 or 0 only
     * when the stored amount is exactly 1 or 0. Any other amount in that case gives (0, 0).
     */
    fun getCompletionStatusOfDay(
        completions: List<PowerSyncCompletion>,
        intervals: List<PowerSyncHabitFrequencyInterval>,
        date: LocalDate,
    ): CompletionDateStatus {
        val completionEntity = completions.find { it.dateWithOriginalTimezone() == date }
        val interval = intervals.find { interval -> interval.isInInterval(date) }
        val requiredNumberOfCompletionsPerDay = interval?.requiredNumberOfCompletionsPerDay

        return if (completionEntity == null && requiredNumberOfCompletionsPerDay == null) {
            CompletionDateStatus(0, 1)
        } else if (completionEntity != null && requiredNumberOfCompletionsPerDay == null && completionEntity.amountOfCompletions == 1) {
            CompletionDateStatus(1, 1)
        } else if (completionEntity != null && requiredNumberOfCompletionsPerDay == null && completionEntity.amountOfCompletions == 0) {
            CompletionDateStatus(0, 1)
        } else if (completionEntity == null && requiredNumberOfCompletionsPerDay != null) {
            CompletionDateStatus(0, requiredNumberOfCompletionsPerDay)
        } else if (completionEntity != null && requiredNumberOfCompletionsPerDay != null) {
            // The count is capped at the requirement, so 5 completions against 3 required gives
            // (3, 3).
            CompletionDateStatus(
                min(completionEntity.amountOfCompletions, requiredNumberOfCompletionsPerDay),
                requiredNumberOfCompletionsPerDay
            )
        } else {
            CompletionDateStatus(0, 0)
        }
    }
    // Required completions per day of the first interval containing this date, if that number is > 1
    fun LocalDate.getMultipleCompletionsPerDayIntervalAmount(intervals: List<PowerSyncHabitFrequencyInterval>): Int? {
        val interval = intervals.firstOrNull { it.isInInterval(this)
                && it.requiredNumberOfCompletionsPerDay > 1 }
        return interval?.requiredNumberOfCompletionsPerDay
    }
    fun getShadeByInput(color: Color, input: Int, shadePeriod: Int): Color {
        // An input above the period returns the full color, and a period of zero or less returns
        // before the division can run.
        if (input > shadePeriod || shadePeriod <= 0) return color

        val percentage = input.toFloat() / shadePeriod
        // For example, input 3 with shadePeriod 5 gives 0.6, so the alpha is 0.8. Input 0 gives
        // 0.0, which falls to the 0.5 alpha.
        val transparency = when {
            percentage >= 0.8 -> 0.9f
            percentage >= 0.6 -> 0.8f
            percentage >= 0.4 -> 0.7f
            percentage >= 0.2 -> 0.6f
            else -> 0.5f
        }
        return color.copy(alpha = transparency)
    }
    fun getWeeksArray(
        weeksAfterWeekday: Int,
        weekStartsOnSunday: Boolean,
        weekStartsOnTuesday: Boolean,
        weekStartsOnWednesday: Boolean,
        weekStartsOnThursday: Boolean,
        weekStartsOnFriday: Boolean,
        weekStartsOnSaturday: Boolean
    ): List<List<LocalDate>> {
        val weeks = mutableListOf<List<LocalDate>>()
        val today = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault())
        val todayLocalDate = LocalDate(today.year, today.monthNumber, today.dayOfMonth)
        // The first flag that is true wins, checked from Sunday to Saturday, and no flags means
        // Monday. The numbers match dayOfWeek.ordinal + 1, which runs from Monday = 1 to Sunday =
        // 7.
        val startDay = if (weekStartsOnSunday) 7 else (if (weekStartsOnTuesday) 2 else (if (weekStartsOnWednesday) 3 else (if (weekStartsOnThursday) 4 else (if (weekStartsOnFriday) 5 else (if (weekStartsOnSaturday) 6 else 1)))))
        var daysSinceStartDay =
            todayLocalDate.dayOfWeek.ordinal + 1 - startDay
        // Wraps negative results into the range 0 to 6. For example, on a Wednesday (3) with a
        // Sunday start (7), 3 - 7 = -4 becomes 7 - 4 = 3 days since Sunday.
        if (daysSinceStartDay < 0) daysSinceStartDay = 7 - (startDay - (todayLocalDate.dayOfWeek.ordinal + 1))
        // Steps back to the start day of the oldest week, so the weeks come out oldest first and
        // the last week contains today. With 2 weeks on that Wednesday, this goes back 3 + 7 = 10
        // days.
        var lastStartDayLocalDate = todayLocalDate.minus(DatePeriod(days = daysSinceStartDay + 7 * (weeksAfterWeekday-1)))
        // A weeksAfterWeekday of 0 or less skips the loop and returns an empty list.
        for (week in 0 until weeksAfterWeekday) {
            val weekArray = mutableListOf<LocalDate>()
            for (dayInWeek in 0 until 7) {
                weekArray.add(lastStartDayLocalDate.plus(DatePeriod(days = dayInWeek)))
            }
            weeks.add(weekArray)
            lastStartDayLocalDate = lastStartDayLocalDate.plus(DatePeriod(days = 7))
        }
        return weeks
    }

    /**
     * Uses the same rules as calculateDisplayColor, but the caller must pass the completion for
     * this date and the completion with the earliest date, which calculateDisplayColor finds by
     * scanning.
     */
    fun optimizedCalculateDisplayColor(
        date: LocalDate,
        intervals: List<PowerSyncHabitFrequencyInterval>,
        color: Color,
        completionEntity: PowerSyncCompletion?,
        earliestCompletionIntervalDateByLocalTime: PowerSyncCompletion?,
        eras: QuitEras?
    ): Color {
        val today = Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()).date
        val multipleCompletionsPerDayIntervalAmount =
            date.getMultipleCompletionsPerDayIntervalAmount(intervals)

        if (eras?.isQuitDay(date) == true) {
            if (date > today)
                return color.copy(alpha = 0.1f)
            else if ((completionEntity?.amountOfCompletions ?: 0) >= 1)
                return color.copy(alpha = 0.2f)
        } else if (date > today
            || earliestCompletionIntervalDateByLocalTime == null
            || date < earliestCompletionIntervalDateByLocalTime.dateWithOriginalTimezone()
        )
            return color.copy(alpha = 0.1f)
        else if ((multipleCompletionsPerDayIntervalAmount == null || multipleCompletionsPerDayIntervalAmount == 1)
            && completionEntity != null && completionEntity.amountOfCompletions >= 1
        )
            return color
        else if (multipleCompletionsPerDayIntervalAmount == null
            || completionEntity == null
            || completionEntity.amountOfCompletions <= 0)
            return color.copy(alpha = 0.2f)
        else
            return getShadeByInput(
                color,
                completionEntity.amountOfCompletions,
                multipleCompletionsPerDayIntervalAmount
            )
        return color
    }

    /**
     * Keys are the dates from dateWithOriginalTimezone. Each list keeps the completions in their
     * input order, and an empty input gives an empty map.
     */
    fun buildCompletionsDictionary(
        completions: List<PowerSyncCompletion>,
    ): Map<LocalDate, MutableList<PowerSyncCompletion>> {
        val completionsByDateDictionary = mutableMapOf<LocalDate, MutableList<PowerSyncCompletion>>()
        completions.forEach { c ->
            val date = c.dateWithOriginalTimezone()
            if (completionsByDateDictionary.containsKey(date)) {
                completionsByDateDictionary[date]?.add(c)
            } else {
                completionsByDateDictionary[date] =
                    mutableListOf(c)
            }
        }
        return completionsByDateDictionary
    }
}
