/*
 * Draws a habit's name and, stacked after it in the calling column, its description when that is
 * not blank. The name uses the primary text color at weight 500, and the description uses the
 * secondary color at 12 sp. The compact flag changes only the name size.
 */
package com.example.habitkit;

import androidx.appcompat.widget.TintInfo;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.unit.TextUnit;
import androidx.core.os.BundleKt;
import androidx.glance.text.FontWeight;
import androidx.glance.text.TextStyle;
import androidx.glance.unit.ColorProvider;
import androidx.sqlite.SQLite;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

public final class HabitNameDescriptionContent implements Function3 {
    public final PowerSyncHabit habit;
    public final TintInfo info;
    public final boolean compact;

    public HabitNameDescriptionContent(PowerSyncHabit habit, TintInfo info, boolean compact) {
        this.habit = habit;
        this.info = info;
        this.compact = compact;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        int flags = (Integer) changed;
        // The scope argument is not used, so the skip test looks only at the 1 and 16 bits: 16 on
        // a skipping composer skips.
        if ((flags & 0x11) == 16 && composerImpl.getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            String name = this.habit.name;
            ColorProvider color = this.info.text(composerImpl);
            // Compact rows use 14 sp for the name and others 15 sp; HabitChipRowContent sets
            // compact when chipDp is below 32.
            long sp = SQLite.getSp(this.compact ? 14 : 15);
            TextUnit fontSize = new TextUnit(sp);
            FontWeight weight = new FontWeight(500);
            BundleKt.Text(name, null, new TextStyle(color, fontSize, weight, null, 120), 1, composerImpl, 3072, 2);
            String description = this.habit.description;
            // Whitespace-only descriptions count as missing, so no second line is laid out for
            // them.
            if (description == null || StringsKt.isBlank(description)) {
                description = null;
            }
            if (description == null) {
                // Each branch has its own group key, including the empty one, so adding or
                // clearing a description replaces the group.
                composerImpl.startReplaceGroup(-1194415226);
                composerImpl.end(false);
            } else {
                composerImpl.startReplaceGroup(-1194415225);
                ColorProvider secondaryColor = this.info.secondaryText(composerImpl);
                long descriptionSp = SQLite.getSp(12);
                TextUnit descriptionSize = new TextUnit(descriptionSp);
                BundleKt.Text(description, null, new TextStyle(secondaryColor, descriptionSize, null, null, 124), 1,
                        composerImpl, 3072, 2);
                composerImpl.end(false);
            }
        }
        return Unit.INSTANCE;
    }
}
