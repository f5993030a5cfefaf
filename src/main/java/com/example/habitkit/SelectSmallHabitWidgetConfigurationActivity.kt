package com.example.habitkit

import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/**
 * A widget configuration screen.
 */
class SelectSmallHabitWidgetConfigurationActivity : SingleHabitSetupActivity() {
    /**
     * Each activity builds its own widget and always returns it from getWidget.
     */
    override val widget = SmallSingleHabitWidget()

    // The preview is 180 by 190 dp.
    override fun defaultPreviewSize() = DpSize(180.dp, 190.dp)
}
