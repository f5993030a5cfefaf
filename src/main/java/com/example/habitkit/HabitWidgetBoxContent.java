/*
 * Wraps a habit's image in a centered box and chooses modifiers by fill. When fill is true, the
 * box takes the modifier passed in and the image fills it. Otherwise both the box and the image
 * use the stored baseModifier. The image itself is drawn by HabitImageContent with the same
 * bitmaps and tint providers.
 */
package com.example.habitkit;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ThreadMap_jvmKt;
import androidx.glance.GlanceModifier;
import androidx.glance.GlanceModifier$Companion;
import androidx.glance.GlanceThemeKt;
import androidx.glance.color.DayNightColorProvider;
import androidx.glance.layout.Alignment;
import androidx.glance.unit.ColorProvider;
import androidx.sqlite.SQLite;

import com.google.android.gms.auth.api.zbc;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class HabitWidgetBoxContent implements Function3 {
    public final boolean fill;
    public final GlanceModifier baseModifier;
    public final zbc images;
    public final PowerSyncHabit habit;
    public final DayNightColorProvider dayNightProvider;
    public final ColorProvider colorProvider;

    public HabitWidgetBoxContent(boolean fill, GlanceModifier baseModifier, zbc images, PowerSyncHabit habit,
            DayNightColorProvider dayNightProvider, ColorProvider colorProvider) {
        this.fill = fill;
        this.baseModifier = baseModifier;
        this.images = images;
        this.habit = habit;
        this.dayNightProvider = dayNightProvider;
        this.colorProvider = colorProvider;
    }

    @Override
    public final Object invoke(Object modifier, Object composer, Object changed) {
        GlanceModifier modifier2 = (GlanceModifier) modifier;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        int num = (Integer) changed;
        if ((num & 6) == 0) {
            // Only changed(modifier) is consulted, recording 4 for a changed modifier and 2
            // otherwise.
            num |= composerImpl.changed(modifier2) ? 4 : 2;
        }
        // The body runs unless the masked flags equal 18 and the composer is skipping; e.g.
        // incoming 16 with an unchanged modifier becomes 18 and skips.
        if ((num & 19) != 18 || !composerImpl.getSkipping()) {
            GlanceModifier then = !this.fill ? this.baseModifier : modifier2;
            GlanceModifier glanceModifier = this.fill ? GlanceThemeKt.fillMaxSize(GlanceModifier$Companion.$$INSTANCE) : this.baseModifier;
            // The value passed into HabitImageContent's alignment field is 1 with fill and 2
            // without.
            int i = this.fill ? 1 : 2;
            SQLite.Box(then, Alignment.Center, ThreadMap_jvmKt.rememberComposableLambda(542692097, new HabitImageContent(this.images, this.habit, glanceModifier, i, this.dayNightProvider, this.colorProvider), composerImpl), composerImpl, 384, 0);
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
