/*
 * Pairs a day color and a night color so Glance can pick one according to the system theme.
 */
package com.example.habitkit

import androidx.compose.ui.graphics.Color
import androidx.glance.color.DayNightColorProvider

data class DayNight(
    val day: Color,
    val night: Color,
) {

    fun provider(): DayNightColorProvider = DayNightColorProvider(day = day, night = night)

    /**
     * Sets both alphas rather than scaling them, so alpha(0.5f) always yields half opacity.
     */
    fun alpha(alpha: Float): DayNight {
        val day =
            this.day
                .copy(alpha = alpha)
        val night =
            this.night
                .copy(alpha = alpha)
        return DayNight(day, night)
    }
}
