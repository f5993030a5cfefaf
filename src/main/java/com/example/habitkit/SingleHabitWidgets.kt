@file:JvmName("SingleHabitWidgets")

package com.example.habitkit

import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.glance.appwidget.SizeMode

/**
 * Glance renders widget previews at each of these sizes. The live widgets choose their own size
 * mode.
 */
val previewSizes =
    SizeMode.Responsive(
        setOf(
            DpSize(130.dp, 102.dp),
            DpSize(180.dp, 110.dp),
            DpSize(130.dp, 220.dp),
            DpSize(180.dp, 220.dp),
            DpSize(276.dp, 102.dp),
            DpSize(276.dp, 220.dp),
            DpSize(380.dp, 220.dp),
            DpSize(380.dp, 340.dp),
        )
    )

// Falls back to the first non-archived habit in display order
fun resolveHabit(data: CoreWidgetData, habitId: String?): PowerSyncHabit? =
    data.habits.firstOrNull { it.id == habitId }
        ?: data.habits.filter { !it.archived }.minByOrNull(PowerSyncHabit::orderIndex)
