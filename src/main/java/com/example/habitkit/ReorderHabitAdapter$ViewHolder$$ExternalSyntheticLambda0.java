package com.example.habitkit;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * Starts dragging a row as soon as its handle is pressed down.
 */
public final /* synthetic */ class ReorderHabitAdapter$ViewHolder$$ExternalSyntheticLambda0 implements View.OnTouchListener {
    public final /* synthetic */ ReorderHabitAdapter adapter;
    public final /* synthetic */ ReorderHabitAdapter$ViewHolder viewHolder;

    public /* synthetic */ ReorderHabitAdapter$ViewHolder$$ExternalSyntheticLambda0(ReorderHabitAdapter reorderHabitAdapter, ReorderHabitAdapter$ViewHolder viewHolder) {
        this.adapter = reorderHabitAdapter;
        this.viewHolder = viewHolder;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the touch-down event starts a drag. Later move and up events pass through.
        if (motionEvent.getActionMasked() == 0) {
            final ReorderHabitAdapter reorderHabitAdapter = this.adapter;
            ItemTouchHelper itemTouchHelper = reorderHabitAdapter.touchHelper;
            if (itemTouchHelper != null) {
                // The helper's public startDrag checks that dragging is enabled and that the holder
                // belongs to its RecyclerView (else it only logs), then selects the row for
                // dragging from this touch.
                itemTouchHelper.startDrag(this.viewHolder);
            }
        }
        // Returning false leaves the event unconsumed, so the handle's other touch handling still
        // runs.
        return false;
    }
}
