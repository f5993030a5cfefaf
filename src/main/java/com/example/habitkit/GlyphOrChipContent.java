/*
 * Holds the inputs for one of two composable bodies and runs the one chosen by classId, which each
 * constructor fixes. The TodayState constructor selects the glyph body, and the habit constructor
 * selects the chip body. The glyph body picks fill and color from the day's done and slipped state
 * and draws through HabitGrid.Glyph. The chip body calls HabitGrid.HabitChip_3xixttE with the
 * stored values.
 */
package com.example.habitkit;

import android.content.Context;

import androidx.appcompat.widget.TintInfo;
import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.ComposerImpl;
import androidx.glance.unit.ColorProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class GlyphOrChipContent implements Function2 {
    // 0: today's glyph for a TodayState, 1: habit chip for a PowerSyncHabit
    public final int classId;
    public final Context context;
    /**
     * Untyped because it holds a TodayState for classId 0 and a PowerSyncHabit otherwise; each
     * branch casts it back.
     */
    public final Object subject;
    public final DayNight night;
    public final TintInfo info;
    public final float size;

    public GlyphOrChipContent(Context context, PowerSyncHabit habit, DayNight night, TintInfo info, float size,
            int changedFlags) {
        this.classId = 1;
        this.context = context;
        this.subject = habit;
        this.night = night;
        this.info = info;
        this.size = size;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Unit unit = Unit.INSTANCE;
        switch (this.classId) {
            case 0:
                {
                    TodayState today = (TodayState) this.subject;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if ((((Integer) changed).intValue() & 3) == 2 && composerImpl.getSkipping()) {
                        composerImpl.skipToGroupEnd();
                    } else {
                        String iconName = today.icon;
                        boolean slipped = today.slipped;
                        // The glyph takes 0.4 of size, e.g. 50 → 20.
                        float glyphSize = this.size * 0.4F;
                        boolean done = today.done;
                        // The glyph is filled when the day is done or slipped, and outlined only
                        // when neither holds.
                        boolean filled = done || slipped;
                        ColorProvider glyphColor;
                        // Slipped is tested first, so a day that is both done and slipped gets the
                        // night.provider() color.
                        if (slipped) {
                            composerImpl.startReplaceGroup(-1972365073);
                            composerImpl.end(false);
                            glyphColor = this.night.provider();
                        } else if (done) {
                            composerImpl.startReplaceGroup(-1972363506);
                            composerImpl.end(false);
                            glyphColor = this.info.onHabit();
                        } else {
                            composerImpl.startReplaceGroup(-1972362165);
                            // Only this color source takes the composer, so it is read inside the
                            // open group. The other two are read after their empty groups close,
                            // and each branch keeps its own group key so a change of state
                            // replaces the group.
                            glyphColor = this.info.text(composerImpl);
                            composerImpl.end(false);
                        }
                        HabitGrid.Glyph(this.context, iconName, glyphSize, filled, glyphColor, composerImpl, 0);
                    }
                    return unit;
                }
            default:
                {
                    PowerSyncHabit habit = (PowerSyncHabit) this.subject;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    // The chip body ignores the incoming changed value and passes the fixed value
                    // 65 through updateChangedFlags.
                    int flags = AnchoredGroupPath.updateChangedFlags(65);
                    HabitGrid.HabitChip_3xixttE(this.context, habit, this.night, this.info, this.size, composerImpl,
                            flags);
                    return unit;
                }
        }
    }

    /**
     * Selects the glyph body (classId 0); here size comes before night and info, unlike in the
     * habit constructor.
     */
    public GlyphOrChipContent(Context context, TodayState today, float size, DayNight night, TintInfo info) {
        this.classId = 0;
        this.context = context;
        this.subject = today;
        this.size = size;
        this.night = night;
        this.info = info;
    }
}
