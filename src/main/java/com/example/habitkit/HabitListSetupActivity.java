/*
 * Builds the compact list setup screen's rows in code, with no layout files, and binds each row to
 * an entry of the activity's items list. The adapter reads items and hidden from the activity on
 * every bind, so the activity owns all the state. A row's click listener toggles hidden, and the
 * grip's touch listener hands the holder to the adapter's ItemTouchHelper, whose TouchCallback
 * reorders items. The enclosing class has a private constructor and only groups Adapter and
 * Holder.
 */
package com.example.habitkit;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.aldevia.habitkit.R;

/**
 * The list setup screen's rows, used by SelectCompactHabitListWidgetConfigurationActivity.
 */
public final class HabitListSetupActivity {
private HabitListSetupActivity() {
}

/**
 * Rows of the habit picker: a checkbox that toggles whether the habit is hidden,
 * a chip slot, the habit name and a trailing grip that starts a drag.
 */
public static final class Adapter extends RecyclerView.Adapter<Holder> {
	/**
	 * Stays null until assigned. While null, pressing the grip starts no drag.
	 */
	public ItemTouchHelper touch;
	/**
	 * Supplies items, hidden, the palette and the dp, chip and announceAs helpers; the adapter
	 * keeps no copy of the list.
	 */
	public final SelectCompactHabitListWidgetConfigurationActivity activity;

	public Adapter(SelectCompactHabitListWidgetConfigurationActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getItemCount() {
		// Counts the activity's live list. TouchCallback only moves entries within it, so a drag
		// never changes the count.
		return activity.items.size();
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		LinearLayout row = new LinearLayout(parent.getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		// dp converts density-independent pixels with the activity's display metrics and
		// truncates, so 8 gives 8 pixels at density 1 and 24 at density 3.
		row.setPadding(activity.dp(8.0f), 0, activity.dp(8.0f), 0);
		// The row fills the list's width at a fixed 56dp height.
		row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, activity.dp(56.0f)));
		row.setClickable(true);

		CheckBox check = new CheckBox(parent.getContext());
		// valueOf builds a one-colour state list, so the box keeps the palette's onSurface colour
		// whether checked or not.
		check.setButtonTintList(ColorStateList.valueOf(activity.getPalette().onSurface));
		// The checkbox only displays state. Taps fall through to the row, whose click listener
		// toggles the hidden set.
		check.setClickable(false);
		check.setFocusable(false);
		row.addView(check);

		FrameLayout chipSlot = new FrameLayout(parent.getContext());
		// A fixed 36dp square that onBindViewHolder refills with the habit's chip.
		LinearLayout.LayoutParams chipParams = new LinearLayout.LayoutParams(activity.dp(36.0f), activity.dp(36.0f));
		chipParams.setMarginStart(activity.dp(4.0f));
		row.addView(chipSlot, chipParams);

		TextView name = new TextView(parent.getContext());
		// In sp, so the name scales with the user's font size.
		name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
		name.setTextColor(activity.getPalette().onSurface);
		name.setMaxLines(1);
		name.setEllipsize(TextUtils.TruncateAt.END);
		name.setPadding(activity.dp(14.0f), 0, activity.dp(8.0f), 0);
		// Zero width with weight 1 gives the name all the space left over, so long names ellipsize
		// instead of pushing the grip off the row.
		row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

		TextView grip = new TextView(parent.getContext());
		// A private-use glyph that draws only with the typeface set on the next line.
		grip.setText("\uF0C9");
		grip.setTypeface(ResourcesCompat.getFont(activity, R.font.font_awesome_7_pro_regular_400));
		// In dp, so the grip keeps its size whatever the font scale.
		grip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
		grip.setTextColor(activity.getPalette().secondary);
		grip.setGravity(Gravity.CENTER);
		grip.setContentDescription(activity.getString(R.string.widget_setup_drag));
		row.addView(grip, new LinearLayout.LayoutParams(activity.dp(48.0f), activity.dp(48.0f)));

		Holder holder = new Holder(row, check, chipSlot, name, grip);
		// Only the grip listens for touches, so a drag can start only from the grip and not from
		// the rest of the row.
		grip.setOnTouchListener(new HabitListGripTouchListener(this, holder));

		// Accessibility services announce the row as a checkbox, since the real CheckBox is
		// neither clickable nor focusable. It is checked while its habit is shown.
		String role = CheckBox.class.getName();
		// announceAs is a Kotlin extension on View, so Java passes the row as its first argument.
		// The lambda reads the checkbox each time a node is built, so the announced state follows
		// rebinds and clicks.
		activity.announceAs(row, role, () -> holder.check.isChecked());

		row.setOnClickListener(new HabitListRowClickListener(holder, activity, this));
		return holder;
	}

	/** Fills a row with its habit: shown state, chip and name. */
	@Override
	public void onBindViewHolder(Holder holder, int position) {
		SetupHabit habit = activity.items.get(position);
		holder.check.setChecked(!activity.hidden.contains(habit.getId()));
		// A recycled holder still carries the previous habit's chip, so the slot is emptied before
		// the new chip is added.
		holder.chipSlot.removeAllViews();
		holder.chipSlot.addView(activity.chip(habit));
		holder.name.setText(habit.getName());
	}
}

/**
 * Keeps only the views that onBindViewHolder rewrites, so binding needs no view lookups.
 */
public static final class Holder extends RecyclerView.ViewHolder {
	public final CheckBox check;
	public final FrameLayout chipSlot;
	public final TextView name;
	public final LinearLayout row;

	/**
	 * The grip view is not stored. Its touch listener is attached in the adapter.
	 */
	public Holder(LinearLayout row, CheckBox check, FrameLayout chipSlot, 
			TextView name, TextView grip) {
		// The row becomes the holder's itemView, the view that TouchCallback offsets during a drag
		// and resets afterwards.
		super(row);
		this.row = row;
		this.check = check;
		this.chipSlot = chipSlot;
		this.name = name;
	}
}
}
