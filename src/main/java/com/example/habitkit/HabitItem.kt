/*
 * Holds a habit's id and name as an immutable value with generated equality.
 */
package com.example.habitkit

data class HabitItem(val id: String, val name: String)
