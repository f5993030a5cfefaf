/*
 * Holds one serializable habit completion whose date is stored in UTC beside the offset of the
 * timezone it was recorded in. The local calendar date is derived from the two on first access and
 * cached after that.
 */
package com.example.habitkit

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.toJavaLocalDateTime
import kotlinx.datetime.toKotlinLocalDate
import kotlinx.serialization.Serializable
import java.time.ZoneOffset
import kotlin.math.abs

@Serializable
data class PowerSyncCompletion(
    val id: String,
    @Serializable(with = LocalDateTimeSerializer::class)
    val date: LocalDateTime, // UTC
    val habitId: String,
    val timezoneOffsetInMinutes: Int,
    val amountOfCompletions: Int,
    val note: String?
) {

    /**
     * Sets the offset to 0 and the note to null, so the original-timezone date equals the UTC
     * date.
     */
    constructor(
        id: String,
        date: LocalDateTime,
        habitId: String,
        amountOfCompletions: Int
    ) : this(id, date, habitId, 0, amountOfCompletions, null)

    // Calendar date of the completion in the timezone it was recorded in
    private val _cachedDate by lazy {
        val instantAtUTC = date.toJavaLocalDateTime().atOffset(ZoneOffset.UTC)

        // Both branches add the signed offset: 01:30 UTC with offset -120 gives 23:30 of the
        // previous day, and 20:00 UTC with +600 falls on the next day.
        if (timezoneOffsetInMinutes < 0) {
            instantAtUTC.minusMinutes(abs(timezoneOffsetInMinutes).toLong()).toLocalDate().toKotlinLocalDate()
        }
        else {
            instantAtUTC.plusMinutes(abs(timezoneOffsetInMinutes).toLong()).toLocalDate().toKotlinLocalDate()
        }

    }

    fun dateWithOriginalTimezone(): LocalDate {
        return _cachedDate
    }
}
