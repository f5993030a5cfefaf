/*
 * Saves the habit chosen for a newly pinned widget and redraws that widget right away. The habit
 * id is written to private shared preferences under a key built from the widget id. Then goAsync
 * keeps the broadcast alive while a background coroutine finds the widget's Glance id, picks the
 * widget class from the provider, and updates it.
 */
package com.example.habitkit

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.glance.appwidget.GlanceAppWidgetManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Sabitlenen widget için seçilen alışkanlığı kaydeder ve widget'ı hemen çizdirir.
private const val PIN_HABIT_EXTRA = "com.example.habitkit.pinHabitId"
private const val PREFS = "com.example.habitkit"

class WidgetPinnedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        val pinned = intent.getStringExtra(PIN_HABIT_EXTRA)
        // If either the widget id or the habit id is missing, nothing is stored or drawn.
        if (id == AppWidgetManager.INVALID_APPWIDGET_ID || pinned == null) return
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().putString("appwidget_habitId_$id", pinned).apply()

        // The pending result must be finished in the finally block on every path, or the broadcast
        // is never marked complete.
        val pending = goAsync()
        CoroutineScope(Dispatchers.Default).launch {
            try {
                val gm = GlanceAppWidgetManager(context)
                val gid = gm.getGlanceIdBy(id)
                // The pinned widget is drawn by its own provider's widget.
                val provider = AppWidgetManager.getInstance(context).getAppWidgetInfo(id)?.provider?.className
                // Any provider other than the small one falls back to the medium widget, including
                // a null provider when the widget info is missing.
                val widget = if (provider == SmallSingleHabitWidgetProvider::class.java.name) SmallSingleHabitWidget() else MediumSingleHabitWidget()
                widget.update(context, gid)
            } catch (e: Exception) {
                Log.w("WidgetPinning", "could not draw the pinned widget", e)
            } finally {
                pending.finish()
            }
        }
    }
}
