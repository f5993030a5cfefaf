package com.example.habitkit;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public final class HabitListSetupActivity$Adapter$$ExternalSyntheticLambda2 implements View.OnClickListener {
	public final HabitListSetupActivity.Holder holder;
	public final SelectCompactHabitListWidgetConfigurationActivity activity;
	public final HabitListSetupActivity.Adapter adapter;

	public HabitListSetupActivity$Adapter$$ExternalSyntheticLambda2(HabitListSetupActivity.Holder habitListSetupActivity$Holder, SelectCompactHabitListWidgetConfigurationActivity selectCompactHabitListWidgetConfigurationActivity, HabitListSetupActivity.Adapter habitListSetupActivity$Adapter) {
		this.holder = habitListSetupActivity$Holder;
		this.activity = selectCompactHabitListWidgetConfigurationActivity;
		this.adapter = habitListSetupActivity$Adapter;
	}

	@Override
	public final void onClick(View v) {
		ArrayList<SetupHabit> arrayList = activity.items;
		int position = holder.getBindingAdapterPosition();
		// -1 is NO_POSITION, the value while the row is being removed or rebound. A click in that
		// state is ignored.
		if (position != -1) {
			LinkedHashSet<String> linkedHashSet = activity.hidden;
			String str = arrayList.get(position).getId();
			if (linkedHashSet.contains(str)) {
				linkedHashSet.remove(str);
			} else {
				// Count the habits still shown; the last visible one cannot be hidden.
				List<SetupHabit> habits = arrayList;
				int n = 0;
				if (habits == null || !habits.isEmpty()) {
					Iterator iterator = habits.iterator();
					while (iterator.hasNext()) {
						if (!(linkedHashSet.contains(((SetupHabit) iterator.next()).getId())) && ((n = n + 1) < 0)) {
							throw new ArithmeticException("Count overflow has happened.");
						}
					}
				}
				// n includes the clicked habit, since it is not hidden yet. n == 1 means it is the
				// only one shown, so the click changes nothing and nothing is saved.
				if (n <= 1) {
					return;
				}
				linkedHashSet.add(str);
			}
			// Reached after either un-hiding or hiding. Only the clicked row is rebound.
			adapter.notifyItemChanged(position);
			activity.save();
			activity.refreshPreview();
		}
	}
}
