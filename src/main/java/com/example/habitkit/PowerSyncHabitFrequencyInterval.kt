package com.example.habitkit

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable

/**
 * Both date fields go through LocalDateTimeSerializer; endDate and requiredNumberOfCompletions may
 * be null.
 */
@Serializable
data class PowerSyncHabitFrequencyInterval(
    val id: String,
    val habitId: String,
    @Serializable(with = LocalDateTimeSerializer::class)
    val startDate: LocalDateTime,
    @Serializable(with = LocalDateTimeSerializer::class)
    val endDate: LocalDateTime?,
    val type: String,
    val requiredNumberOfCompletions: Int?,
    val requiredNumberOfCompletionsPerDay: Int,
    val unitType: String,
    val streakType: String,
    val allowExceedingGoal: Boolean
)

/** Whether [date] falls between the interval's start day and its end day, if it has one. */
fun PowerSyncHabitFrequencyInterval.isInInterval(date: LocalDate): Boolean =
    startDate.date <= date && (endDate == null || date <= endDate.date)
