/*
 * Private holders for a widget grid: columns of day cells.
 */
package com.example.habitkit

private class HabitGrid {
    data class Column(val days: List<Cell>)

    data class Cell(
        val fill: Float,
        val mark: WidgetTileMark?,
        val today: Boolean
    )
}
