/*
 * Android home-screen widget receiver that gives the home_widget Glance machinery one
 * CompactHabitListWidget, created once per receiver object.
 */
package com.example.habitkit;

import androidx.glance.appwidget.GlanceAppWidget;

import es.antonborri.home_widget.HomeWidgetGlanceWidgetReceiver;

public final class CompactHabitListWidgetProvider extends HomeWidgetGlanceWidgetReceiver {
    public final CompactHabitListWidget glanceAppWidget  = new CompactHabitListWidget();

    @Override
    public GlanceAppWidget getGlanceAppWidget() {
        // Returns the same instance on every call rather than building a new widget.
        return glanceAppWidget;
    }
}
