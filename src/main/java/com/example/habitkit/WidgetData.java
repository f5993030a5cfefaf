/*
 * Immutable value holding a habit list, two flags and one HabitConfiguration each for a medium and
 * a small configuration slot. Instances come from JSON through WidgetDataSerializer, which callers
 * reach via Companion.serializer(). Value semantics rest on equals, hashCode and toString, all of
 * which use the same five fields.
 */
package com.example.habitkit;

import androidx.work.OperationKt$$ExternalSyntheticLambda0;

import java.util.List;

public final class WidgetData {
    /**
     * Static entry point so callers can get the JSON serializer without naming
     * WidgetDataSerializer.
     */
    public static final WidgetData$Companion Companion = new WidgetData$Companion();

    /**
     * Raw list. When built by WidgetDataSerializer its elements are HabitWidgetData, and a missing
     * JSON key gives an empty list here rather than null.
     */
    public final List habits;
    public final boolean isPro;
    public final boolean isPureBlackDarkMode;
    public final HabitConfiguration mediumWidgetConfiguration;
    public final HabitConfiguration smallWidgetConfiguration;

    public WidgetData(List habits, boolean isPro, boolean isPureBlackDarkMode, HabitConfiguration mediumWidgetConfiguration, HabitConfiguration smallWidgetConfiguration) {
        this.habits = habits;
        this.isPro = isPro;
        this.isPureBlackDarkMode = isPureBlackDarkMode;
        this.mediumWidgetConfiguration = mediumWidgetConfiguration;
        this.smallWidgetConfiguration = smallWidgetConfiguration;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WidgetData)) {
            return false;
        }
        WidgetData widgetData = (WidgetData) obj;
        return this.habits.equals(widgetData.habits) && this.isPro == widgetData.isPro && this.isPureBlackDarkMode == widgetData.isPureBlackDarkMode && this.mediumWidgetConfiguration.equals(widgetData.mediumWidgetConfiguration) && this.smallWidgetConfiguration.equals(widgetData.smallWidgetConfiguration);
    }

    @Override
    public final int hashCode() {
        // Built only from the five fields that equals compares, so equal objects also get equal
        // hashes.
        return this.smallWidgetConfiguration.hashCode() + ((this.mediumWidgetConfiguration.hashCode() + OperationKt$$ExternalSyntheticLambda0.m(OperationKt$$ExternalSyntheticLambda0.m(this.habits.hashCode() * 31, 31, this.isPro), 31, this.isPureBlackDarkMode)) * 31);
    }

    @Override
    public final String toString() {
        return "WidgetData(habits=" + this.habits + ", isPro=" + this.isPro + ", isPureBlackDarkMode=" + this.isPureBlackDarkMode + ", mediumWidgetConfiguration=" + this.mediumWidgetConfiguration + ", smallWidgetConfiguration=" + this.smallWidgetConfiguration + ")";
    }
}
