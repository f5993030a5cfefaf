/*
 * Drives MainActivity's Flutter method channels under Robolectric, invoking each channel as Dart
 * would and comparing the reply as text. Each test gets a freshly set-up activity with the
 * app-open statics cleared and no installer recorded. The tests cover the backup identity, the
 * analytics runtime report, the preferences migration, app-open logging across time in the
 * background, and a one-shot quick action flag.
 */
package com.aldevia.habitkit

import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import io.flutter.plugin.common.MethodChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityChannelsTest {
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    @Before
    fun start() {
        // These values belong to MainActivity rather than one instance, so without the reset one
        // test's logged opens would carry into the next.
        MainActivity.metaAppOpens = null
        MainActivity.metaBackgroundedAt = null
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Recorded after setup, so the runtime report sees no installer until a test sets one.
        StartExample.install(activity)
    }

    /** Calls a channel as Dart would; the reply as text, or "no reply". */
    private fun call(channel: String, method: String, arguments: Any? = null): String {
        var reply = "no reply"
        // The assertions rely on the handler replying before invokeMethod returns; if it did not,
        // call would return "no reply".
        activity.flutterEngine!!.dartExecutor.invokeMethod(channel, method, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) { reply = "success $result" }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { reply = "error $errorCode $errorMessage" }
            override fun notImplemented() { reply = "notImplemented" }
        })
        return reply
    }

    private val identity = "com.aldevia.habitkit/backupIdentity"

    @Test
    fun backupIdentityIsCreatedOnceAndReadBack() {
        assertEquals("success null", call(identity, "read"))
        val created = call(identity, "read", mapOf("create" to true))
        // An identity is 32 lowercase hex digits; on failure the message shows the actual reply.
        assertTrue(created, Regex("success [a-f0-9]{32}").matches(created))
        assertEquals(created, call(identity, "read", mapOf("create" to false)))
        // A second create returns the stored identity instead of replacing it.
        assertEquals(created, call(identity, "read", mapOf("create" to true)))
    }

    @Test
    fun corruptBackupIdentityIsAnError() {
        // Writes a malformed identity into the file the channel reads, under the app's no-backup
        // folder.
        File(activity.noBackupFilesDir, "habitkit-backup-identity").apply { mkdirs() }
            .resolve("identity").writeText("not-an-identity")
        assertEquals("error identity_unavailable Invalid local backup identity", call(identity, "read", mapOf("create" to true)))
    }

    @Test
    fun backupIdentityResetOnlyInDebuggableBuilds() {
        call(identity, "read", mapOf("create" to true))
        // Clearing the debuggable flag makes the app act as a release build: reset is not offered,
        // and the identity survives.
        activity.applicationInfo.flags = activity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE.inv()
        assertEquals("notImplemented", call(identity, "reset"))
        assertTrue(call(identity, "read").startsWith("success "))
        activity.applicationInfo.flags = activity.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        // In a debuggable build, reset deletes the identity, so a plain read gives null again.
        assertEquals("success null", call(identity, "reset"))
        assertEquals("success null", call(identity, "read"))
    }

    @Test
    fun analyticsRuntimeReportsDirectoryAndProduction() {
        val channel = "com.aldevia.habitkit/analytics"
        val directory = File(activity.noBackupFilesDir, "analytics-v4")
        // The runtime call itself creates the folder, as the next assertion checks.
        assertEquals("success {directory=$directory, production=false, connected=false}", call(channel, "runtime"))
        assertTrue(directory.isDirectory)
        // An active network with internet counts as connected; a release build installed by the Play Store
        // is production.
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        activity.applicationInfo.flags = activity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE.inv()
        // Both installer arguments name the store package that the production report looks for.
        shadowOf(activity.packageManager).setInstallSourceInfo(activity.packageName, "com.android.vending", "com.android.vending")
        assertEquals("success {directory=$directory, production=true, connected=true}", call(channel, "runtime"))
        assertEquals("notImplemented", call(channel, "other"))
    }

    @Test
    fun sharedPreferencesMigrationReadsAndWritesTheWidgetFile() {
        val channel = "com.aldevia.habitkit/shared_preferences_migration"
        activity.getSharedPreferences("com.example.habitkit", Context.MODE_PRIVATE).edit()
            .putString("appwidget_habitId_3", "h1").commit()
        // Reads the com.example.habitkit preferences file, where the one entry was just written.
        assertEquals("success {appwidget_habitId_3=h1}", call(channel, "getAllSharedPreferences"))
        assertEquals("success true", call(channel, "testFunction"))
        // testFunction adds WTF=123 to the same file, as the second read shows.
        assertEquals("success ${hashMapOf("appwidget_habitId_3" to "h1", "WTF" to "123")}", call(channel, "getAllSharedPreferences"))
    }

    @Test
    fun appOpensAreLoggedOnceAndAgainAfterAMinuteInBackground() {
        val channel = "com.aldevia.habitkit/metaAppOpens"
        // Robolectric captures log lines, so app-open events are checked by reading that tag's
        // messages.
        fun events() = ShadowLog.getLogsForTag("AppEventsLogger").map { it.msg }
        ShadowLog.clear()
        assertEquals("success null", call(channel, "observeAppOpens"))
        assertEquals("success null", call(channel, "observeAppOpens"))
        // Two observe calls log a single activation.
        assertEquals(listOf("newLogger com.aldevia.habitkit", "logEvent fb_mobile_activate_app", "flush"), events())
        controller.pause().stop()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        controller.restart()
        // After 30 seconds away, the count stays at the three lines logged at the start.
        assertEquals(3, events().size)
        controller.stop()
        // 61 seconds is past a minute, so the restart logs a new activation and a flush, without
        // creating a new logger.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        controller.restart()
        assertEquals(listOf("logEvent fb_mobile_activate_app", "flush"), events().drop(3))
    }

    @Test
    fun quickActionFeedbackIsReportedOnce() {
        val channel = "com.aldevia.habitkit/quickActionFeedback"
        activity.getSharedPreferences("com.aldevia.habitkit", Context.MODE_PRIVATE).edit()
            .putBoolean("com.aldevia.habitkit.pendingQuickActionFeedback", true).commit()
        assertEquals("success true", call(channel, "consumePendingQuickActionFeedback"))
        // Consuming clears the flag, so only the first call reports true.
        assertEquals("success false", call(channel, "consumePendingQuickActionFeedback"))
        assertEquals("notImplemented", call(channel, "other"))
    }
}
