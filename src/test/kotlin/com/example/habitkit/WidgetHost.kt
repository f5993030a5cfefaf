/*
 * Stands in for the launcher and the device under Robolectric. place binds a provider at a size,
 * sends it the update broadcast, then polls with await until the drawing settles. view lays out
 * the shadow's view at the bound size, and describe flattens it into strings. tap and tapGridCell
 * click views found by a depth-first search, then follow Glance's trampoline activities until a
 * real activity, or nothing, is started. Callers must start WorkManager first and bind a widget
 * before viewing it; await and tap run the main looper themselves.
 */
package com.example.habitkit

import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Looper
import android.util.SizeF
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Android's part for the widgets under Robolectric: the launcher that places a widget through its
 * receiver, and a reader of what the placed widget shows.
 */
object WidgetHost {
    /** A fresh in-memory WorkManager, as the app's startup initialiser would make on a device. */
    fun startWorkManager(context: Context) {
        val config = Configuration.Builder().build()
        // The new instance becomes the one WorkManager hands out for the rest of the test.
        WorkManagerImpl.setDelegate(
            WorkManagerImpl(context, config, WorkManagerTaskExecutor(config.taskExecutor), true),
        )
    }

    /** Places a widget of [receiver] at [widgetId], sized [widthDp] x [heightDp], and lets it draw. */
    fun place(context: Context, receiver: Class<*>, widgetId: Int, widthDp: Int, heightDp: Int): View? {
        // Binding comes first, so the provider info and the size exist when the update arrives.
        val provider = bind(context, receiver, widgetId, widthDp, heightDp)
        // A new receiver instance gets the update for this one widget id, handed over directly
        // rather than through the broadcast system.
        deliver(
            context,
            receiver.getDeclaredConstructor().newInstance() as BroadcastReceiver,
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widgetId)),
        )
        // The drawing settles only as the main looper runs, so the result is polled for.
        return await { view(context, widgetId) }
    }

    /**
     * Delivers an explicit broadcast to [receiver] alone, as Android does (Robolectric would hand it
     * to every receiver with the same filter, and to none without one).
     */
    fun deliver(context: Context, receiver: BroadcastReceiver, intent: Intent) {
        // An unregistered-type result: finishing it reports to nobody.
        receiver.setPendingResult(BroadcastReceiver.PendingResult(0, null, null, 2, false, false, null, 0, 0))
        // onReceive runs on the calling thread; work it starts finishes only as the main looper is
        // run.
        receiver.onReceive(context, intent)
    }

    /** The launcher's binding of [widgetId] to [receiver]'s provider, at its size. */
    fun bind(context: Context, receiver: Class<*>, widgetId: Int, widthDp: Int, heightDp: Int): ComponentName {
        val manager = AppWidgetManager.getInstance(context)
        val provider = ComponentName(context, receiver)
        // getReceiverInfo throws if the receiver is not declared in the manifest, so a wrong class
        // fails here.
        val info = context.packageManager.getReceiverInfo(provider, android.content.pm.PackageManager.GET_META_DATA)
        shadowOf(manager).addInstalledProvider(AppWidgetProviderInfo().apply {
            this.provider = provider
            // Glance's loading layout is what shows before the first draw.
            initialLayout = androidx.glance.appwidget.R.layout.glance_default_loading_layout
            // No configure activity, so binding needs no setup step.
            configure = null
        })
        shadowOf(manager).bindAppWidgetId(widgetId, provider)
        // Min and max are equal and the sizes list holds one entry, so the widget sees a single
        // exact size, e.g. 300 x 200 dp.
        manager.updateAppWidgetOptions(widgetId, Bundle().apply {
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, widthDp)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, widthDp)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, heightDp)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, heightDp)
            putParcelableArrayList(AppWidgetManager.OPTION_APPWIDGET_SIZES, arrayListOf(SizeF(widthDp.toFloat(), heightDp.toFloat())))
        })
        // Confirms that the manifest entry resolves to this very class.
        check(info.name == receiver.name)
        return provider
    }

    /**
     * The placed widget's view, laid out at its size as the launcher would, so lists make their rows;
     * null where no widget is placed at [widgetId].
     */
    fun view(context: Context, widgetId: Int): View? {
        // An unbound id returns null before the shadow is asked for a view.
        AppWidgetManager.getInstance(context).getAppWidgetInfo(widgetId) ?: return null
        val view = shadowOf(AppWidgetManager.getInstance(context)).getViewFor(widgetId) ?: return null
        val options = AppWidgetManager.getInstance(context).getAppWidgetOptions(widgetId)
        val density = context.resources.displayMetrics.density
        // Options are in dp; multiplying by density gives pixels, e.g. 300 dp at density 2 is 600
        // px, with any fraction truncated.
        val width = (options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) * density).toInt()
        val height = (options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT) * density).toInt()
        // EXACTLY specs force that size, so lists lay out their rows as they would on a launcher.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
        return view
    }

    /**
     * Runs the main looper until [read] gives a drawn widget that differs from [before] and holds
     * still, or 10 seconds pass.
     */
    fun await(before: List<String> = emptyList(), read: () -> View?): View? {
        // A wall-clock deadline, because the background work does not advance with looper idling
        // alone.
        val deadline = System.currentTimeMillis() + 10_000
        var last: List<String> = emptyList()
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val view = read()
            val now = describe(view)
            // A drawing is accepted only when it is non-empty, differs from before, and equals the
            // previous poll. Polls A then A return on the second; A then B keep waiting.
            if (now.isNotEmpty() && now != before && now == last) return view
            last = now
            Thread.sleep(30)
        }
        // On timeout the current view is returned anyway, and callers assert on whatever it shows.
        return read()
    }

    /** What a person sees, in drawing order: texts, images, and coloured cells as #AARRGGBB. */
    fun describe(view: View?, out: MutableList<String> = mutableListOf()): List<String> {
        // Views that are not visible, and their children, add nothing.
        if (view == null || view.visibility != View.VISIBLE) return out
        val background = view.background
        // Colour backgrounds on text views are skipped, so a cell is always a non-text view. %08X
        // prints the ARGB int unsigned, e.g. 0xB306B6D4 becomes "cell #B306B6D4".
        if (background is ColorDrawable && view !is TextView) out += "cell #%08X".format(background.color)
        // Only view groups are walked into, depth first, which gives the drawing order.
        when (view) {
            is TextView -> if (view.text.isNotEmpty()) out += "text ${view.text}"
            is ImageView -> out += "image"
            is ViewGroup -> for (i in 0 until view.childCount) describe(view.getChildAt(i), out)
        }
        return out
    }

    /**
     * Taps the [row]th tappable cell of the [column]th day in the widget's grid, as a finger would,
     * and runs Glance's trampoline activities as Android would start them. Returns the activity
     * intent the tap started past them, if any.
     */
    fun tapGridCell(context: Context, view: View?, column: Int, row: Int): Intent? =
        tap(context, grid(view)!!.getChildAt(column), row)

    /** The widget's day grid, or null where it shows none. */
    fun grid(view: View?) = find(view) { it is AdapterView<*> } as AdapterView<*>?

    /** The tappable views inside [view], in drawing order. */
    fun tappables(view: View?): List<View> {
        val cells = mutableListOf<View>()
        // The match always returns false, so find visits every view and collects each one with a
        // click listener, in pre-order.
        find(view) { if (it.hasOnClickListeners()) cells += it; false }
        return cells
    }

    /** Taps the [index]th tappable view inside [view], in drawing order, as [tapGridCell] does. */
    fun tap(context: Context, view: View?, index: Int): Intent? {
        // Throws if there are fewer tappable views than index + 1.
        tappables(view)[index].performClick()
        // Activities that get started are recorded on the application's shadow.
        val application = shadowOf(context.applicationContext as Application)
        while (true) {
            var started: Intent? = null
            // Glance's callback receiver works in the background; give it a moment to send on.
            repeat(20) {
                // Up to 20 polls of about 70 ms each, stopping at the first started activity.
                if (started == null) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                    Thread.sleep(20)
                    started = application.nextStartedActivity
                }
            }
            // Nothing was started in time, so the tap ended in a broadcast or background work.
            if (started == null) return null
            // An intent with no component is returned as is.
            val name = started!!.component?.className ?: return started
            if (!name.startsWith("androidx.glance.")) return started
            // A Glance trampoline is built and run through setup so it can pass the tap on; the
            // loop then looks for whatever it starts next.
            Robolectric.buildActivity(Class.forName(name) as Class<Activity>, started).setup()
        }
    }

    /**
     * Depth-first pre-order search: a parent is tested before its children, and the first match
     * anywhere ends the search.
     */
    private fun find(view: View?, match: (View) -> Boolean): View? {
        if (view == null) return null
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }
}
