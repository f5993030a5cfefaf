/*
 * Binds one reorderable habit row: keeps its name label and makes pressing the drag handle start a
 * drag through the owning adapter's touch helper.
 */
package com.example.habitkit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView$ViewHolder;

import com.aldevia.habitkit.R;

public final class ReorderHabitAdapter$ViewHolder extends RecyclerView$ViewHolder {
    public final TextView habitName;

    public ReorderHabitAdapter$ViewHolder(ReorderHabitAdapter reorderHabitAdapter, View view) {
        super(view);
        View findViewById = view.findViewById(R.id_2.habit_name);
        // getClass fails fast with NullPointerException if the row layout lacks this id.
        findViewById.getClass();
        this.habitName = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id_2.drag_handle);
        findViewById2.getClass();
        ((ImageView) findViewById2).setOnTouchListener(new ReorderHabitAdapter$ViewHolder$$ExternalSyntheticLambda0(reorderHabitAdapter, this));
    }
}
