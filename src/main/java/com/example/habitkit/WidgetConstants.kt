package com.example.habitkit

import androidx.compose.ui.unit.dp

/**
 * Constants for arrangement of widget
 */
abstract class WidgetConstants {
    /**
     * Shared dp sizes keep every widget layout spaced the same way.
     */
    companion object {
        val WIDGET_PADDING = 7.dp
        val HEADER_SIZE = 25.dp
        val MIDDLE_SPACING = 6.dp
    }
}
