/*
 * Re-runs HabitGrid.HabitCheckButton_V_95POc for one habit with the context, item lists, colors,
 * size, pro flag and locale captured at construction, using the composer it is invoked with.
 */
package com.example.habitkit;

import android.content.Context;

import androidx.appcompat.widget.TintInfo;
import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.ComposerImpl;

import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class HabitCheckButtonContent implements Function2 {
    public final Context context;
    public final PowerSyncHabit habit;
    public final List items;
    public final List extraItems;
    public final DayNight night;
    public final TintInfo info;
    public final float size;
    public final boolean isPro;
    public final Locale locale;

    public HabitCheckButtonContent(Context context, PowerSyncHabit habit, List items, List extraItems,
            DayNight night, TintInfo info, float size, boolean isPro, Locale locale, int changedFlags) {
        this.context = context;
        this.habit = habit;
        this.items = items;
        this.extraItems = extraItems;
        this.night = night;
        this.info = info;
        this.size = size;
        this.isPro = isPro;
        this.locale = locale;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ComposerImpl c = (ComposerImpl) composer;
        // Flags are computed from the fixed value 65 through updateChangedFlags, independent of
        // the incoming changed value.
        int flags = AnchoredGroupPath.updateChangedFlags(65);
        HabitGrid.HabitCheckButton_V_95POc(this.context, this.habit, this.items, this.extraItems, this.night,
                this.info, this.size, this.isPro, this.locale, c, flags);
        return Unit.INSTANCE;
    }
}
