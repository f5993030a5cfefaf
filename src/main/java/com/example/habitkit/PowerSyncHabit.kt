package com.example.habitkit

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable

/**
 * Represents a habit within PowerSync.
 */
@Serializable
data class PowerSyncHabit(
    val id: String,
    val name: String,
    val description: String?,
    val icon: String,
    val color: String,
    val archived: Boolean,
    val orderIndex: Int,
    val createdAt: @Serializable(LocalDateTimeSerializer::class) LocalDateTime,
    val isInverse: Boolean,
    val inverseStartDate: String? = null,
    val inverseSpanBounds: List<String>? = null,
    val quitSlipsAtGoal: Boolean? = null,
    val kind: String? = null,
    val kindHistory: List<HabitKindPeriod>? = null,
    val loggingMode: String? = null,
    val emoji: String?
)

fun PowerSyncHabit.hasEmoji(): Boolean = !emoji.isNullOrBlank()
