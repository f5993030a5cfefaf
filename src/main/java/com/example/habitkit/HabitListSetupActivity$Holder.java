package com.example.habitkit;

import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView$ViewHolder;

public final class HabitListSetupActivity$Holder extends RecyclerView$ViewHolder {
	public final CheckBox check;
	public final FrameLayout chipSlot;
	public final TextView name;
	public final LinearLayout row;

	/**
	 * The grip view, textView2, is not stored. Its touch listener is attached in the adapter.
	 */
	public HabitListSetupActivity$Holder(LinearLayout linearLayout, CheckBox checkBox, FrameLayout frameLayout, 
			TextView textView, TextView textView2) {
		super(linearLayout);
		this.row = linearLayout;
		this.check = checkBox;
		this.chipSlot = frameLayout;
		this.name = textView;
	}
}
