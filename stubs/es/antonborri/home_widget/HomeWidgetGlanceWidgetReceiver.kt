// Stand-in for the home_widget plugin's Glance receiver base: a GlanceAppWidgetReceiver whose subclass
// hands out its widget.
package es.antonborri.home_widget

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

abstract class HomeWidgetGlanceWidgetReceiver<T : GlanceAppWidget> : GlanceAppWidgetReceiver() {
    abstract override val glanceAppWidget: T
}
