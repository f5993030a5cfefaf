package com.example.habitkit;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * Starts dragging the row when its grip is pressed.
 */
public final class HabitListSetupActivity$Adapter$$ExternalSyntheticLambda0 implements
		  View.OnTouchListener {
	public final HabitListSetupActivity.Adapter adapter;
	public final HabitListSetupActivity.Holder holder;

	public HabitListSetupActivity$Adapter$$ExternalSyntheticLambda0(HabitListSetupActivity.Adapter habitListSetupActivity$Adapter, HabitListSetupActivity.Holder habitListSetupActivity$Holder) {
		this.adapter = habitListSetupActivity$Adapter;
		this.holder = habitListSetupActivity$Holder;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		ItemTouchHelper itemTouchHelper;
		// Reacts only to ACTION_DOWN, so a drag starts as soon as the grip is pressed, with no
		// long press. Nothing happens while the adapter's helper is still unset.
		if (motionEvent.getActionMasked() == 0 && (itemTouchHelper = adapter.touch) != null) {
			itemTouchHelper.startDrag(holder);
		}
		// The event is not consumed, so the grip's own touch handling still runs.
		return false;
	}
}
