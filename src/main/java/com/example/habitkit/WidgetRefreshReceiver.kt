/*
 * Handles the midnight broadcast off the main thread: it first runs
 * CoreWidgetDataRepo.updateWidgetData, then redraws all three widget kinds. goAsync keeps the
 * broadcast alive until the coroutine ends, and finish runs in finally, so a failing refresh still
 * releases it.
 */
package com.example.habitkit

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.glance.appwidget.updateAll
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Receives the midnight alarm (com.example.habitkit.WIDGET_MIDNIGHT) that every widget arms, and
 * redraws every placed widget for the new day. Drawing re-arms the alarm.
 */
class WidgetRefreshReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val pending = goAsync()
        CoroutineScope(Dispatchers.Default).launch {
            try {
                refreshWidgets(context)
            } finally {
                pending.finish()
            }
        }
    }
}

/** Recomposes the widgets that are running and redraws every placed one. */
suspend fun refreshWidgets(context: Context) {
    // Runs before any redraw, so every widget draws after the update.
    CoreWidgetDataRepo.updateWidgetData()
    CompactHabitListWidget().updateAll(context)
    SmallSingleHabitWidget().updateAll(context)
    MediumSingleHabitWidget().updateAll(context)
}
