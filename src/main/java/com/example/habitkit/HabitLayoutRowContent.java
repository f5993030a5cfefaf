/*
 * Builds two layouts that surround a caller-supplied content lambda with a habit's chip, name and
 * check button, selecting one by classId. classId 0 runs in a column scope: a fixed-height header
 * row built from HabitChipRowContent classId 1, then a 10 dp gap, then the content filling the
 * rest. classId 1 runs in a row scope: optional chip, optional name at sideWidthDp, the content
 * taking the spare width, and the check button at the end. Both pass the content a modifier plus
 * flags 48, so the content must accept a modifier as its first argument.
 */
package com.example.habitkit;

import android.content.Context;

import androidx.appcompat.widget.TintInfo;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ThreadMap_jvmKt;
import androidx.compose.ui.unit.TextUnit;
import androidx.core.os.BundleKt;
import androidx.glance.GlanceModifier;
import androidx.glance.GlanceModifier$Companion;
import androidx.glance.GlanceThemeKt;
import androidx.glance.ImageKt;
import androidx.glance.layout.ColumnScopeImplInstance;
import androidx.glance.layout.HeightModifier;
import androidx.glance.layout.RowScopeImplInstance;
import androidx.glance.layout.WidthModifier;
import androidx.glance.text.FontWeight;
import androidx.glance.text.TextStyle;
import androidx.glance.unit.ColorProvider;
import androidx.glance.unit.Dimension$Expand;
import androidx.sqlite.SQLite;

