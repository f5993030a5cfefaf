/*
 * Handles a habit picked from the list in either the small or the medium single-habit widget
 * configuration screen, with $r8$classId choosing the branch: 0 for small, anything else for
 * medium. Both branches run the same steps in order: read the clicked habit's id, store it in
 * shared preferences under a key tied to the widget id, enqueue a one-time sync worker for that
 * widget size, then return both ids as a successful result and close the activity.
 */
package com.example.habitkit;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OneTimeWorkRequest$Builder;
import androidx.work.impl.WorkManagerImpl;

public final /* synthetic */ class SelectSmallHabitWidgetConfigurationActivity$$ExternalSyntheticLambda0 implements AdapterView.OnItemClickListener {
    /**
     * Selects the branch in onItemClick; the activity must be of the matching class or the cast
     * there throws ClassCastException.
     */
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ AppCompatActivity activity;
    public final /* synthetic */ CoreWidgetData coreData;
    public final /* synthetic */ WidgetData legacyData;

    public /* synthetic */ SelectSmallHabitWidgetConfigurationActivity$$ExternalSyntheticLambda0(CoreWidgetData coreWidgetData, WidgetData widgetData, AppCompatActivity appCompatActivity, int i) {
        this.$r8$classId = i;
        this.coreData = coreWidgetData;
        this.legacyData = widgetData;
        this.activity = appCompatActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        int classId = this.$r8$classId;
        AppCompatActivity appCompatActivity = this.activity;
        WidgetData widgetData = this.legacyData;
        CoreWidgetData coreWidgetData = this.coreData;
        switch (classId) {
            case 0:
                SelectSmallHabitWidgetConfigurationActivity selectSmallHabitWidgetConfigurationActivity = (SelectSmallHabitWidgetConfigurationActivity) appCompatActivity;
                int smallClinit = SelectSmallHabitWidgetConfigurationActivity.$r8$clinit;
                // coreData takes priority and legacyData is read only when coreData is null, so at
                // least one must be non-null, and position i must be a valid index into the chosen
                // habits list.
                String habitId = coreWidgetData != null ? ((PowerSyncHabit) coreWidgetData.habits.get(i)).id : ((HabitWidgetData) widgetData.habits.get(i)).id;
                int smallWidgetId = selectSmallHabitWidgetConfigurationActivity.appWidgetId;
                habitId.getClass();
                SharedPreferences sharedPreferences = selectSmallHabitWidgetConfigurationActivity.getSharedPreferences("com.example.habitkit", 0);
                sharedPreferences.getClass();
                SharedPreferences.Editor editorEdit = sharedPreferences.edit();
                editorEdit.getClass();
                // The key embeds the widget id, e.g. widget 42 stores under
                // "appwidget_habitId_42", so each widget instance keeps its own habit and picking
                // again overwrites it.
                editorEdit.putString("appwidget_habitId_" + smallWidgetId, habitId);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so readers in this process see the new id right away.
                editorEdit.apply();

                // Enqueued only after the id is stored, so the store happens before the sync work
                // is scheduled.
                final OneTimeWorkRequest oneTimeWorkRequestBuild = (OneTimeWorkRequest) new OneTimeWorkRequest$Builder(SmallSingleHabitWidgetSyncWorker.class, false).build();

                WorkManagerImpl.getInstance$1(selectSmallHabitWidgetConfigurationActivity).enqueue(oneTimeWorkRequestBuild);

                Intent intentPutExtra = new Intent().putExtra("appWidgetId", selectSmallHabitWidgetConfigurationActivity.appWidgetId).putExtra("habitId", habitId);
                intentPutExtra.getClass();
                // -1 is Activity.RESULT_OK; the extras carry the widget id and chosen habit id
                // back to the caller.
                selectSmallHabitWidgetConfigurationActivity.setResult(-1, intentPutExtra);
                selectSmallHabitWidgetConfigurationActivity.finish();

                break;
            default:
                SelectMediumHabitWidgetConfigurationActivity selectMediumHabitWidgetConfigurationActivity = (SelectMediumHabitWidgetConfigurationActivity) appCompatActivity;
                int mediumClinit = SelectMediumHabitWidgetConfigurationActivity.$r8$clinit;
                // Same selection rule as the small branch: coreData first, otherwise legacyData.
                String mediumHabitId = coreWidgetData != null ? ((PowerSyncHabit) coreWidgetData.habits.get(i)).id : ((HabitWidgetData) widgetData.habits.get(i)).id;
                int mediumWidgetId = selectMediumHabitWidgetConfigurationActivity.appWidgetId;
                mediumHabitId.getClass();
                SharedPreferences sharedPreferences2 = selectMediumHabitWidgetConfigurationActivity.getSharedPreferences("com.example.habitkit", 0);
                sharedPreferences2.getClass();
                SharedPreferences.Editor editorEdit2 = sharedPreferences2.edit();
                editorEdit2.getClass();
                // Same preferences file and key format as the small branch, so both sizes share
                // one per-widget-id namespace.
                editorEdit2.putString("appwidget_habitId_" + mediumWidgetId, mediumHabitId);
                editorEdit2.apply();

                // Only the worker class differs from the small branch.
                final OneTimeWorkRequest oneTimeWorkRequestBuild2 = (OneTimeWorkRequest) new OneTimeWorkRequest$Builder(MediumSingleHabitWidgetSyncWorker.class, false).build();

                WorkManagerImpl.getInstance$1(selectMediumHabitWidgetConfigurationActivity).enqueue(oneTimeWorkRequestBuild2);

                Intent intentPutExtra2 = new Intent().putExtra("appWidgetId", selectMediumHabitWidgetConfigurationActivity.appWidgetId).putExtra("habitId", mediumHabitId);
                intentPutExtra2.getClass();
                selectMediumHabitWidgetConfigurationActivity.setResult(-1, intentPutExtra2);
                selectMediumHabitWidgetConfigurationActivity.finish();

                break;
        }
    }
}
