/*
 * Draws a habit's symbol: its emoji as text when one is set, otherwise its icon through
 * HabitGrid.Glyph. Both branches color the symbol with info.text and scale it from size. Each
 * branch runs inside its own replace group, so switching between emoji and icon swaps the whole
 * subtree.
 */
package com.example.habitkit;

import android.content.Context;

import androidx.appcompat.widget.TintInfo;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.unit.TextUnit;
import androidx.core.os.BundleKt;
import androidx.glance.text.TextStyle;
import androidx.glance.unit.ColorProvider;
import androidx.sqlite.SQLite;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EmojiOrGlyphContent implements Function2 {
    public final PowerSyncHabit habit;
    public final TintInfo info;
    public final float size;
    public final float fontScale;
    public final Context context;

    public EmojiOrGlyphContent(PowerSyncHabit habit, TintInfo info, float size, float fontScale, Context context) {
        this.habit = habit;
        this.info = info;
        this.size = size;
        this.fontScale = fontScale;
        this.context = context;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if ((((Integer) changed).intValue() & 3) == 2 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            // Only null selects the icon path; a non-null emoji is drawn as text with no blank
            // check, unlike the description handling elsewhere.
            if (this.habit.emoji != null) {
                // the habit's emoji, drawn as text
                composerImpl.startReplaceGroup(489443918);
                String emoji = this.habit.emoji;
                ColorProvider color = this.info.text(composerImpl);
                // The font size is size × 0.55 divided by fontScale, so size 48 with fontScale 1.2
                // packs 22 into the TextUnit; a larger fontScale gives a smaller number.
                long packed = SQLite.pack(4294967296L, this.size * 0.55F / this.fontScale);
                TextUnit fontSize = new TextUnit(packed);
                BundleKt.Text(emoji, null, new TextStyle(color, fontSize, null, null, 124), 1, composerImpl, 3072, 2);
                composerImpl.end(false);
            } else {
                composerImpl.startReplaceGroup(489589029);
                String icon = this.habit.icon;
                ColorProvider color = this.info.text(composerImpl);
                // Icons are drawn a little smaller than emoji, at 0.46 of size (48 → about 22.1),
                // and never filled.
                HabitGrid.Glyph(this.context, icon, this.size * 0.46F, false, color, composerImpl, 3072);
                composerImpl.end(false);
            }
        }
        return Unit.INSTANCE;
    }
}
