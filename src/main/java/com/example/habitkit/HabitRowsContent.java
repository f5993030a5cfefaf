/*
 * Composes habit rows in one of three forms picked by classId: a single habit's chip with an
 * optional name, a list of rows split into columns of eight, or one column of list rows. The list
 * forms connect: classId 1 chunks its rows and builds a classId 2 instance for each chunk. Each
 * classId 2 instance draws every row of its chunk through HabitGrid.HabitListRow. The untyped
 * subject, source and layout fields hold different types per classId and are cast back in each
 * branch.
 */
package com.example.habitkit;

import android.content.Context;

import androidx.appcompat.widget.TintInfo;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ThreadMap_jvmKt;
import androidx.compose.ui.unit.TextUnit;
import androidx.core.os.BundleKt;
import androidx.glance.GlanceModifier;
import androidx.glance.GlanceModifier$Companion;
import androidx.glance.GlanceThemeKt;
import androidx.glance.ImageKt;
import androidx.glance.text.FontWeight;
import androidx.glance.text.TextStyle;
import androidx.glance.unit.ColorProvider;
import androidx.sqlite.SQLite;
import androidx.tracing.Trace;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function3;

public final class HabitRowsContent implements Function3 {
    // 0: chip and name of one habit, 1: list rows in columns of eight, 2: one column of list rows
    public final int classId;
    public final Context context;
    /**
     * PowerSyncHabit for classId 0, and a List of ListRow for classIds 1 and 2.
     */
    public final Object subject;
    /**
     * DayNight for classId 0, and CoreWidgetData for classIds 1 and 2.
     */
    public final Object source;
    public final TintInfo info;
    /**
     * WidgetLayout$HabitLayout for classId 0, and WidgetLayout$ListLayout for classIds 1 and 2.
     */
    public final Object layout;

    /**
     * Always builds classId 0; list instances come from the other constructor, which takes classId
     * explicitly.
     */
    public HabitRowsContent(Context context, PowerSyncHabit habit, DayNight night, TintInfo info,
            WidgetLayout$HabitLayout layout) {
        this.classId = 0;
        this.context = context;
        this.subject = habit;
        this.source = night;
        this.info = info;
        this.layout = layout;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        Unit unit = Unit.INSTANCE;
        switch (this.classId) {
            case 0:
                {
                    PowerSyncHabit habit = (PowerSyncHabit) this.subject;
                    DayNight night = (DayNight) this.source;
                    WidgetLayout$HabitLayout habitLayout = (WidgetLayout$HabitLayout) this.layout;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    int flags = (Integer) changed;
                    if ((flags & 0x11) == 16 && composerImpl.getSkipping()) {
                        composerImpl.skipToGroupEnd();
                    } else {
                        float chipDp = habitLayout.chipDp;
                        // Unlike the row layouts, this draws the chip without a chipDp > 0 check.
                        HabitGrid.HabitChip_3xixttE(this.context, habit, night, this.info, chipDp, composerImpl, 64);
                        if (habitLayout.showName) {
                            composerImpl.startReplaceGroup(-1276591056);
                            ImageKt.Spacer(GlanceThemeKt.width_3ABfNKs(6.0F), composerImpl, 0);
                            String name = habit.name;
                            // Names may wrap to two lines only when gridHeightDp is at least 90:
                            // 90 → 2 lines, 89.5 → 1.
                            int maxLines = habitLayout.gridHeightDp >= 90.0F ? 2 : 1;
                            ColorProvider color = this.info.text(composerImpl);
                            long sp = SQLite.getSp(13);
                            TextUnit fontSize = new TextUnit(sp);
                            FontWeight weight = new FontWeight(500);
                            BundleKt.Text(name, null, new TextStyle(color, fontSize, weight, null, 120), maxLines,
                                    composerImpl, 0, 2);
                            composerImpl.end(false);
                        } else {
                            composerImpl.startReplaceGroup(-1276222993);
                            composerImpl.end(false);
                        }
                    }
                    return unit;
                }
            case 1:
                {
                    List rows = (List) this.subject;
                    CoreWidgetData data = (CoreWidgetData) this.source;
                    WidgetLayout$ListLayout listLayout = (WidgetLayout$ListLayout) this.layout;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    int flags = (Integer) changed;
                    if ((flags & 0x11) == 16 && composerImpl.getSkipping()) {
                        composerImpl.skipToGroupEnd();
                    } else {
                        // chunked(rows, 8) keeps order and leaves the remainder in the last chunk.
                        // 19 rows give chunks of 8, 8 and 3, so three columns, and an empty list
                        // gives no columns.
                        ArrayList chunks = CollectionsKt.chunked(rows, 8);
                        int count = chunks.size();
                        int index = 0;
                        while (index < count) {
                            Object item = chunks.get(index);
                            index++;
                            List chunk = (List) item;
                            GlanceModifier modifier = GlanceThemeKt.fillMaxWidth(GlanceModifier$Companion.$$INSTANCE);
                            // Each column's body is a new classId 2 instance holding only that
                            // chunk, with the same data, layout and info.
                            Trace.Column_K4GKKTE(modifier, 0, 0,
                                    ThreadMap_jvmKt.rememberComposableLambda(21604245,
                                    new HabitRowsContent(chunk, this.context, data, listLayout, this.info, 2),
                                    composerImpl), composerImpl, 3072, 6);
                        }
                    }
                    return unit;
                }
            default:
                {
                    List rows = (List) this.subject;
                    CoreWidgetData data = (CoreWidgetData) this.source;
                    WidgetLayout$ListLayout listLayout = (WidgetLayout$ListLayout) this.layout;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    int flags = (Integer) changed;
                    if ((flags & 0x11) == 16 && composerImpl.getSkipping()) {
                        composerImpl.skipToGroupEnd();
                    } else {
                        // Rows are drawn in list order, each cast to ListRow.
                        for (ListRow row : (List<ListRow>) rows) {
                            HabitGrid.HabitListRow(this.context, data, row, listLayout, this.info, composerImpl, 0);
                        }
                    }
                    return unit;
                }
        }
    }

    /**
     * List constructor: the caller chooses classId, 1 for chunked columns or 2 for a single
     * column.
     */
    public HabitRowsContent(List rows, Context context, CoreWidgetData data, WidgetLayout$ListLayout layout,
            TintInfo info, int classId) {
        this.classId = classId;
        this.subject = rows;
        this.context = context;
        this.source = data;
        this.layout = layout;
        this.info = info;
    }
}
