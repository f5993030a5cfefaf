/*
 * Serializable display options for one widget size, decoded from JSON with every field required.
 */
package com.example.habitkit

import kotlinx.serialization.Serializable

@Serializable
data class HabitConfiguration(
    val brightness: String,
    val gradient: String,
    val showDescription: Boolean,
    val showCompletionIndicator: Boolean,
    val showStreak: Boolean,
)
