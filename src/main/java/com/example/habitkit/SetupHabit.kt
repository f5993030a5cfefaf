/*
 * Holds one habit's id and display details for widget setup.
 */
package com.example.habitkit

data class SetupHabit(val id: String, val name: String, val icon: String, val emoji: String?, val color: Int)
