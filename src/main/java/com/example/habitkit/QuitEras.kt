package com.example.habitkit

import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

/**
 * Day-level model of a habit's kind eras: which days fall into a quit era, and whether the kind
 * that governed a day lets a day at/under the goal count as a success.
 */
class QuitEras(habit: PowerSyncHabit, completions: List<PowerSyncCompletion>) {
    val isQuitNow: Boolean = habit.isInverse
    val slipsAtGoal: Boolean = habit.quitSlipsAtGoal ?: false

    /**
     * Keyed by each period's end day and sorted ascending; periods whose end day cannot be parsed
     * are dropped.
     */
    val kindHistory: List<Pair<LocalDate, String?>> =
        (habit.kindHistory ?: emptyList()).mapNotNull { period ->
            parseDay(period.endDate)?.let { it to period.kind }
        }.sortedBy { it.first }

    val openEraStart: LocalDate?
    val closedSpans: List<Pair<LocalDate, LocalDate>>

    init {
        // The open era starts at inverseStartDate; when that is missing, at the earliest
        // completion, but never later than the creation day.
        val createdDate = habit.createdAt.toInstant(TimeZone.UTC)
            .toLocalDateTime(TimeZone.currentSystemDefault()).date
        openEraStart = if (!isQuitNow) {
            null
        } else {
            parseDay(habit.inverseStartDate)
                ?: completions.minOfOrNull { c -> c.dateWithOriginalTimezone() }
                    ?.takeIf { it <= createdDate }
                ?: createdDate
        }

        // Bounds come in (start, end) pairs; any unparsable bound discards them all.
        val bounds = (habit.inverseSpanBounds ?: emptyList())
            .mapNotNull { parseDay(it) }
            .takeIf { it.size == (habit.inverseSpanBounds ?: emptyList()).size }
            ?: emptyList()
        closedSpans = buildList {
            var i = 0
            while (i + 1 < bounds.size) {
                // A pair whose start is after its end is skipped; an odd trailing bound, as in [a,
                // b, c], is ignored.
                if (bounds[i] <= bounds[i + 1]) add(bounds[i] to bounds[i + 1])
                i += 2
            }
        }
    }

    /**
     * The kind that governed [date]: the kind of the earliest period it falls into, else the
     * habit's `slipsAtGoal` fallback.
     */
    fun slipsAtGoal(date: LocalDate): Boolean {
        // Sorted by end day, so the first end on or after date marks the earliest covering period;
        // dates past every end fall back.
        val period = kindHistory.firstOrNull { date <= it.first } ?: return slipsAtGoal
        return period.second == "count" || period.second == "measure"
    }

    fun isQuitDay(date: LocalDate): Boolean {
        // The open era has no end day, so every later date counts.
        if (isQuitNow && openEraStart != null && date >= openEraStart) return true
        return closedSpans.any { date in it.first..it.second }
    }

    companion object {
        /** The habit's eras, or null for a habit that has never been a quit habit. */
        fun of(habit: PowerSyncHabit, completions: List<PowerSyncCompletion>): QuitEras? =
            if (habit.isInverse || !habit.inverseSpanBounds.isNullOrEmpty()) QuitEras(habit, completions) else null

        fun parseDay(value: String?): LocalDate? {
            if (value == null) return null
            // Malformed text yields null instead of throwing.
            return runCatching { LocalDate.parse(value) }.getOrNull()
        }
    }
}
