/*
 * Plugs MediumSingleHabitWidget into the shared single-habit setup screen; each activity instance
 * creates its own widget, and getWidget returns that instance.
 */
package com.example.habitkit;

import androidx.glance.appwidget.GlanceAppWidget;

/**
 * A widget configuration screen.
 */
public final class SelectMediumHabitWidgetConfigurationActivity extends SingleHabitSetupActivity {
    public final MediumSingleHabitWidget widget;

    @Override
    public GlanceAppWidget getWidget() {
        return this.widget;
    }

    public SelectMediumHabitWidgetConfigurationActivity() {
        this.widget = new MediumSingleHabitWidget();
    }
}
