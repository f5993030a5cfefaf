/*
 * Lets the user choose and order the habits shown by a compact habit list widget, and stores that
 * choice per widget id in shared preferences. onCreate merges the saved id order with all setup
 * habits into items, fills hidden, builds a reorderable list and writes the merged result at once
 * through save(). The starting order and hidden set are captured on first launch and carried
 * across recreation in the instance state. restore() can therefore write them back, while commit()
 * writes the current choice.
 */
package com.example.habitkit

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.core.content.edit
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldevia.habitkit.R

class SelectCompactHabitListWidgetConfigurationActivity : WidgetSetupActivity() {

    override val titleRes: Int = R.string.widget_setup_list_title
    override val sectionRes: Int = R.string.widget_setup_choose_habits
    override val widget = CompactHabitListWidget()
    override fun defaultPreviewSize(): DpSize = DpSize(330.dp, 200.dp)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFinishing) return
        // Instance state takes priority over stored preferences, so edits in progress survive
        // recreation of the activity.
        val savedOrder = savedInstanceState?.getStringArrayList(KEY_CHOICE_ORDER)
            ?: loadWidgetHabitIdsPref(this, appWidgetId)
        val savedHidden = savedInstanceState?.getStringArrayList(KEY_CHOICE_HIDDEN)?.toSet()
            ?: loadWidgetHiddenHabitIdsPref(this, appWidgetId)

        // After recreation the originals must come from the bundle, because save() below has
        // already overwritten the preferences with the edited choice.
        if (savedInstanceState?.containsKey(KEY_STARTED) == true) {
            originalOrder = savedInstanceState.getStringArrayList(KEY_ORIGINAL_ORDER) ?: emptyList()
            originalHidden = savedInstanceState.getStringArrayList(KEY_ORIGINAL_HIDDEN)?.toSet() ?: emptySet()
            reconfiguring = savedInstanceState.getBoolean(KEY_RECONFIGURING)
        } else {
            originalOrder = savedOrder
            originalHidden = savedHidden
            // On Android 12 and newer this is always true, even for a widget that has no saved ids
            // yet.
            reconfiguring = savedOrder.isNotEmpty() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
        }
        confirmButton.setText(if (reconfiguring) R.string.widget_setup_save else R.string.widget_setup_add)

        val all = loadSetupHabits(this)
        // With no habits there is nothing to choose, so the confirm button is hidden and no list
        // is built.
        if (all.isEmpty()) {
            listContainer.addView(emptyText())
            confirmButton.visibility = View.GONE
            return
        }
        // Habits in their saved order first, then all habits not yet listed
        val selected = savedOrder.mapNotNull { id -> all.firstOrNull { it.id == id } }
        // Example: saved order [b, a] and all habits [a, b, c] give items [b, a, c]; a saved id
        // with no matching habit is dropped by mapNotNull.
        items.addAll(selected + all.filterNot { h -> selected.any { it.id == h.id } })
        hidden.addAll(savedHidden)
        val adapter = HabitListSetupActivity.Adapter(this)
        val recycler = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
            setPadding(dp(8f), 0, dp(8f), dp(8f))
            clipToPadding = false
        }
        // The helper is attached to the recycler and also handed to the adapter, so the adapter
        // can start drags on it.
        val touch = ItemTouchHelper(TouchCallback(this, adapter))
        touch.attachToRecyclerView(recycler)
        adapter.touch = touch
        listContainer.addView(recycler)
        // Writes the merged list right away, so habits added since the last save are already
        // stored.
        save()
        refreshPreview()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_STARTED, true)
        outState.putStringArrayList(KEY_ORIGINAL_ORDER, ArrayList(originalOrder))
        outState.putStringArrayList(KEY_ORIGINAL_HIDDEN, ArrayList(originalHidden))
        outState.putBoolean(KEY_RECONFIGURING, reconfiguring)
        // When items is empty, nothing is written, so recreation falls back to the stored
        // preferences.
        if (items.isNotEmpty()) {
            outState.putStringArrayList(KEY_CHOICE_ORDER, ArrayList(items.map { it.id }))
            outState.putStringArrayList(KEY_CHOICE_HIDDEN, ArrayList(hidden))
        }
    }

    override fun commit() {
        // An empty item list is not written, which leaves the stored ids unchanged.
        if (items.isNotEmpty()) save()
    }

    override fun restore() {
        // Writes back the values captured on first start, undoing every save() made during this
        // session.
        saveWidgetHabitIds(appWidgetId, originalOrder)
        saveWidgetHiddenHabitIds(appWidgetId, originalHidden)
    }

    fun save() {
        saveWidgetHabitIds(appWidgetId, items.map { it.id })
        saveWidgetHiddenHabitIds(appWidgetId, hidden)
    }

    private fun saveWidgetHabitIds(appWidgetId: Int, habitIds: Iterable<String>) {
        // Each widget has its own key, with ids joined by commas.
        getSharedPreferences("com.example.habitkit", Context.MODE_PRIVATE).edit {
            putString("appwidget_habitIds_$appWidgetId", habitIds.joinToString(","))
        }
    }

    private fun saveWidgetHiddenHabitIds(appWidgetId: Int, habitIds: Iterable<String>) {
        getSharedPreferences("com.example.habitkit", Context.MODE_PRIVATE).edit {
            putString("appwidget_hiddenHabitIds_$appWidgetId", habitIds.joinToString(","))
        }
    }

    @JvmField
    val items = arrayListOf<SetupHabit>()
    var originalOrder = emptyList<String>()
    var originalHidden = emptySet<String>()
    @JvmField
    val hidden = linkedSetOf<String>()

    companion object {
        private const val KEY_CHOICE_ORDER = "widgetSetupChoiceOrder"
        private const val KEY_CHOICE_HIDDEN = "widgetSetupChoiceHidden"
        private const val KEY_STARTED = "widgetSetupStarted"
        private const val KEY_ORIGINAL_ORDER = "widgetSetupOriginalOrder"
        private const val KEY_ORIGINAL_HIDDEN = "widgetSetupOriginalHidden"
        private const val KEY_RECONFIGURING = "widgetSetupReconfiguring"
    }
}
