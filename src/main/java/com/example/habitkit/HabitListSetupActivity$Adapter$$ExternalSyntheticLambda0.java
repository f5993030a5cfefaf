package com.example.habitkit;

import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.ItemTouchHelper$Callback;

/**
 * Starts dragging the row when its grip is pressed.
 */
public final class HabitListSetupActivity$Adapter$$ExternalSyntheticLambda0 implements
		  View.OnTouchListener {
	public final HabitListSetupActivity$Adapter adapter;
	public final HabitListSetupActivity$Holder holder;

	public HabitListSetupActivity$Adapter$$ExternalSyntheticLambda0(HabitListSetupActivity$Adapter habitListSetupActivity$Adapter, HabitListSetupActivity$Holder habitListSetupActivity$Holder) {
		this.adapter = habitListSetupActivity$Adapter;
		this.holder = habitListSetupActivity$Holder;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		ItemTouchHelper itemTouchHelper;
		// Reacts only to ACTION_DOWN, so a drag starts as soon as the grip is pressed, with no
		// long press. Nothing happens while the adapter's helper is still unset.
		if (motionEvent.getActionMasked() == 0 && (itemTouchHelper = adapter.touch) != null) {
			HabitListSetupActivity$onCreate$touch$1 habitListSetupActivity$onCreate$touch$1 = itemTouchHelper.mCallback;
			View recyclerView = itemTouchHelper.mRecyclerView;
			habitListSetupActivity$onCreate$touch$1.getClass();
			// 196611 is 0x30003. Masking with 0xff0000 keeps the drag byte, 0x03, so this branch
			// logs only if that constant loses its drag bits.
			if ((ItemTouchHelper$Callback.convertToAbsoluteDirection(196611, recyclerView.getLayoutDirection()) & 0xff0000) == 0) {
				Log.e("ItemTouchHelper", "Start drag has been called but dragging is not enabled");
			} else if (holder.itemView.getParent() != itemTouchHelper.mRecyclerView) {
				Log.e("ItemTouchHelper", "Start drag has been called with a view holder which is not a child of the RecyclerView which is controlled by this ItemTouchHelper.");
			} else {
				VelocityTracker velocityTracker = itemTouchHelper.mVelocityTracker;
				// Recycles the previous tracker before obtaining a new one, so no pooled tracker
				// is left held.
				if (velocityTracker != null) {
					velocityTracker.recycle();
				}
				itemTouchHelper.mVelocityTracker = VelocityTracker.obtain();
				// Resets the offsets so the dragged row starts exactly under the finger.
				itemTouchHelper.mDy = 0.0f;
				itemTouchHelper.mDx = 0.0f;
				// 2 is ItemTouchHelper.ACTION_STATE_DRAG.
				itemTouchHelper.select(holder, 2);
			}
		}
		// The event is not consumed, so the grip's own touch handling still runs.
		return false;
	}
}
