/*
 * Chooses the outer layout of a habit widget from the ordinal of layout.mode and hands every
 * stored value down to the builder for that layout. Ordinal 0 fills the widget with a row built by
 * HabitLayoutRowContent classId 1, and ordinal 1 with a row built by HabitRowTrailingContent.
 * Ordinal 2 uses a column built by HabitLayoutRowContent classId 0. Each choice runs in its own
 * replace group, so changing mode swaps the subtree, and the caller's content lambda goes
 * unchanged into whichever builder is picked.
 */
package com.example.habitkit;

import android.content.Context;

import androidx.appcompat.widget.TintInfo;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ThreadMap_jvmKt;
import androidx.core.os.BundleKt;
import androidx.glance.GlanceModifier$Companion;
import androidx.glance.GlanceThemeKt;
import androidx.tracing.Trace;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.random.Random$$ExternalSyntheticBUOutline0;

public final class HabitWidgetLayoutContent implements Function2 {
    public final WidgetLayout$HabitLayout layout;
    public final ComposableLambdaImpl content;
    public final Context context;
    public final PowerSyncHabit habit;
    public final DayNight night;
    public final TintInfo info;
    public final List items;
    public final List extraItems;
    public final CoreWidgetData data;
    /**
     * Only the ordinal 1 layout reads fill, where it decides whether the content box expands in
     * width.
     */
    public final boolean fill;

    public HabitWidgetLayoutContent(Context context, TintInfo info, ComposableLambdaImpl content,
            CoreWidgetData data, DayNight night, PowerSyncHabit habit, WidgetLayout$HabitLayout layout, List items,
            List extraItems, boolean fill) {
        this.layout = layout;
        this.content = content;
        this.context = context;
        this.habit = habit;
        this.night = night;
        this.info = info;
        this.items = items;
        this.extraItems = extraItems;
        this.data = data;
        this.fill = fill;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // Skips when the low two bits of the flags equal 2 and the composer is skipping.
        if ((((Integer) changed).intValue() & 3) == 2 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Dispatch is on the enum's ordinal, so reordering the mode constants changes which
            // layout each mode gets.
            int ordinal = this.layout.mode.ordinal();
            GlanceModifier$Companion companion = GlanceModifier$Companion.$$INSTANCE;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        // no branch for this layout mode
                        composerImpl.startReplaceGroup(446247747);
                        composerImpl.end(false);
                        Random$$ExternalSyntheticBUOutline0.m();
                        return null;
                    }
                    composerImpl.startReplaceGroup(446246812);
                    // Ordinal 2: a full-size column whose body puts a fixed-height header row
                    // above the content.
                    Trace.Column_K4GKKTE(GlanceThemeKt.fillMaxSize(companion), 0, 0,
                            ThreadMap_jvmKt.rememberComposableLambda(2083417890,
                            new HabitLayoutRowContent(this.layout, this.content, this.context, this.habit, this.night,
                            this.info, this.items, this.extraItems, this.data), composerImpl), composerImpl, 3072, 6);
                    composerImpl.end(false);
                } else {
                    composerImpl.startReplaceGroup(446298954);
                    // Ordinal 1: a full-size row with the side column on the left and the content
                    // box on the right.
                    BundleKt.Row_lMAjyxE(GlanceThemeKt.fillMaxSize(companion), 0,
                            ThreadMap_jvmKt.rememberComposableLambda(336715129,
                            new HabitRowTrailingContent(this.context, this.info, this.content, this.data, this.night,
                            this.habit, this.layout, this.items, this.extraItems, this.fill), composerImpl),
                            composerImpl, 3072, 6);
                    composerImpl.end(false);
                }
            } else {
                composerImpl.startReplaceGroup(446357601);
                // Ordinal 0: a full-size row with chip, name, content and check button side by
                // side.
                BundleKt.Row_lMAjyxE(GlanceThemeKt.fillMaxSize(companion), 1,
                        ThreadMap_jvmKt.rememberComposableLambda(1098596440,
                        new HabitLayoutRowContent(this.layout, this.context, this.habit, this.night, this.info,
                        this.content, this.items, this.extraItems, this.data), composerImpl), composerImpl, 3072, 2);
                composerImpl.end(false);
            }
        }
        return Unit.INSTANCE;
    }
}
