/*
 * Renders one of three habit row layouts chosen by classId, which each constructor fixes by its
 * argument order. classId 0 stacks two rows in a column scope: a chip-and-name row from
 * HabitRowsContent, an expanding spacer, and a row whose body is another instance of this class
 * with classId 2. classId 1 lays out the chip, a name-and-description column and the check button
 * across a row scope. classId 2 draws the check button followed by the description. All three read
 * sizes and showName from the shared WidgetLayout$HabitLayout, and pro state and locale from
 * CoreWidgetData.
 */
package com.example.habitkit;

import android.content.Context;

import androidx.appcompat.widget.TintInfo;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ThreadMap_jvmKt;
import androidx.compose.ui.unit.TextUnit;
import androidx.core.os.BundleKt;
import androidx.glance.GlanceThemeKt;
import androidx.glance.ImageKt;
import androidx.glance.layout.ColumnScopeImplInstance;
import androidx.glance.layout.HeightModifier;
import androidx.glance.layout.RowScopeImplInstance;
import androidx.glance.layout.WidthModifier;
import androidx.glance.text.TextStyle;
import androidx.glance.unit.ColorProvider;
import androidx.glance.unit.Dimension$Expand;
import androidx.sqlite.SQLite;
import androidx.tracing.Trace;

import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

public final class HabitChipRowContent implements Function3 {

    // 0: chip row above check button row, 1: chip, name and check button, 2: check button and description
    public final int classId;
    public final Context context;
    public final PowerSyncHabit habit;
    public final DayNight night;
    public final TintInfo info;
    public final WidgetLayout$HabitLayout layout;
    public final List items;
    public final List extraItems;
    public final CoreWidgetData data;

