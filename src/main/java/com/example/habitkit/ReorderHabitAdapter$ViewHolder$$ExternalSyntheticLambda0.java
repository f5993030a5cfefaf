package com.example.habitkit;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.ItemTouchHelper$Callback;
import androidx.recyclerview.widget.RecyclerView$ViewHolder;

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
                ItemTouchHelper$Callback callback = itemTouchHelper.mCallback;
                View recyclerView = itemTouchHelper.mRecyclerView;
                callback.getClass();
                // Dragging is allowed only when the drag bits of the movement flags are set
                if ((ItemTouchHelper$Callback.convertToAbsoluteDirection(196611, recyclerView.getLayoutDirection()) & 16711680) != 0) {
                    RecyclerView$ViewHolder viewHolder2 = this.viewHolder;
                    // The holder must belong to the helper's RecyclerView. Otherwise only an error
                    // is logged and no drag starts.
                    if (viewHolder2.itemView.getParent() != itemTouchHelper.mRecyclerView) {
                        Log.e("ItemTouchHelper", "Start drag has been called with a view holder which is not a child of the RecyclerView which is controlled by this ItemTouchHelper.");
                    } else {
                        // A fresh velocity tracker and zeroed offsets make the drag measure motion
                        // from this touch only.
                        VelocityTracker velocityTracker = itemTouchHelper.mVelocityTracker;
                        if (velocityTracker != null) {
                            velocityTracker.recycle();
                        }
                        itemTouchHelper.mVelocityTracker = VelocityTracker.obtain();
                        itemTouchHelper.mDy = 0.0f;
                        itemTouchHelper.mDx = 0.0f;
                        // State 2 selects the row for dragging.
                        itemTouchHelper.select(viewHolder2, 2);
                    }
                } else {
                    Log.e("ItemTouchHelper", "Start drag has been called but dragging is not enabled");
                }
            }
        }
        // Returning false leaves the event unconsumed, so the handle's other touch handling still
        // runs.
        return false;
    }
}
