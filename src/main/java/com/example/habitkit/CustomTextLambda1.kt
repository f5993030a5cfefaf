package com.example.habitkit

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.glance.GlanceModifier

// Composable content that captures the text arguments and renders them with CustomText.
@Suppress("NOTHING_TO_INLINE")
inline fun customTextContent(
    text: String,
    maxLines: Int,
    fontSize: TextUnit,
    modifier: GlanceModifier,
    color: Color,
    background: Color,
): @Composable () -> Unit = {
    CustomText(
        text,
        maxLines,
        fontSize,
        modifier,
        color,
        background,
    )
}