    /**
     * Constructor for the column body (classId 0), with context first and layout after info.
     */
    public HabitChipRowContent(Context context, PowerSyncHabit habit, DayNight night, TintInfo info,
            WidgetLayout$HabitLayout layout, List items, List extraItems, CoreWidgetData data) {
        this.classId = 0;
        this.context = context;
        this.habit = habit;
        this.night = night;
        this.info = info;
        this.layout = layout;
        this.items = items;
        this.extraItems = extraItems;
        this.data = data;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        Dimension$Expand expand = Dimension$Expand.INSTANCE;
        Unit unit = Unit.INSTANCE;
        switch (this.classId) {
            case 0: {
                ColumnScopeImplInstance column = (ColumnScopeImplInstance) scope;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                int flags = (Integer) changed;
                // When neither the 2 nor the 4 bit is set, the composer is asked whether the
                // column scope changed, using changedInstance when the 8 bit is set. A change ORs
                // in 4, and no change ORs in 2.
                if ((flags & 6) == 0) {
                    flags |= ((flags & 8) == 0 ? composerImpl.changed(column)
                            : composerImpl.changedInstance(column)) ? 4 : 2;
                }
                // Masking with 0x13 keeps the 1, 2 and 16 bits, and only 18 lets a skipping
                // composer skip. E.g. incoming 16 with an unchanged scope becomes 18 and skips,
                // while incoming 17 becomes 19 and runs.
                if ((flags & 0x13) == 18 && composerImpl.getSkipping()) {
                    composerImpl.skipToGroupEnd();
                } else {
                    // The first row holds the chip and, when showName is on, the name, through
                    // HabitRowsContent classId 0.
                    BundleKt.Row_lMAjyxE(null, 1,
                            ThreadMap_jvmKt.rememberComposableLambda(-1798130605,
                            new HabitRowsContent(this.context, this.habit, this.night, this.info, this.layout),
                            composerImpl), composerImpl, 3072, 3);
                    // A spacer with expanding height takes the space between the rows, pushing the
                    // check-button row to the bottom of the column.
                    ImageKt.Spacer(new HeightModifier(expand), composerImpl, 0);
                    // The second row nests this class again through the constructor that sets
                    // classId 2.
                    BundleKt.Row_lMAjyxE(null, 1,
                            ThreadMap_jvmKt.rememberComposableLambda(474443018,
                            new HabitChipRowContent(this.context, this.habit, this.items, this.extraItems, this.night,
                            this.info, this.layout, this.data), composerImpl), composerImpl, 3072, 3);
                }
                return unit;
            }
            case 1: {
                RowScopeImplInstance row = (RowScopeImplInstance) scope;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                int flags = (Integer) changed;
                if ((flags & 6) == 0) {
                    flags |= ((flags & 8) == 0 ? composerImpl.changed(row)
                            : composerImpl.changedInstance(row)) ? 4 : 2;
                }
                if ((flags & 0x13) == 18 && composerImpl.getSkipping()) {
                    composerImpl.skipToGroupEnd();
                } else {
                    float chipDp = this.layout.chipDp;
                    // compact is derived even when no chip is drawn, so chipDp 0 still counts as
                    // compact and shrinks the name text and the gap before the button.
                    boolean compact = chipDp < 32.0F;
                    // Worked example: chipDp 28 draws the chip, an 8 dp gap, a 14 sp name and a 6
                    // dp gap before the button. chipDp 40 gives a 10 dp gap, a 15 sp name and an 8
                    // dp gap. chipDp 0 omits the chip and its gap.
                    if (chipDp > 0.0F) {
                        composerImpl.startReplaceGroup(-1003334182);
                        HabitGrid.HabitChip_3xixttE(this.context, this.habit, this.night, this.info, this.layout.chipDp,
                                composerImpl, 64);
                        ImageKt.Spacer(GlanceThemeKt.width_3ABfNKs(compact ? 8.0F : 10.0F), composerImpl, 0);
                        composerImpl.end(false);
                    } else {
                        // An empty group with its own key still marks this branch, so the composer
                        // can tell the chip and no-chip cases apart.
                        composerImpl.startReplaceGroup(-1003147748);
                        composerImpl.end(false);
                    }
                    // The name-and-description column takes the remaining width through the
                    // expanding WidthModifier and gets compact to choose its font size.
                    Trace.Column_K4GKKTE(new WidthModifier(expand), 1, 0,
                            ThreadMap_jvmKt.rememberComposableLambda(1490965628,
                            new HabitNameDescriptionContent(this.habit, this.info, compact), composerImpl),
                            composerImpl, 3072, 4);
                    ImageKt.Spacer(GlanceThemeKt.width_3ABfNKs(!compact ? 8.0F : 6.0F), composerImpl, 0);
                    float buttonDp = this.layout.buttonDp;
                    boolean isPro = this.data.isPro;
                    Locale locale = this.data.locale();
                    // The button is sized by buttonDp rather than chipDp and receives fixed flags
                    // 64.
                    HabitGrid.HabitCheckButton_V_95POc(this.context, this.habit, this.items, this.extraItems,
                            this.night, this.info, buttonDp, isPro, locale, composerImpl, 64);
                }
                return unit;
            }
            default: {
                ComposerImpl composerImpl = (ComposerImpl) composer;
                int flags = (Integer) changed;
                // This branch ignores its scope and skips only when the masked flags equal 16 and
                // the composer is skipping.
                if ((flags & 0x11) == 16 && composerImpl.getSkipping()) {
                    composerImpl.skipToGroupEnd();
                } else {
                    float buttonDp = this.layout.buttonDp;
                    boolean isPro = this.data.isPro;
                    Locale locale = this.data.locale();
                    HabitGrid.HabitCheckButton_V_95POc(this.context, this.habit, this.items, this.extraItems,
                            this.night, this.info, buttonDp, isPro, locale, composerImpl, 64);
                    // The description is drawn only when showName is set; the check button is
                    // drawn either way.
                    if (this.layout.showName) {
                        composerImpl.startReplaceGroup(673215892);
                        String description = this.habit.description;
                        // A null or blank description is normalised to null, so whitespace-only
                        // text draws nothing, not even the 6 dp spacer.
                        if (description == null || StringsKt.isBlank(description)) {
                            description = null;
                        }
                        if (description == null) {
                            composerImpl.startReplaceGroup(-605143827);
                            composerImpl.end(false);
                        } else {
                            composerImpl.startReplaceGroup(-605143826);
                            ImageKt.Spacer(GlanceThemeKt.width_3ABfNKs(6.0F), composerImpl, 0);
                            ColorProvider color = this.info.secondaryText(composerImpl);
                            // Description text here is 11 sp, one step below the 12 sp used by
                            // HabitNameDescriptionContent.
                            long sp = SQLite.getSp(11);
                            TextUnit fontSize = new TextUnit(sp);
                            BundleKt.Text(description, null, new TextStyle(color, fontSize, null, null, 124), 1,
                                    composerImpl, 3072, 2);
                            composerImpl.end(false);
                        }
                        composerImpl.end(false);
                    } else {
                        composerImpl.startReplaceGroup(-604893160);
                        composerImpl.end(false);
                    }
                }
                return unit;
            }
        }
    }

    /**
     * Constructor for the check-button-and-description body (classId 2); items and extraItems come
     * before night and info here.
     */
    public HabitChipRowContent(Context context, PowerSyncHabit habit, List items, List extraItems, DayNight night,
            TintInfo info, WidgetLayout$HabitLayout layout, CoreWidgetData data) {
        this.classId = 2;
        this.context = context;
        this.habit = habit;
        this.items = items;
        this.extraItems = extraItems;
        this.night = night;
        this.info = info;
        this.layout = layout;
        this.data = data;
    }

    /**
     * Constructor for the row body (classId 1), recognisable by layout coming first.
     */
    public HabitChipRowContent(WidgetLayout$HabitLayout layout, Context context, PowerSyncHabit habit,
            DayNight night, TintInfo info, List items, List extraItems, CoreWidgetData data) {
        this.classId = 1;
        this.layout = layout;
        this.context = context;
        this.habit = habit;
        this.night = night;
        this.info = info;
        this.items = items;
        this.extraItems = extraItems;
        this.data = data;
    }
}
