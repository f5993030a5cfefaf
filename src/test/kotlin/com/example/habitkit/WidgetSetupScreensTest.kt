/*
 * Drives the widget setup activities under Robolectric and checks what they save to the app's
 * preferences and what the widget draws afterwards. Each test puts a widget under its own id
 * through WidgetHost, seeds the stored choice, opens the screen with that id in the intent, and
 * finds rows by walking the decor view's tree with views. Single-habit screens write each tap to
 * appwidget_habitId_<id>. The list screen writes its order and its hidden habits to
 * appwidget_habitIds_<id> and appwidget_hiddenHabitIds_<id>. Confirming sets RESULT_OK and redraws
 * the widget, while leaving without confirming puts the stored choice back.
 */
package com.example.habitkit

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// A tall screen, so the whole list fits below the preview.
// Widget ids are this class's own: Glance sessions outlive a test.
@Config(qualifiers = "w400dp-h1000dp")
@RunWith(RobolectricTestRunner::class)
class WidgetSetupScreensTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val prefs get() = context.getSharedPreferences("com.example.habitkit", Context.MODE_PRIVATE)

    @Before
    fun start() {
        WidgetHost.startWorkManager(context)
        // Three habits joined with ", "; with no saved order the screens list them in this order.
        storeCoreData(context, coreData(listOf(habit("read", "blue"), habit("water", "cyan"), habit("walk", "green")).joinToString()))
    }

    /**
     * setup() runs create, start, post-create, resume and visible, so the views are laid out when
     * it returns.
     */
    private fun <T : Activity> open(screen: Class<T>, widgetId: Int) =
        Robolectric.buildActivity(screen, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup()

    /**
     * Depth-first with each parent before its children, so rows come out in screen order.
     */
    private fun views(view: View, out: MutableList<View> = mutableListOf()): List<View> {
        out += view
        if (view is ViewGroup) for (i in 0 until view.childCount) views(view.getChildAt(i), out)
        return out
    }

    /**
     * Matches the exact class instead of using is: RadioButton extends Button, so an is check
     * would also catch every row's radio.
     */
    private fun confirm(root: View) = views(root).single { it.javaClass == Button::class.java } as Button

    @Test
    fun singleHabitSetupSavesEachTapAndConfirmRedrawsTheWidget() {
        WidgetHost.place(context, SmallSingleHabitWidgetProvider::class.java, 21, 180, 190)
        // Preselects water, which the screen must show as the checked row.
        prefs.edit().putString("appwidget_habitId_21", "water").commit()
        val screen = open(SelectSmallHabitWidgetConfigurationActivity::class.java, 21)
        val root = screen.get().window.decorView
        // Rows are found by their contentDescription, which holds the habit id.
        val rows = views(root).filter { it.contentDescription in listOf("read", "water", "walk") }
        assertEquals(listOf("read", "water", "walk"), rows.map { it.contentDescription })
        assertEquals(listOf(false, true, false), rows.map { row -> views(row).filterIsInstance<RadioButton>().single().isChecked })
        assertEquals("Save", confirm(root).text)

        // Tapping the third row saves walk at once, before confirm.
        rows[2].performClick()
        assertEquals("walk", prefs.getString("appwidget_habitId_21", null))
        // A render taken before confirm; await is handed it to wait for a different one.
        val before = WidgetHost.describe(WidgetHost.view(context, 21))
        confirm(root).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).resultCode)
        assertEquals(21, shadowOf(screen.get()).resultIntent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        assertTrue(WidgetHost.describe(WidgetHost.await(before) { WidgetHost.view(context, 21) }).contains("text walk"))
    }

    @Test
    fun leavingSingleHabitSetupRestoresTheOriginalChoice() {
        WidgetHost.bind(context, MediumSingleHabitWidgetProvider::class.java, 22, 300, 200)
        prefs.edit().putString("appwidget_habitId_22", "water").commit()
        val screen = open(SelectMediumHabitWidgetConfigurationActivity::class.java, 22)
        views(screen.get().window.decorView).first { it.contentDescription == "read" }.performClick()
        assertEquals("read", prefs.getString("appwidget_habitId_22", null))
        // Leaves through destroy without confirming; idling the main looper lets posted work run
        // before water is checked.
        screen.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("water", prefs.getString("appwidget_habitId_22", null))
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen.get()).resultCode)
        // Without a widget id the screen closes at once.
        assertTrue(Robolectric.buildActivity(SelectSmallHabitWidgetConfigurationActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun listSetupOrdersAndHidesHabitsAndKeepsTheLastOneShown() {
        WidgetHost.place(context, CompactHabitListWidgetProvider::class.java, 23, 300, 200)
        // A saved order naming two of the three habits.
        prefs.edit().putString("appwidget_habitIds_23", "walk,read").commit()
        var screen = open(SelectCompactHabitListWidgetConfigurationActivity::class.java, 23)
        fun recycler() = views(screen.get().window.decorView).filterIsInstance<RecyclerView>().single()
        // Keeps texts longer than one character, which leaves the habit names the assertions
        // compare.
        fun names() = views(recycler()).filterIsInstance<TextView>().filter { it.text.length > 1 }.map { it.text.toString() }
        // Saved order first, then the rest; every change is saved at once.
        assertEquals(listOf("walk", "read", "water"), names())
        assertEquals("walk,read,water", prefs.getString("appwidget_habitIds_23", null))
        // Idles the main looper after each tap so the list is rebound before the next row is taken
        // by position.
        fun tapRow(i: Int) { recycler().getChildAt(i).performClick(); shadowOf(Looper.getMainLooper()).idle() }
        tapRow(0)
        tapRow(1)
        // With walk and read hidden, hiding water would leave nothing shown, so the tap changes
        // nothing.
        tapRow(2) // the last habit shown stays shown
        assertEquals("walk,read", prefs.getString("appwidget_hiddenHabitIds_23", null))
        // Tapping a hidden row shows it again, so walk leaves the hidden list.
        tapRow(0)
        assertEquals("read", prefs.getString("appwidget_hiddenHabitIds_23", null))

        // A drag of the first row onto the third.
        val list = recycler()
        // Calls the touch callback directly instead of a gesture: onMove moves the row, and
        // clearView, as at the end of a drag, saves the order.
        val touch = TouchCallback(screen.get(), list.adapter as HabitListSetupActivity.Adapter)
        touch.onMove(list, list.findViewHolderForAdapterPosition(0)!!, list.findViewHolderForAdapterPosition(2)!!)
        touch.clearView(list, list.findViewHolderForAdapterPosition(2)!!)
        // Walk moved from first to third: walk,read,water becomes read,water,walk.
        assertEquals("read,water,walk", prefs.getString("appwidget_habitIds_23", null))
        // The order in progress survives a recreate; confirm keeps it and redraws the widget.
        screen = screen.recreate()
        // recreate gives a new controller and activity, whose list must show the saved order;
        // idling lets it bind before names() reads it.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("read", "water", "walk"), names())
        val before = WidgetHost.describe(WidgetHost.view(context, 23))
        confirm(screen.get().window.decorView).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).resultCode)
        val chips = WidgetHost.describe(WidgetHost.await(before) { WidgetHost.view(context, 23) }).filter { it.startsWith("cell") }
        // With read hidden, two habits are shown, water then walk; only the second and third cells
        // are checked.
        assertEquals(listOf("cell #2606B6D4", "cell #2622C55E"), chips.subList(1, 3))
    }
}
