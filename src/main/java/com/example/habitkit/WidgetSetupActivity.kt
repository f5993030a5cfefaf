/*
 * Provides the frame shared by all widget setup screens, built in code. Subclasses supply the
 * texts, the widget, the list content, commit and restore. confirm calls commit and redraws the
 * widget; onDestroy without a confirm calls restore and redraws. All Glance work, for the placed
 * widget and for the preview alike, is chained through one job held at file level, so each step
 * waits for the one before it. The file also loads the stored habits that the screens list.
 */
package com.example.habitkit

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.core.content.res.ResourcesCompat
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.compose
import com.aldevia.habitkit.R
import es.antonborri.home_widget.HomeWidgetPlugin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The base of the widget setup screens the launcher opens with EXTRA_APPWIDGET_ID: a title, a live
 * preview of the widget, the screen's list and a confirm button. Confirm commits the choice, redraws
 * the widget and returns RESULT_OK with the id; leaving any other way restores the original choice.
 */
abstract class WidgetSetupActivity : Activity() {
    abstract val titleRes: Int
    abstract val sectionRes: Int
    abstract val widget: GlanceAppWidget

    abstract fun commit()

    abstract fun restore()

    open fun defaultPreviewSize(): DpSize = DpSize(330.dp, 190.dp)

    /**
     * Keeps INVALID_APPWIDGET_ID only when the intent carries no id. onCreate then finishes before
     * building any views, so the lateinit fields stay unset.
     */
    var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    var reconfiguring = false
    lateinit var palette: SetupPalette
    lateinit var confirmButton: Button
    lateinit var listContainer: FrameLayout
    private lateinit var preview: FrameLayout
    /**
     * Set only by confirm. onDestroy uses it to tell a confirm apart from every other way out.
     */
    private var confirmed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appWidgetId = intent?.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            ?: AppWidgetManager.INVALID_APPWIDGET_ID
        // Until confirmed, the launcher treats leaving as cancelling the widget.
        setResult(RESULT_CANCELED, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId))
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }
        palette = SetupPalette(this)
        preview = FrameLayout(this)
        listContainer = FrameLayout(this)
        confirmButton = Button(this).apply {
            setTextColor(palette.onButton)
            background = rounded(dp(20f), palette.button)
            setOnClickListener { confirm() }
        }
        val size = defaultPreviewSize()
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(palette.surface)
            setPadding(dp(16f), dp(16f), dp(16f), dp(16f))
            addView(label(titleRes, 22f, palette.onSurface))
            // The pixel size comes from the subclass's dp size: the default 330 by 190 dp gives
            // 660 by 380 pixels at density 2.
            addView(preview, LinearLayout.LayoutParams(dp(size.width.value), dp(size.height.value)).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                setMargins(0, dp(16f), 0, dp(16f))
            })
            addView(label(sectionRes, 14f, palette.secondary))
            // Height 0 with weight 1 gives the list all the height left between the labels and the
            // button.
            addView(listContainer, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
            addView(confirmButton, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }
        applySystemBarInsets(root)
        setContentView(root)
    }

    private fun label(res: Int, sizeSp: Float, color: Int) = TextView(this).apply {
        setText(res)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
        setTextColor(color)
        setPadding(dp(8f), dp(8f), dp(8f), dp(8f))
    }

    private fun confirm() {
        // Set before finish, so the onDestroy that follows skips restore.
        confirmed = true
        commit()
        redraw()
        setResult(RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId))
        finish()
    }

    override fun onDestroy() {
        // Back, or any way out but confirm, puts the original choice back and redraws with it.
        if (!confirmed && !isChangingConfigurations && appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            restore()
            redraw()
        }
        super.onDestroy()
    }

    /**
     * Runs Glance work for this widget after the work before it, also that of a screen this one
     * replaced on a recreate, so two never draw it at once.
     */
    private fun glance(block: suspend (Context, GlanceId) -> Unit) {
        val context = applicationContext
        val previous = work
        // Runs on the main thread because refreshPreview replaces the preview's child views. The
        // scope is not tied to the activity, so work queued in onDestroy still runs after the
        // screen is gone.
        work = CoroutineScope(Dispatchers.Main).launch {
            previous?.join()
            block(context, GlanceAppWidgetManager(context).getGlanceIdBy(appWidgetId))
        }
    }

    /** Redraws the placed widget from the stored choice. */
    private fun redraw() = glance { context, id -> widget.update(context, id) }

    /** Draws the widget for this id, as saved so far, into the preview. */
    fun refreshPreview() = glance { context, id ->
        val views = widget.compose(context, id, size = defaultPreviewSize())
        preview.removeAllViews()
        // RemoteViews.apply inflates the composed widget into real views under preview, at the
        // size that defaultPreviewSize gives.
        preview.addView(views.apply(context, preview))
    }

    fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    fun rounded(radiusPx: Int, argb: Int): Drawable = GradientDrawable().apply {
        cornerRadius = radiusPx.toFloat()
        setColor(argb)
    }

    fun emptyText(): View = TextView(this).apply {
        setText(R.string.widget_setup_empty)
        setTextColor(palette.secondary)
        gravity = Gravity.CENTER
        setPadding(dp(16f), dp(32f), dp(16f), dp(32f))
    }

    /** A habit's chip: its emoji, or its icon glyph, on its colour at 20%. */
    fun chip(habit: SetupHabit): View = TextView(this).apply {
        val emoji = habit.emoji
        // A null or blank emoji falls back to the icon glyph; an icon with no mapping leaves the
        // chip without text.
        if (emoji.isNullOrBlank()) {
            text = HabitIcon.mapping[habit.icon] ?: ""
            typeface = ResourcesCompat.getFont(this@WidgetSetupActivity, R.font.font_awesome_7_pro_regular_400)
        } else {
            text = emoji
        }
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        setTextColor(palette.onSurface)
        gravity = Gravity.CENTER
        // Keeps the colour's RGB and sets alpha to 0x33, which is 51 of 255 or 20%, so 0xFFEF4444
        // becomes 0x33EF4444.
        background = rounded(dp(10f), (0x33 shl 24) or (habit.color and 0x00ffffff))
    }

    /** Tells accessibility services that this row acts as a [role] whose checked state is [checked]. */
    fun View.announceAs(role: String, checked: () -> Boolean) {
        accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // The class name makes accessibility services present the row as that kind of
                // control, with the state that checked returns when the node is built.
                info.className = role
                info.isCheckable = true
                info.isChecked = checked()
            }
        }
    }
}

/**
 * One job shared by every setup screen in the process; each call to glance chains after whatever
 * job is stored here.
 */
private var work: Job? = null

/** The habits of the stored core_data as the setup screens list them: unarchived, in display order. */
fun loadSetupHabits(context: Context): List<SetupHabit> {
    // When decodeCoreData gives null, the screens receive an empty list.
    val data = CoreWidgetDataRepo.decodeCoreData(HomeWidgetPlugin.getData(context).getString("core_data", "default"))
        ?: return emptyList()
    // Uses the dark table when resolveIsDarkTheme reports dark for "system", and the light table
    // otherwise.
    val colors = if (resolveIsDarkTheme(context, "system")) TailwindColors.mappingDarkMode400 else TailwindColors.mappingLightMode500
    return data.habits.filter { !it.archived }.sortedBy { it.orderIndex }.map {
        // getValue throws for a name that is not a key, so every stored colour must be one of the
        // table's names. toArgb packs the colour into the Int that chip expects.
        SetupHabit(it.id, it.name, it.icon, it.emoji, colors.getValue(it.color).toArgb())
    }
}
