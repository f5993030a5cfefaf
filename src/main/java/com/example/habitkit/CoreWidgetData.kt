package com.example.habitkit

import java.util.Locale
import kotlinx.serialization.Serializable

/**
 * Snapshot decoded from the stored core_data JSON. Fields without a default must be present in
 * every payload, or the whole decode fails.
 */
@Serializable
data class CoreWidgetData(
    val habits: List<PowerSyncHabit>,
    val completions: List<PowerSyncCompletion>,
    val intervals: List<PowerSyncHabitFrequencyInterval>,
    val isPro: Boolean,
    val smallWidgetConfiguration: HabitConfiguration,
    val mediumWidgetConfiguration: HabitConfiguration,
    val weekStartsOnTuesday: Boolean,
    val weekStartsOnWednesday: Boolean,
    val weekStartsOnThursday: Boolean,
    val weekStartsOnFriday: Boolean,
    val weekStartsOnSaturday: Boolean,
    val weekStartsOnSunday: Boolean,
    val highlightCurrentDay: Boolean,
    val paywallTranslation: String,
    val emptyStateTranslation: String,
    val backwardsCompatibilityTranslation: String,
    val legacyOverride: Boolean,
    // Optional with default so payloads without the field still
    // deserialize.
    val widgetThemeMode: String = "system",
    // Optional with default so payloads without the field still
    // deserialize.
    val dayMarks: Map<String, String> = emptyMap(),
    // A language tag like "de-DE" (underscores are accepted too), or null
    // to use the default locale. Optional with default so payloads
    // without the field still deserialize.
    val languageTag: String? = null,
    // Optional with default so payloads without the field still
    // deserialize.
    val olderCompletions: Map<String, List<PowerSyncCompletion>> = emptyMap(),
) {

    // The locale for languageTag, or the default locale when the tag is
    // missing or has no language.
    fun locale(): Locale {
        val tag = languageTag
        if (tag != null) {
            // Underscores become hyphens, so "de_DE" is parsed as "de-DE". A tag that cannot be
            // parsed gives an empty language and falls through to the default.
            val locale: Locale? = Locale.forLanguageTag(tag.replace('_', '-'))
            if (locale != null && locale.language.isNotEmpty()) {
                return locale
            }
        }
        return Locale.getDefault()
    }
}
