/*
 * Re-runs HabitGrid.HabitWidgetContent for one habit with the context, widget data, item lists and
 * fill flag captured at construction, passing the composer it is invoked with.
 */
package com.example.habitkit;

import android.content.Context;

import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.ComposerImpl;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HabitWidgetContent implements Function2 {
    public final Context context;
    public final PowerSyncHabit habit;
    public final CoreWidgetData data;
    public final List items;
    public final List extraItems;
    public final boolean fill;
    public final int changedFlags;

    public HabitWidgetContent(Context context, PowerSyncHabit habit, CoreWidgetData data, List items,
            List extraItems, boolean fill, int changedFlags) {
        this.context = context;
        this.habit = habit;
        this.data = data;
        this.items = items;
        this.extraItems = extraItems;
        this.fill = fill;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ComposerImpl c = (ComposerImpl) composer;
        // The flags passed on are the saved changedFlags with bit 0 set, run through
        // updateChangedFlags; the incoming changed argument is not used.
        int flags = AnchoredGroupPath.updateChangedFlags(this.changedFlags | 1);
        HabitGrid.HabitWidgetContent(this.context, this.habit, this.data, this.items, this.extraItems, this.fill, c,
                flags);
        return Unit.INSTANCE;
    }
}
