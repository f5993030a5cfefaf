/*
 * Plain id-and-name pair; its empty companion allows companion extension declarations.
 */
package com.example.habitkit

data class HabitWidgetData(val id: String, val name: String) {
    companion object
}
