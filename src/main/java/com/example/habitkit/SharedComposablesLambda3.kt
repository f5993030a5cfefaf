/*
 * Restarts HabitGrid.Paywall or HabitGrid.EmptyWidget, passing the captured context and data with
 * the saved changed flags.
 */
package com.example.habitkit

import android.content.Context
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import kotlin.jvm.functions.Function2

// Restarts Paywall (classId 0) or EmptyWidget with the given changed flags.
class SharedComposablesLambda3(val context: Context, val data: Any, val changed: Int, val classId: Int) :
    Function2<Any?, Any?, Any> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as ComposerImpl
        when (classId) {
            // data must be a String for classId 0 and a CoreWidgetData for any other classId, or
            // the cast throws at restart.
            0 -> HabitGrid.Paywall(context, data as String, composer, AnchoredGroupPath.updateChangedFlags(changed or 1))
            else -> HabitGrid.EmptyWidget(
                context, data as CoreWidgetData, composer,
                AnchoredGroupPath.updateChangedFlags(changed or 1)
            )
        }
        return Unit
    }
}
