/*
 * Runs the app from the command line by handing its arguments to a JUnit run of one Robolectric
 * test. That test stores the input files, starts MainActivity, then reads the remaining arguments
 * as a queue of commands. A widget or setup command is chosen by its first word and takes a fixed
 * number of arguments. Any other word starts a channel call whose reply Printer prints. The setup
 * and setupWidget fields carry the open setup screen between commands, so pick, move, confirm and
 * cancel act on the screen that the last setup opened.
 */
package com.aldevia.habitkit

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.habitkit.CompactHabitListWidgetProvider
import com.example.habitkit.HabitListSetupActivity
import com.example.habitkit.MediumSingleHabitWidgetProvider
import com.example.habitkit.SelectCompactHabitListWidgetConfigurationActivity
import com.example.habitkit.SelectMediumHabitWidgetConfigurationActivity
import com.example.habitkit.SelectSmallHabitWidgetConfigurationActivity
import com.example.habitkit.SmallSingleHabitWidgetProvider
import com.example.habitkit.TouchCallback
import com.example.habitkit.WidgetHost
import com.example.habitkit.WidgetPinnedReceiver
import com.example.habitkit.WidgetRefreshReceiver
import com.example.habitkit.WidgetSetupActivity
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSystemClock

/**
 * The program's start under Robolectric, which plays Android's part: `./start INPUT_DIR [channel method
 * [json-arguments]]...`. It stores INPUT_DIR/core_data.json where the home_widget plugin keeps it and each
 * INPUT_DIR/prefs/NAME.json in the preferences file NAME (and copies INPUT_DIR/no_backup/ into the app's
 * no-backup folder), starts MainActivity through its lifecycle, then
 * calls each channel as the Dart side would and prints the reply. Widget commands: `place compact ID`
 * places a compact list widget (300x200 dp) and prints what it shows; `tap ID` taps the widget's surface;
 * `tap ID DAY ROW` taps the cell of the DAYth shown day (0 is the oldest) and ROWth habit; `button ID` taps
 * a single-habit widget's today button; `pin ID HABIT` pins a medium widget for a habit; `midnight ID`
 * sends the midnight refresh. Setup commands: `setup ID` opens the placed widget's configuration screen
 * (`setup 0`: one opened without a valid widget id); `pick NAME` taps a habit's row; `move FROM TO` drags
 * a row of the list setup; `confirm` and `cancel` leave the screen. `away SECONDS` sends the app to the
 * background for SECONDS. A command that names what is not shown says so in one line. START_DEBUGGABLE=1
 * runs the app as a debug build.
 */
