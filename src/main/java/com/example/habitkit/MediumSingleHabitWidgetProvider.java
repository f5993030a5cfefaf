/*
 * Registers MediumSingleHabitWidget with home_widget's Glance receiver, which renders whatever
 * getGlanceAppWidget returns.
 */
package com.example.habitkit;

import androidx.glance.appwidget.GlanceAppWidget;

import es.antonborri.home_widget.HomeWidgetGlanceWidgetReceiver;

/**
 * The AppWidgetProvider for MediumSingleHabitWidget.
 */
public final class MediumSingleHabitWidgetProvider extends HomeWidgetGlanceWidgetReceiver {
    public final MediumSingleHabitWidget glanceAppWidget;

    @Override
    public GlanceAppWidget getGlanceAppWidget() {
        return this.glanceAppWidget;
    }

    /**
     * Each receiver instance builds its own widget object, and the getter returns that same one.
     */
    public MediumSingleHabitWidgetProvider() {
        this.glanceAppWidget = new MediumSingleHabitWidget();
    }
}
