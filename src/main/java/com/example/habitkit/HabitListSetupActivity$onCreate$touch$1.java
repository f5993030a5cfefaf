package com.example.habitkit;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper$Callback;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView$ViewHolder;

import com.aldevia.habitkit.R;

import java.util.WeakHashMap;

public final class HabitListSetupActivity$onCreate$touch$1 extends ItemTouchHelper$Callback {
	public final SelectCompactHabitListWidgetConfigurationActivity activity;
	public final HabitListSetupActivity$Adapter adapter;

	public HabitListSetupActivity$onCreate$touch$1(SelectCompactHabitListWidgetConfigurationActivity selectCompactHabitListWidgetConfigurationActivity, 
			HabitListSetupActivity$Adapter habitListSetupActivity$Adapter) {
		this.activity = selectCompactHabitListWidgetConfigurationActivity;
		this.adapter = habitListSetupActivity$Adapter;
		// -1 marks the maximum scroll speed as not yet computed.
		this.mCachedMaxScrollSpeed = -1;
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView$ViewHolder holder) {
		View itemView = holder.itemView;
		// The elevation saved when the drag began is restored only if the tag holds a Float.
		Object tag = itemView.getTag(R.id_2.item_touch_helper_previous_elevation);
		if (tag instanceof Float) {
			float floatValue = ((Number) tag).floatValue();
			WeakHashMap weakHashMap = ViewCompat.sViewPropertyAnimatorMap;
			itemView.setElevation(floatValue);
		}
		// The tag is cleared so the next drag saves a fresh elevation instead of reusing this one.
		itemView.setTag(R.id_2.item_touch_helper_previous_elevation, null);
		itemView.setTranslationX(0.0f);
		itemView.setTranslationY(0.0f);
		// Persist the new order once the drag settles.
		SelectCompactHabitListWidgetConfigurationActivity setupActivity = activity;
		setupActivity.save();
		setupActivity.refreshPreview();
	}
}
