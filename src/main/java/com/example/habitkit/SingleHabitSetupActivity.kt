/*
 * Lets the user choose which habit a single-habit widget shows, and stores that habit's id under a
 * preference key built from the widget id. onCreate first finds the id that was stored before
 * setup began, or the one carried across recreation. It then builds one tappable row per habit and
 * writes the current choice to preferences right away and on every tap, so the stored id matches
 * the highlighted row. updateRows restyles all rows from the shared selected field, and
 * onSaveInstanceState keeps the starting and current choices for a recreated screen.
 */
package com.example.habitkit

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.TextView

import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.aldevia.habitkit.R

abstract class SingleHabitSetupActivity : WidgetSetupActivity() {

    /**
     * Habit id currently chosen; stays null when there are no habits, which makes commit a no-op.
     */
    var selected: String? = null
    /**
     * Id that was stored before this setup began, kept so restore can put it back; null means the
     * widget had none.
     */
    var original: String? = null
    var habits: List<SetupHabit> = emptyList()
    /**
     * Each habit id paired with its row, so updateRows can restyle rows without rebuilding them.
     */
    val rows = mutableListOf<Pair<String, View>>()

    override val titleRes = R.string.widget_setup_habit_title
    override val sectionRes = R.string.widget_setup_choose_habit
    override fun commit() {
        val id = selected ?: return
        getSharedPreferences("com.example.habitkit", Context.MODE_PRIVATE)
            .edit()
            .putString("appwidget_habitId_$appWidgetId", id)
            .apply()
    }

    override fun defaultPreviewSize() = DpSize(330.dp, 190.dp)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the base setup has already finished the activity, no list is built.
        if (isFinishing) return

        // A choice kept across recreation wins over the stored one
        val persisted = savedInstanceState?.getString("widgetSetupChoice")
            ?: run {
                val key = "appwidget_habitId_$appWidgetId"
                if (getSharedPreferences("com.example.habitkit", Context.MODE_PRIVATE).contains(key)) {
                    val prefs = getSharedPreferences("com.example.habitkit", Context.MODE_PRIVATE)
                    try {
                        prefs.getString(key, "1")
                    } catch (e: ClassCastException) {
                        // The id may have been stored as an int
                        prefs.getInt(key, 1).toString()
                    }
                } else {
                    null
                }
            }
        // After recreation the stored preference already holds this screen's own in-progress
        // choice, so the starting id and mode must come from the saved state rather than from
        // preferences.
        if (savedInstanceState?.containsKey("widgetSetupStarted") == true) {
            original = savedInstanceState.getString("widgetSetupOriginalHabit")
            reconfiguring = savedInstanceState.getBoolean("widgetSetupReconfiguring")
        } else {
            original = persisted
            // Example: on a release below Android 12 with no stored id this is false and the
            // button reads "add"; a stored id or Android 12 and later makes it "save".
            reconfiguring = persisted != null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
        }
        confirmButton.setText(
            if (reconfiguring) R.string.widget_setup_save else R.string.widget_setup_add,
        )
        habits = loadSetupHabits(this@SingleHabitSetupActivity)
        if (habits.isEmpty()) {
            listContainer.addView(
                emptyText()
            )
            confirmButton.visibility = View.GONE
            return
        }
        // Example: a stored id that is still in the list stays selected; a null or
        // no-longer-listed id falls back to the first habit.
        val initial = habits.firstOrNull { it.id == persisted }?.id ?: habits.first().id
        selected = initial
        // Written at once so the stored id already matches the highlighted row before any tap.
        getSharedPreferences("com.example.habitkit", Context.MODE_PRIVATE)
            .edit()
            .putString("appwidget_habitId_$appWidgetId", initial)
            .apply()

        val column = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(8f), 0, dp(8f), dp(8f))
        }
        habits.forEach { habit ->
            column.addView(
                LinearLayout(this).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(dp(12f), 0, dp(8f), 0)
                    isClickable = true
                    isFocusable = true
                    contentDescription = habit.name
                    setOnClickListener {
                        selected = habit.id
                        getSharedPreferences("com.example.habitkit", Context.MODE_PRIVATE)
                            .edit()
                            .putString("appwidget_habitId_$appWidgetId", habit.id)
                            .apply()
                        updateRows(habits)
                        refreshPreview()
                    }
                    // The lambda reads the current selection each time rather than a value
                    // captured when the row was built.
                    announceAs(RadioButton::class.java.name) {
                        selected == habit.id
                    }
                    addView(chip(habit), LinearLayout.LayoutParams(dp(36f), dp(36f)))
                    addView(
                        TextView(this@SingleHabitSetupActivity).apply {
                            text = habit.name
                            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                            setTextColor(palette.onSurface)
                            maxLines = 1
                            ellipsize = TextUtils.TruncateAt.END
                            setPadding(dp(14f), 0, dp(8f), 0)
                        },
                        LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f),
                    )
                    addView(
                        RadioButton(this@SingleHabitSetupActivity).apply {
                            // Taps and focus go to the row instead, whose listener keeps the
                            // selection and preferences in sync.
                            isClickable = false
                            isFocusable = false
                            buttonTintList = ColorStateList.valueOf(palette.onSurface)
                            // updateRows finds the radio by this tag.
                            tag = "radio"
                        },
                    )
                },
                LinearLayout.LayoutParams(MATCH_PARENT, dp(60f)),
            )
            // The last child of the column is the row that was just added.
            rows += habit.id to column.getChildAt(column.childCount - 1)
        }
        listContainer.addView(
            ScrollView(this).apply { addView(column) }
        )
        updateRows(habits)
        refreshPreview()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("widgetSetupStarted", true)
        outState.putString("widgetSetupOriginalHabit", original)
        outState.putString("widgetSetupChoice", selected)
        outState.putBoolean("widgetSetupReconfiguring", reconfiguring)
    }

    override fun restore() {
        val original = this.original
        val editor = getSharedPreferences("com.example.habitkit", Context.MODE_PRIVATE)
            .edit()
        // A widget that had no saved habit goes back to having no key at all, rather than keeping
        // the trial choice.
        if (original == null) {
            editor.remove("appwidget_habitId_$appWidgetId")
        } else {
            editor.putString("appwidget_habitId_$appWidgetId", original)
        }
        editor.apply()
    }

    fun updateRows(habits: List<SetupHabit>) {
        rows.forEach { (id, row) ->
            val selected = id == selected
            // Falls back to the surface text color when the id is not in the given list.
            val color = habits.firstOrNull { it.id == id }?.color ?: palette.onSurface
            row.background = if (selected) {
                // Keeps the habit's RGB and sets alpha to 0x1f (31 of 255, about 12%), e.g.
                // 0xFF4CAF50 becomes 0x1F4CAF50, giving a faint tint.
                rounded(dp(18f), (0x1f shl 24) or (color and 0x00ffffff))
            } else {
                null
            }
            row.findViewWithTag<RadioButton?>("radio")?.isChecked = selected
            row.isSelected = selected
        }
    }
}
