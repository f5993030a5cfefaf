/*
 * Drives the list setup's drag reordering for ItemTouchHelper. getMovementFlags allows vertical
 * drags only. onMove moves one entry of the activity's items and tells the adapter. clearView
 * resets the dragged row's drawing, then saves and redraws the preview, so a drag across several
 * rows is saved once rather than at each step.
 */
package com.example.habitkit;

import android.view.View;

import androidx.recyclerview.R;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reorders the list setup's rows: a row dragged by its grip moves up or down, and the order is saved
 * once the drag settles.
 */
public final class TouchCallback extends ItemTouchHelper.Callback {
	public final SelectCompactHabitListWidgetConfigurationActivity activity;
	public final HabitListSetupActivity.Adapter adapter;

	public TouchCallback(SelectCompactHabitListWidgetConfigurationActivity activity, HabitListSetupActivity.Adapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
		// Drags go up and down; rows are not swiped away.
		return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
		int fromPosition = from.getBindingAdapterPosition();
		int toPosition = to.getBindingAdapterPosition();
		// The row leaves its place and the rows between shift by one, as notifyItemMoved tells.
		activity.items.add(toPosition, activity.items.remove(fromPosition));
		adapter.notifyItemMoved(fromPosition, toPosition);
		// Returning true tells ItemTouchHelper the move took place, so the drag continues from the
		// new position.
		return true;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
		View itemView = holder.itemView;
		// The elevation saved when the drag began is restored only if the tag holds a Float.
		Object tag = itemView.getTag(R.id.item_touch_helper_previous_elevation);
		if (tag instanceof Float) {
			itemView.setElevation((Float) tag);
		}
		// The tag is cleared so the next drag saves a fresh elevation instead of reusing this one.
		itemView.setTag(R.id.item_touch_helper_previous_elevation, null);
		// ItemTouchHelper draws the dragged row by offsetting it, so both offsets return to zero
		// before the row rests in the list.
		itemView.setTranslationX(0.0f);
		itemView.setTranslationY(0.0f);
		// Persist the new order once the drag settles.
		activity.save();
		activity.refreshPreview();
	}
}
