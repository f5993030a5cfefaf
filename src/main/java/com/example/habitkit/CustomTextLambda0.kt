package com.example.habitkit

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit

// Composable content that captures the icon arguments and renders them with FaIcon.
@Suppress("NOTHING_TO_INLINE")
inline fun faIconContent(text: String, size: TextUnit, bold: Boolean, color: Color): @Composable () -> Unit = {
    FaIcon(
        text = text,
        size = size,
        bold = bold,
        color = color,
    )
}
