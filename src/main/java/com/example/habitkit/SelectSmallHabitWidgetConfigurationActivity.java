package com.example.habitkit;

import androidx.glance.ImageKt;
import androidx.glance.appwidget.GlanceAppWidget;

/**
 * A widget configuration screen.
 */
public final class SelectSmallHabitWidgetConfigurationActivity extends SingleHabitSetupActivity {
    public final SmallSingleHabitWidget widget;

    @Override
    public GlanceAppWidget getWidget() {
        return this.widget;
    }
    
    @Override
    public long defaultPreviewSize_MYxV2XQ() {
        // The preview is 180 by 190 dp, packed into one long by DpSize.
        return ImageKt.DpSize_YgX7TsA(180f, 190f);
    }

    /**
     * Each activity builds its own widget and always returns it from getWidget.
     */
    public SelectSmallHabitWidgetConfigurationActivity() {
        this.widget = new SmallSingleHabitWidget();
    }
}
