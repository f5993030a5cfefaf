/*
 * Serializable record of a period's end date, with optional kind defaulting to null.
 */
package com.example.habitkit

import kotlinx.serialization.Serializable

@Serializable
data class HabitKindPeriod(
    val endDate: String,
    val kind: String? = null
) {
    companion object
}
