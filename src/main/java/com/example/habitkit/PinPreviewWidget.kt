/*
 * Renders a fixed-size Glance widget for the habit given by habitId, reading the stored core data
 * anew on each provideGlance call and passing it to SingleHabitBody.
 */
package com.example.habitkit

import android.content.Context
import androidx.glance.appwidget.AppWidgetId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import androidx.glance.appwidget.provideContent
import es.antonborri.home_widget.HomeWidgetPlugin

class PinPreviewWidget(
    val habitId: String
) : GlanceAppWidget() {

    override val sizeMode = SizeMode.Single

    override suspend fun provideGlance(context: Context, id: AppWidgetId) {
        // When no "core_data" entry is stored, the literal "default" is handed to decodeCoreData
        // unchanged.
        val coreWidgetData = CoreWidgetDataRepo.decodeCoreData(
            HomeWidgetPlugin.getData(context).getString("core_data", "default")
        )
        provideContent {
            SingleHabitBody(
                context,
                coreWidgetData,
                habitId,
                {},
                true
            )
        }
    }
}
