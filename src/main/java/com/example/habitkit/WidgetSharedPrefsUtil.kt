package com.example.habitkit

import android.content.Context
import android.content.SharedPreferences

/**
 * Stores and loads the habit selection of each widget in SharedPreferences
 */
object WidgetSharedPrefsUtil {
    fun getSharedPreferences(
        context: Context,
        name: String,
        mode: Int
    ): SharedPreferences {
        return context.getSharedPreferences(name, mode)
    }
    // Write the habit ID to the SharedPreferences object for this widget
    internal fun saveWidgetLayoutIdPref(context: Context, appWidgetId: Int, habitId: String) {
        // Each widget has its own key, suffixed with its appWidgetId.
        val prefs = getSharedPreferences(
            context,
            "com.example.habitkit",
            Context.MODE_PRIVATE
        )
        prefs.edit().apply {
            putString("appwidget_habitId_" + appWidgetId, habitId)
            // apply() writes to disk asynchronously. The in-memory value is visible at once.
            apply()
        }
    }

    internal fun loadWidgetHabitIdPref(context: Context, appWidgetId: Int): String? {
        val prefs = context.getSharedPreferences(
            "com.example.habitkit",
            Context.MODE_PRIVATE
        )
        val key = "appwidget_habitId_" + appWidgetId
        return try {
            // Falls back to "1" when nothing has been stored for this widget.
            prefs.getString(key, "1")
        } catch (_: ClassCastException) {
            // Value is an Int (e.g. 1)
            prefs.getInt(key, 1).toString()
        }
    }

    /**
     * Returns the list of habit IDs for a widget, or an empty list when none is stored.
     */
    internal fun loadWidgetHabitIdsPref(context: Context, appWidgetId: Int): List<String> {
        val prefs = context.getSharedPreferences(
            "com.example.habitkit",
            Context.MODE_PRIVATE
        )
        // This key is separate from the single-ID key, so the two stores do not overwrite each
        // other.
        val key = "appwidget_habitIds_" + appWidgetId
        val stored = prefs.getString(key, null)
        return if (stored != null) {
            // Blank entries are dropped, so an empty list, which is saved as "", loads back as
            // empty.
            stored.split(",").filter { it.isNotBlank() }
        } else {
            emptyList()
        }
    }

    internal fun saveWidgetHabitIdsPref(context: Context, appWidgetId: Int, habitIds: List<String>) {
        val prefs = getSharedPreferences(
            context,
            "com.example.habitkit",
            Context.MODE_PRIVATE
        )
        prefs.edit().apply {
            // IDs are comma-joined, so an ID containing a comma would split apart when loaded.
            putString("appwidget_habitIds_" + appWidgetId, habitIds.joinToString(","))
            apply()
        }
    }
}