import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class HabitLayoutRowContent implements Function3 {
    // 0: header row above the content, 1: chip, name, content and check button in a row
    public final int classId;
    public final WidgetLayout$HabitLayout layout;
    public final Context context;
    public final PowerSyncHabit habit;
    public final DayNight night;
    public final TintInfo info;
    /**
     * Lambda called with a GlanceModifier, the composer and flags; in both layouts it is the part
     * given expanding size.
     */
    public final ComposableLambdaImpl content;
    public final List items;
    public final List extraItems;
    public final CoreWidgetData data;

    /**
     * Constructor for the row layout (classId 1), with content placed after info.
     */
    public HabitLayoutRowContent(WidgetLayout$HabitLayout layout, Context context, PowerSyncHabit habit,
            DayNight night, TintInfo info, ComposableLambdaImpl content, List items, List extraItems,
            CoreWidgetData data) {
        this.classId = 1;
        this.layout = layout;
        this.context = context;
        this.habit = habit;
        this.night = night;
        this.info = info;
        this.content = content;
        this.items = items;
        this.extraItems = extraItems;
        this.data = data;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        Unit unit = Unit.INSTANCE;
        Dimension$Expand expand = Dimension$Expand.INSTANCE;
        switch (this.classId) {
            case 0:
                {
                    ColumnScopeImplInstance column = (ColumnScopeImplInstance) scope;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    int flags = (Integer) changed;
                    // The 2 and 4 bits record whether the column scope changed, and the composer
                    // is asked only when neither is set. The 8 bit chooses changedInstance over
                    // changed.
                    if ((flags & 6) == 0) {
                        flags |= ((flags & 8) == 0 ? composerImpl.changed(column)
                                : composerImpl.changedInstance(column)) ? 4 : 2;
                    }
                    // Skips only when the masked flags equal 18 (scope unchanged plus the 16 bit,
                    // without the 1 bit) and the composer is skipping.
                    if ((flags & 0x13) == 18 && composerImpl.getSkipping()) {
                        composerImpl.skipToGroupEnd();
                    } else {
                        GlanceModifier$Companion companion = GlanceModifier$Companion.$$INSTANCE;
                        GlanceModifier modifier = GlanceThemeKt.fillMaxWidth(companion);
                        // The header spans the full width at a fixed headerHeightDp height,
                        // independent of what it contains.
                        GlanceModifier headerModifier = GlanceThemeKt.height_3ABfNKs(modifier,
                                this.layout.headerHeightDp);
                        // The header row's body is HabitChipRowContent built with the layout-first
                        // constructor, i.e. classId 1.
                        BundleKt.Row_lMAjyxE(headerModifier, 1,
                                ThreadMap_jvmKt.rememberComposableLambda(195316614,
                                new HabitChipRowContent(this.layout, this.context, this.habit, this.night, this.info,
                                this.items, this.extraItems, this.data), composerImpl), composerImpl, 3072, 2);
                        ImageKt.Spacer(GlanceThemeKt.height_3ABfNKs(companion, 10.0F), composerImpl, 0);
                        // The content fills the width and takes the expanding height left after
                        // the header and the 10 dp gap.
                        this.content.invoke(GlanceThemeKt.fillMaxWidth(new HeightModifier(expand)), composerImpl,
                                Integer.valueOf(48));
                    }
                    return unit;
                }
            default:
                {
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
                        // Chip rule with a fixed 8 dp gap: chipDp 0 or less skips both chip and
                        // gap, while chipDp 24 draws a 24 dp chip then 8 dp.
                        float chipDp = this.layout.chipDp;
                        if (chipDp > 0.0F) {
                            composerImpl.startReplaceGroup(635794123);
                            HabitGrid.HabitChip_3xixttE(this.context, this.habit, this.night, this.info,
                                    this.layout.chipDp, composerImpl, 64);
                            ImageKt.Spacer(GlanceThemeKt.width_3ABfNKs(8.0F), composerImpl, 0);
                            composerImpl.end(false);
                        } else {
                            composerImpl.startReplaceGroup(635946922);
                            composerImpl.end(false);
                        }
                        if (this.layout.showName) {
                            composerImpl.startReplaceGroup(635995530);
                            String name = this.habit.name;
                            // The name gets a fixed sideWidthDp width, so where the content starts
                            // does not depend on the name's length.
                            GlanceModifier nameModifier = GlanceThemeKt.width_3ABfNKs(this.layout.sideWidthDp);
                            ColorProvider color = this.info.text(composerImpl);
                            // Name text is 13 sp at weight 500.
                            long sp = SQLite.getSp(13);
                            TextUnit fontSize = new TextUnit(sp);
                            FontWeight weight = new FontWeight(500);
                            BundleKt.Text(name, nameModifier, new TextStyle(color, fontSize, weight, null, 120), 1,
                                    composerImpl, 3072, 0);
                            ImageKt.Spacer(GlanceThemeKt.width_3ABfNKs(8.0F), composerImpl, 0);
                            composerImpl.end(false);
                        } else {
                            composerImpl.startReplaceGroup(636333802);
                            composerImpl.end(false);
                        }
                        // The content takes the remaining width and the full height; chip, name
                        // and the 8 dp gaps keep fixed sizes around it.
                        this.content.invoke(GlanceThemeKt.fillMaxHeight(new WidthModifier(expand)), composerImpl,
                                Integer.valueOf(48));
                        ImageKt.Spacer(GlanceThemeKt.width_3ABfNKs(8.0F), composerImpl, 0);
                        // The check button comes last at buttonDp, with pro state and locale read
                        // from data.
                        float buttonDp = this.layout.buttonDp;
                        boolean isPro = this.data.isPro;
                        Locale locale = this.data.locale();
                        HabitGrid.HabitCheckButton_V_95POc(this.context, this.habit, this.items, this.extraItems,
                                this.night, this.info, buttonDp, isPro, locale, composerImpl, 64);
                    }
                    return unit;
                }
        }
    }

    /**
     * Constructor for the column layout (classId 0), recognisable by content as the second
     * argument.
     */
    public HabitLayoutRowContent(WidgetLayout$HabitLayout layout, ComposableLambdaImpl content, Context context,
            PowerSyncHabit habit, DayNight night, TintInfo info, List items, List extraItems, CoreWidgetData data) {
        this.classId = 0;
        this.layout = layout;
        this.content = content;
        this.context = context;
        this.habit = habit;
        this.night = night;
        this.info = info;
        this.items = items;
        this.extraItems = extraItems;
        this.data = data;
    }
}
