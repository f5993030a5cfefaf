/*
 * Captures every argument of one SingleHabitBody call so that Compose can run the same call again
 * when its group is restarted.
 */
package com.example.habitkit;

import android.content.Context;

import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.ComposerImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Recomposes SingleHabitBody with the captured arguments.
 */
public final class SingleHabitBodyLambda implements Function2 {
    public final Context context;
    public final CoreWidgetData data;
    public final String label;
    public final Function1 action;
    public final boolean enabled;
    public final int changed;
    public final int defaults;

    @Override
    public Object invoke(Object composer, Object changedArg) {
        // Setting the low bit of the stored changed mask marks the rerun as forced, and
        // updateChangedFlags rewrites the per-parameter bits before they reach SingleHabitBody.
        // The incoming changedArg is ignored, while defaults passes through unchanged, so the
        // rerun sees the same defaulted parameters as the first call.
        int flags = AnchoredGroupPath.updateChangedFlags(this.changed | 1);
        HabitGrid.SingleHabitBody(this.context, this.data, this.label, this.action, this.enabled, (ComposerImpl) composer, flags, this.defaults);
        return Unit.INSTANCE;
    }
    
    public SingleHabitBodyLambda(Context context, CoreWidgetData data, String label, Function1 action, boolean enabled, int changed, int defaults) {
        super();
        this.context = context;
        this.data = data;
        this.label = label;
        this.action = action;
        this.enabled = enabled;
        this.changed = changed;
        this.defaults = defaults;
    }
}
