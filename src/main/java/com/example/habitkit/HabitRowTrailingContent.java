/*
 * Lays out a habit widget as a row with a fixed-width side column on the left and the caller's
 * content in a centered box on the right. The side column holds HabitChipRowContent classId 0, so
 * chip and name sit at its top and the check button at its bottom. The box gets the content
 * through ComposableInvoker classId 2, which hands it a full-size modifier.
 */
package com.example.habitkit;

import android.content.Context;

import androidx.appcompat.widget.TintInfo;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ThreadMap_jvmKt;
import androidx.glance.GlanceModifier;
import androidx.glance.GlanceModifier$Companion;
import androidx.glance.GlanceThemeKt;
import androidx.glance.ImageKt;
import androidx.glance.layout.Alignment;
import androidx.glance.layout.RowScopeImplInstance;
import androidx.glance.layout.WidthModifier;
import androidx.glance.unit.Dimension$Expand;
import androidx.sqlite.SQLite;
import androidx.tracing.Trace;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class HabitRowTrailingContent implements Function3 {

    public final WidgetLayout$HabitLayout layout;
    /**
     * When true, the content box expands to the remaining width; when false, it gets no width
     * modifier.
     */
    public final boolean fill;
    public final Context context;
    public final PowerSyncHabit habit;
    public final DayNight night;
    public final TintInfo info;
    public final List items;
    public final List extraItems;
    public final CoreWidgetData data;
    // composable drawn in the trailing box
    public final ComposableLambdaImpl content;

    public HabitRowTrailingContent(Context var1, TintInfo var2, ComposableLambdaImpl var3, CoreWidgetData var4, DayNight var5, PowerSyncHabit var6, WidgetLayout$HabitLayout var7, List var8, List var9, boolean var10) {
        this.context = var1;
        this.info = var2;
        this.content = var3;
        this.data = var4;
        this.night = var5;
        this.habit = var6;
        this.layout = var7;
        this.items = var8;
        this.extraItems = var9;
        this.fill = var10;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        RowScopeImplInstance row = (RowScopeImplInstance) scope;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        int flags = (Integer) changed;
        // The composer is asked about the row scope only when the 2 and 4 bits are both clear; 2
        // is ORed in for unchanged and 4 for changed.
        if ((flags & 6) == 0) {
            flags |= ((flags & 8) == 0 ? composerImpl.changed(row) : composerImpl.changedInstance(row)) ? 4 : 2;
        }
        // E.g. incoming 16 with an unchanged scope becomes 18 and, on a skipping composer, skips
        // the whole row.
        if ((flags & 0x13) == 18 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // The side column is sideWidthDp wide and full height, the same field
            // HabitLayoutRowContent uses for its name width.
            Trace.Column_K4GKKTE(GlanceThemeKt.fillMaxHeight(GlanceThemeKt.width_3ABfNKs(this.layout.sideWidthDp)), 0, 0,
                    ThreadMap_jvmKt.rememberComposableLambda(-1857769489,
                    new HabitChipRowContent(this.context, this.habit, this.night, this.info, this.layout, this.items,
                    this.extraItems, this.data), composerImpl),
                    composerImpl, 3072, 6);
            // A fixed 10 dp gap separates the side column from the content box.
            ImageKt.Spacer(GlanceThemeKt.width_3ABfNKs(10.0F), composerImpl, 0);
            // fillMaxHeight applies in both cases; only the width depends on fill.
            GlanceModifier modifier = GlanceThemeKt.fillMaxHeight(this.fill ? new WidthModifier(Dimension$Expand.INSTANCE)
                    : GlanceModifier$Companion.$$INSTANCE);
            // Wrapping the content in ComposableInvoker classId 2 adapts it to the box's
            // two-argument body and gives it fillMaxSize with flags 48.
            ComposableLambdaImpl contentWrapped = ThreadMap_jvmKt.rememberComposableLambda(-226392105,
                    new ComposableInvoker(this.content, 2), composerImpl);
            SQLite.Box(modifier, Alignment.Center, contentWrapped, composerImpl, 384, 0);
        }
        return Unit.INSTANCE;
    }
}
