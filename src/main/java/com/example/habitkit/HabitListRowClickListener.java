/*
 * Toggles the tapped row's habit id in the activity's hidden set, refusing to hide the last
 * visible habit. It then rebinds that row so its checkbox follows, saves, and redraws the widget
 * preview. The adapter creates one listener per row, holding that row's holder.
 */
package com.example.habitkit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Shows or hides the tapped row's habit, then saves the choice and refreshes the preview.
 */
public final class HabitListRowClickListener implements View.OnClickListener {
	public final HabitListSetupActivity.Holder holder;
	public final SelectCompactHabitListWidgetConfigurationActivity activity;
	public final HabitListSetupActivity.Adapter adapter;

	public HabitListRowClickListener(HabitListSetupActivity.Holder holder, SelectCompactHabitListWidgetConfigurationActivity activity, HabitListSetupActivity.Adapter adapter) {
		this.holder = holder;
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		ArrayList<SetupHabit> items = activity.items;
		// Read at click time rather than kept from creation, since drags and recycling move a
		// holder between positions.
		int position = holder.getBindingAdapterPosition();
		// NO_POSITION is the value while the row is being removed or rebound. A click in that
		// state is ignored.
		if (position != RecyclerView.NO_POSITION) {
			LinkedHashSet<String> hidden = activity.hidden;
			// The hidden set holds ids rather than positions, so a choice stays with its habit
			// when rows are reordered.
			String id = items.get(position).getId();
			if (hidden.contains(id)) {
				hidden.remove(id);
			} else {
				// Count the habits still shown; the last visible one cannot be hidden.
				int shown = 0;
				for (SetupHabit habit : items) {
					if (!hidden.contains(habit.getId())) {
						shown++;
					}
				}
				// shown includes the clicked habit, since it is not hidden yet. shown == 1 means it
				// is the only one shown, so the click changes nothing and nothing is saved.
				if (shown <= 1) {
					return;
				}
				hidden.add(id);
			}
			// Reached after either un-hiding or hiding. Only the clicked row is rebound.
			adapter.notifyItemChanged(position);
			activity.save();
			activity.refreshPreview();
		}
	}
}
