/*
 * Starts a reorder drag through the adapter's ItemTouchHelper the moment a row's grip is pressed.
 * The adapter attaches one instance to each grip in onCreateViewHolder, paired with that row's
 * holder.
 */
package com.example.habitkit;

import android.view.MotionEvent;
import android.view.View;

/**
 * Starts dragging the row when its grip is pressed.
 */
public final class HabitListGripTouchListener implements View.OnTouchListener {
	public final HabitListSetupActivity.Adapter adapter;
	public final HabitListSetupActivity.Holder holder;

	public HabitListGripTouchListener(HabitListSetupActivity.Adapter adapter, HabitListSetupActivity.Holder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		// Reacts only to ACTION_DOWN, so a drag starts as soon as the grip is pressed, with no
		// long press. Nothing happens while the adapter's helper is still unset.
		if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN && adapter.touch != null) {
			// ItemTouchHelper can drag only holders of the RecyclerView it is attached to.
			adapter.touch.startDrag(holder);
		}
		// The event is not consumed, so the grip's own touch handling still runs.
		return false;
	}
}
