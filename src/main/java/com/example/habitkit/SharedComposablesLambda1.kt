/*
 * Restarts one of two HabitGrid composables with the captured context and the flags saved when the
 * restart lambda was made.
 */
package com.example.habitkit

import android.content.Context
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import kotlin.jvm.functions.Function2

// Restarts BackwardsCompatibility (classId 0) or LoadingIndicator with the given changed flags.
class SharedComposablesLambda1(val context: Context, val changed: Int, val classId: Int) : Function2<Any?, Any?, Any> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as ComposerImpl
        when (classId) {
            // changed or 1 sets the lowest bit before AnchoredGroupPath.updateChangedFlags adjusts
            // the flags; for example, a saved 4 is passed on as 5.
            0 -> HabitGrid.BackwardsCompatibility(context, composer, AnchoredGroupPath.updateChangedFlags(changed or 1))
            else -> HabitGrid.LoadingIndicator(context, composer, AnchoredGroupPath.updateChangedFlags(changed or 1))
        }
        return Unit
    }
}