fun main(args: Array<String>) {
    // Only INPUT_DIR is required; with nothing after it, the app just starts.
    require(args.isNotEmpty()) { "usage: start INPUT_DIR [channel method [json-arguments]]..." }
    // Robolectric loads the example in its own class loader, so the arguments travel as a system property.
    System.setProperty(StartExample.ARGS, JSONArray(args.toList()).toString())
    // JUnitCore honours the class's RobolectricTestRunner annotation, so start runs inside the
    // simulated Android.
    val result = JUnitCore.runClasses(StartExample::class.java)
    result.failures.forEach { System.err.println(it.trace) }
    // Exit status 1 when the test failed, after the traces have gone to standard error.
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun start() {
        // Reads back the array that main stored. args[0] is the input folder, and commands begin
        // at index 1.
        val args = JSONArray(System.getProperty(ARGS)!!).let { a -> List(a.length()) { a.getString(it) } }
        val context = RuntimeEnvironment.getApplication()
        // A tall screen, so a setup screen's whole list fits below its preview.
        RuntimeEnvironment.setQualifiers("w400dp-h1000dp")
        // START_LOG, set to any value, also streams log lines to standard output; getLogsForTag
        // sees them either way.
        ShadowLog.stream = if (System.getenv("START_LOG") != null) System.out else null
        // Stored before MainActivity is built, so the app finds the input on its first read.
        storeInput(context, File(args[0]))
        install(context)
        // START_DEBUGGABLE runs the app as a debug build, whose manifest marks it debuggable.
        if (System.getenv("START_DEBUGGABLE") == "1") context.applicationInfo.flags = context.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val executor = main.get().flutterEngine!!.dartExecutor
        WidgetHost.startWorkManager(context)
        var i = 1
        while (i < args.size) {
            // A setup command that names what no open screen shows says so, and the run goes on.
            val step = mapOf("pick" to 2, "move" to 3, "confirm" to 1, "cancel" to 1)[args[i]]
            // minOf keeps a command that is cut short at the end of the arguments from reading
            // past them.
            val missing = step?.let { setupMissing(args.subList(i, minOf(i + it, args.size))) }
            if (missing != null) {
                println(missing)
                i += step
                continue
            }
            when (args[i]) {
                "place" -> {
                    // The kind chooses the provider; an unknown kind throws at !! and fails the
                    // run.
                    val receiver = mapOf(
                        "compact" to CompactHabitListWidgetProvider::class.java,
                        "small" to SmallSingleHabitWidgetProvider::class.java,
                        "medium" to MediumSingleHabitWidgetProvider::class.java,
                    )[args[i + 1]]!!
                    val id = args[i + 2].toInt()
                    printWidget("${args[i + 1]} widget $id", WidgetHost.place(context, receiver, id, 300, 200))
                    i += 3
                    continue
                }
                "tap", "button" -> {
                    val id = args[i + 1].toInt()
                    // `tap ID DAY ROW` taps a grid cell; a bare `tap ID` taps the widget's own surface.
                    val day = args.getOrNull(i + 2)?.toIntOrNull()
                    val row = args.getOrNull(i + 3)?.toIntOrNull()
                    // Counts as a cell tap only when both DAY and ROW parse as numbers; otherwise
                    // those words are read as the next command.
                    val cell = args[i] == "tap" && day != null && row != null
                    ShadowLog.clear()
                    val view = WidgetHost.view(context, id)
                    // Index into the target's tappables: 0 is the widget's own surface, 1 the
                    // today button, and for a cell the ROWth tappable of the DAYth grid child.
                    val (label, target, index) = when {
                        args[i] == "button" -> Triple(" today button", view, 1)
                        cell -> Triple(" day $day row $row", WidgetHost.grid(view)?.getChildAt(day!!), row!!)
                        else -> Triple("", view, 0)
                    }
                    // Advanced before the checks, so a tap on something not shown is still
                    // consumed.
                    i += if (cell) 4 else 2
                    val missing = when {
                        view == null -> "widget $id is not placed"
                        cell && WidgetHost.grid(view) == null -> "widget $id shows no grid"
                        // For a bare tap the label is empty, so the message reads "shows nothing
                        // to tap"; for a button it reads "shows no today button".
                        WidgetHost.tappables(target).size <= index -> "widget $id shows no${label.ifEmpty { "thing to tap" }}"
                        else -> null
                    }
                    if (missing != null) {
                        println(missing)
                        continue
                    }
                    val started = WidgetHost.tap(context, target, index)
                    // Prints the activity intent the tap started, or else the background
                    // receiver's log lines, which the clear above limits to this tap.
                    println("tap widget $id$label -> " + (started?.let { "activity ${it.action} ${it.data}" }
                        ?: ShadowLog.getLogsForTag("HomeWidgetBackgroundReceiver").joinToString { "broadcast ${it.msg}" }))
                    continue
                }
                "setup" -> {
                    // The launcher opens the widget's configuration screen with its id.
                    val id = args[i + 1].toInt()
                    // An id bound to no provider, such as 0, opens the small screen. With 0,
                    // AppWidgetManager.INVALID_APPWIDGET_ID, that screen finishes in onCreate, and
                    // printSetup reports it finished at once.
                    val provider = AppWidgetManager.getInstance(context).getAppWidgetInfo(id)?.provider?.className
                    val screen = mapOf(
                        CompactHabitListWidgetProvider::class.java.name to SelectCompactHabitListWidgetConfigurationActivity::class.java,
                        SmallSingleHabitWidgetProvider::class.java.name to SelectSmallHabitWidgetConfigurationActivity::class.java,
                        MediumSingleHabitWidgetProvider::class.java.name to SelectMediumHabitWidgetConfigurationActivity::class.java,
                    )[provider] ?: SelectSmallHabitWidgetConfigurationActivity::class.java
                    setup = Robolectric.buildActivity(screen, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup()
                    setupWidget = id
                    printSetup("setup for widget $id")
                    i += 2
                    continue
                }
                "pick", "move" -> {
                    if (args[i] == "pick") {
                        // first finds the row by its exact name; setupMissing has already checked
                        // that such a row exists.
                        setupRows().first { (name, _) -> name == args[i + 1] }.second.performClick()
                        i += 2
                    } else {
                        // A drag of one row by its grip onto another, as the list's touch helper runs it.
                        val activity = setup!!.get() as SelectCompactHabitListWidgetConfigurationActivity
                        val list = views(activity.window.decorView).filterIsInstance<RecyclerView>().single()
                        // A fresh TouchCallback on the screen's adapter is driven by hand: one
                        // onMove from FROM to TO, then clearView on the row now at TO, which saves
                        // and refreshes the preview.
                        val touch = TouchCallback(activity, list.adapter as HabitListSetupActivity.Adapter)
                        val to = args[i + 2].toInt()
                        touch.onMove(list, list.findViewHolderForAdapterPosition(args[i + 1].toInt())!!, list.findViewHolderForAdapterPosition(to)!!)
                        touch.clearView(list, list.findViewHolderForAdapterPosition(to)!!)
                        i += 3
                    }
                    // Idling the main looper runs the queued Glance preview job and the list's
                    // layout before the screen is printed.
                    shadowOf(Looper.getMainLooper()).idle()
                    printSetup("setup for widget $setupWidget")
                    continue
                }
                "confirm", "cancel" -> {
                    val before = WidgetHost.describe(WidgetHost.view(context, setupWidget))
                    val activity = setup!!.get()
                    if (args[i] == "confirm") {
                        (activity as WidgetSetupActivity).confirmButton.performClick()
                    }
                    // Taking the screen through to destroy runs onDestroy, where an unconfirmed
                    // screen restores and redraws.
                    setup!!.pause().stop().destroy()
                    // RESULT_OK only after confirm; otherwise the RESULT_CANCELED set in onCreate
                    // remains.
                    val result = shadowOf(activity).resultCode
                    println("${args[i]} -> result ${if (result == Activity.RESULT_OK) "OK" else "CANCELED"}, saved: " + savedKeys(context))
                    printWidget("widget $setupWidget", WidgetHost.await(before) { WidgetHost.view(context, setupWidget) })
                    // Cleared so later setup commands report that no screen is open.
                    setup = null
                    i += 1
                    continue
                }
                "pin" -> {
                    // The launcher binds a new medium widget, then calls back with the habit to show.
                    val id = args[i + 1].toInt()
                    // Bound without opening the setup screen; the habit arrives next through
                    // WidgetPinnedReceiver in the pinHabitId extra.
                    WidgetHost.bind(context, MediumSingleHabitWidgetProvider::class.java, id, 300, 200)
                    WidgetHost.deliver(context, WidgetPinnedReceiver(), Intent()
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).putExtra("com.example.habitkit.pinHabitId", args[i + 2]))
                    printWidget("pinned medium widget $id", WidgetHost.await { WidgetHost.view(context, id) })
                    i += 3
                    continue
                }
                "away" -> {
                    // The user leaves the app for SECONDS, as the device's elapsed-realtime clock counts them.
                    ShadowLog.clear()
                    main.pause().stop()
                    ShadowSystemClock.advanceBy(Duration.ofSeconds(args[i + 1].toLong()))
                    // The restart is when an open is logged, once enough time has passed; the
                    // channel test shows this with 30 and 61 seconds.
                    main.restart().resume()
                    val logged = ShadowLog.getLogsForTag("AppEventsLogger").map { it.msg }
                    println("away ${args[i + 1]} s -> " + if (logged.isEmpty()) "nothing logged" else "AppEventsLogger: " + logged.joinToString())
                    i += 2
                    continue
                }
                "midnight" -> {
                    val id = args[i + 1].toInt()
                    // setClass makes the intent explicit, so it reaches this receiver directly.
                    context.sendBroadcast(Intent("com.example.habitkit.WIDGET_MIDNIGHT").setClass(context, WidgetRefreshReceiver::class.java))
                    printWidget("after midnight, widget $id", WidgetHost.await { WidgetHost.view(context, id) })
                    i += 2
                    continue
                }
            }
            // Any word not handled above starts a channel call: CHANNEL METHOD, with an argument
            // only when the next word begins with { or [.
            val channel = args[i]
            val method = args[i + 1]
            // A third word that is not JSON object or array text is left to be read as the next
            // command.
            val json = args.getOrNull(i + 2)?.takeIf { it.startsWith("{") || it.startsWith("[") }
            i += if (json == null) 2 else 3
            // Wrapping the text in [ ] lets one parser read either an object or an array, which
            // get(0) then takes back out.
            executor.invokeMethod(channel, method, json?.let { toKotlin(JSONArray("[$it]").get(0)) }, Printer("$channel $method"))
        }
    }

    /**
     * The screen the last setup opened; null before any setup and after confirm or cancel.
     */
    private var setup: ActivityController<out Activity>? = null
    /**
     * That screen's widget id, used in printed labels and in the saved-key filter.
     */
    private var setupWidget = 0

    /**
     * Collects, depth first and parent before children, the view itself and every view below it
     * into out.
     */
    private fun views(view: View, out: MutableList<View> = mutableListOf()): List<View> {
        out += view
        if (view is ViewGroup) for (i in 0 until view.childCount) views(view.getChildAt(i), out)
        return out
    }

    /** The open setup screen's rows: each habit's name and its row. */
    private fun setupRows(): List<Pair<String, View>> {
        val activity = setup!!.get()
        // Screens without a RecyclerView give null here and list their habits as clickable views
        // with content descriptions.
        val list = views(activity.window.decorView).filterIsInstance<RecyclerView>().singleOrNull()
        return if (list != null) {
            (0 until list.childCount).map { i -> // A row holds its checkbox, chip, name and grip.
            list.getChildAt(i).let { row -> views(row).filterIsInstance<TextView>()[2].text.toString() to row } }
        } else {
            views(activity.window.decorView).filter { it.contentDescription != null && it.isClickable }.map { it.contentDescription.toString() to it }
        }
    }

    /** What the open setup screen lacks for [command] (`pick NAME`, `move FROM TO`, `confirm`, `cancel`), or null. */
    private fun setupMissing(command: List<String>): String? {
        // A finishing screen, such as one that closed in onCreate, counts as no screen.
        val activity = setup?.get()?.takeUnless { it.isFinishing } as WidgetSetupActivity? ?: return "no setup screen is open"
        val screen = "setup for widget $setupWidget"
        val rows = setupRows()
        val named = command.drop(1)
        val positions = named.map { it.toIntOrNull() }
        // pick needs exactly one name after it, equal to a row's name, so a bare pick at the end
        // of the arguments matches nothing.
        return when (command[0]) {
            "pick" -> "$screen lists no ${named.joinToString()}".takeIf { rows.none { (name, _) -> listOf(name) == named } }
            "move" -> "$screen has no rows ${named.joinToString(" ")} to move".takeIf {
                // move needs the compact list screen and two numbers that are both row indices, so
                // move 0 9 on a five-row list is refused.
                activity !is SelectCompactHabitListWidgetConfigurationActivity || positions.size < 2 || positions.any { it == null || it !in rows.indices }
            }
            "confirm" -> "$screen shows no button".takeIf { activity.confirmButton.visibility != View.VISIBLE }
            else -> null
        }
    }

    private fun printSetup(label: String) {
        val activity = setup!!.get() as WidgetSetupActivity
        if (activity.isFinishing) return println("$label: finished at once")
        // Each row must hold exactly one CompoundButton, whose checked state prints as [x] or [ ].
        val rows = setupRows().map { (name, row) ->
            val mark = views(row).filterIsInstance<CompoundButton>().single().isChecked
            "[${if (mark) "x" else " "}] $name"
        }.ifEmpty { // A screen with no habits shows its empty-state text instead of rows.
            views(activity.listContainer).filterIsInstance<TextView>().map { it.text.toString() }
        }
        val button = activity.confirmButton
        val shown = if (button.visibility == View.VISIBLE) "\n  button ${button.text}" else ""
        println("$label shows:\n  " + rows.joinToString("\n  ") + "$shown\n  saved: " + savedKeys(activity))
    }

    /**
     * Keeps only keys ending in _ and the current setup widget's id, such as appwidget_habitId_3
     * for widget 3.
     */
    private fun savedKeys(context: Context) =
        context.getSharedPreferences("com.example.habitkit", Context.MODE_PRIVATE).all.filterKeys { it.endsWith("_$setupWidget") }

    private fun printWidget(label: String, view: android.view.View?) =
        println("$label shows:\n  " + WidgetHost.describe(view).filter { it != "image" }.joinToString("\n  "))

    /**
     * Prints each channel reply on one line, prefixed with the channel and method.
     */
    private class Printer(val label: String) : MethodChannel.Result {
        override fun success(result: Any?) = println("$label -> success: $result")

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
            println("$label -> error: $errorCode $errorMessage")

        override fun notImplemented() = println("$label -> not implemented")
    }

    companion object {
        /**
         * The system property name that main sets and start reads.
         */
        const val ARGS = "habitkit.start.args"

        /** Records the app as installed by hand (no installer), as Android knows it on a device. */
        fun install(context: Context) {
            Shadows.shadowOf(context.packageManager).setInstallSourceInfo(context.packageName, null, null)
        }

        /** Stores the input folder's files where the app reads them. */
        fun storeInput(context: Context, input: File) {
            val coreData = File(input, "core_data.json")
            // Without core_data.json nothing is stored under core_data.
            if (coreData.exists()) {
                context.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE).edit()
                    .putString("core_data", coreData.readText()).commit()
            }
            // listFiles gives null when there is no prefs folder, and ?. then skips the loop.
            File(input, "prefs").listFiles { f -> f.name.endsWith(".json") }?.forEach { file ->
                val editor = context.getSharedPreferences(file.name.removeSuffix(".json"), Context.MODE_PRIVATE).edit()
                val values = JSONObject(file.readText())
                for (key in values.keys()) {
                    // Ints and Longs keep their type; other numbers, such as 1.5, are stored as
                    // Float; nested objects, arrays and JSON null are stored as their text.
                    when (val value = values.get(key)) {
                        is Boolean -> editor.putBoolean(key, value)
                        is Int -> editor.putInt(key, value)
                        is Long -> editor.putLong(key, value)
                        is Number -> editor.putFloat(key, value.toFloat())
                        else -> editor.putString(key, value.toString())
                    }
                }
                // commit writes synchronously, so each file is in place before the app starts.
                editor.commit()
            }
            // overwrite replaces files of the same name already in the no-backup folder.
            File(input, "no_backup").takeIf { it.isDirectory }?.copyRecursively(context.noBackupFilesDir, overwrite = true)
        }

        /** JSON as a Dart MethodChannel delivers it: maps, lists and plain values. */
        fun toKotlin(value: Any?): Any? = when (value) {
            is JSONObject -> value.keys().asSequence().associateWith { toKotlin(value.get(it)) }
            is JSONArray -> List(value.length()) { toKotlin(value.get(it)) }
            // JSONObject.NULL matches by equality and becomes Kotlin null, the form in which a
            // Dart null arrives.
            JSONObject.NULL -> null
            else -> value
        }
    }
}
