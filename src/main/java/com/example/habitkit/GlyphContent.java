/*
 * Re-runs HabitGrid.Glyph with the context, icon, size, fill state, color and flags captured at
 * construction, passing the composer it is invoked with.
 */
package com.example.habitkit;

import android.content.Context;

import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.ComposerImpl;
import androidx.glance.unit.ColorProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class GlyphContent implements Function2 {
    public final Context context;
    public final String icon;
    public final float size;
    public final boolean filled;
    public final ColorProvider color;
    public final int changedFlags;

    public GlyphContent(Context context, String icon, float size, boolean filled, ColorProvider color,
            int changedFlags) {
        this.context = context;
        this.icon = icon;
        this.size = size;
        this.filled = filled;
        this.color = color;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // OR-ing 1 into the saved flags sets bit 0 before updateChangedFlags converts them. The
        // result, not the incoming changed argument, is what Glyph receives.
        int flags = AnchoredGroupPath.updateChangedFlags(this.changedFlags | 1);
        HabitGrid.Glyph(this.context, this.icon, this.size, this.filled, this.color, composerImpl, flags);
        return Unit.INSTANCE;
    }
}
