/*
 * Hosts the Flutter UI and registers five method channels, each served by a
 * MainActivityChannelHandler that receives the channel's position in the registration list. That
 * position, not the order of the field declarations, decides which branch handles the channel: the
 * shared preferences channel is 2 and the app-opens channel is 3. The companion object holds
 * process-wide app-open state. The handler creates the logger, onStop records when the app left
 * the foreground, and onStart logs a new activation after a long enough absence.
 */
package com.aldevia.habitkit

import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.SystemClock
import com.facebook.appevents.AppEventsLogger
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File

class MainActivity : FlutterActivity() {
    val BACKUP_IDENTITY_CHANNEL =
            "com.aldevia.habitkit/backupIdentity"
    val ANALYTICS_CHANNEL =
            "com.aldevia.habitkit/analytics"
    val META_APP_OPENS_CHANNEL =
            "com.aldevia.habitkit/metaAppOpens"
    val SHAREDPREFSCHANNEL =
            "com.aldevia.habitkit/shared_preferences_migration"
    val QUICK_ACTION_FEEDBACK_CHANNEL =
            "com.aldevia.habitkit/quickActionFeedback"
    /**
     * The handler's last branch reads this flag from the com.aldevia.habitkit preferences file and
     * clears it.
     */
    val PENDING_QUICK_ACTION_FEEDBACK_KEY =
            "com.aldevia.habitkit.pendingQuickActionFeedback"

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        // Each handler is told the index of its channel in this list.
        listOf(
            BACKUP_IDENTITY_CHANNEL,
            ANALYTICS_CHANNEL,
            SHAREDPREFSCHANNEL,
            META_APP_OPENS_CHANNEL,
            QUICK_ACTION_FEEDBACK_CHANNEL,
        ).forEachIndexed { channelIndex, name ->
            MethodChannel(flutterEngine.dartExecutor.binaryMessenger, name)
                .setMethodCallHandler(MainActivityChannelHandler(this, channelIndex))
        }
    }

    override fun onStart() {
        super.onStart()
        val backgrounded = metaBackgroundedAt
        if (backgrounded != null) {
            // Cleared before the check, so each background period is evaluated once, whether or
            // not an event is logged.
            metaBackgroundedAt = null
            // elapsedRealtime keeps counting during deep sleep. For example, a stop at 100000 and
            // a start at 170000 gives 70000, which is over 60000, so an activation is logged. A
            // start at 150000 gives 50000 and logs nothing.
            if (SystemClock.elapsedRealtime() - backgrounded > 60_000) {
                metaAppOpens?.run {
                    logEvent("fb_mobile_activate_app")
                    flush()
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops caused by a configuration change such as rotation are not recorded. No timestamp
        // is kept until the logger exists, that is, before observeAppOpens has been called.
        if (metaAppOpens != null && !isChangingConfigurations) {
            metaBackgroundedAt = SystemClock.elapsedRealtime()
        }
    }

    companion object {
        /**
         * Process-wide, so it outlives an activity recreated after a configuration change. It is
         * set only once, by the handler for channel 3.
         */
        var metaAppOpens: AppEventsLogger? = null
        var metaBackgroundedAt: Long? = null

        /**
         * Reports the analytics directory, whether this is a Play Store release
         * build on a real device, and whether a network with internet is active.
         */
        @Suppress("DEPRECATION")
        fun analyticsRuntime(
            activity: MainActivity,
            call: MethodCall,
            result: MethodChannel.Result
        ) {
            // Any method name other than runtime is reported as not implemented.
            if (call.method != "runtime") {
                result.notImplemented()
                return
            }
            try {
                val directory = File(activity.noBackupFilesDir, "analytics-v4")
                // check throws IllegalStateException when the directory cannot be created, and
                // that exception ends in the ANALYTICS_UNAVAILABLE error below.
                check(directory.isDirectory || directory.mkdirs())
                val manager =
                    activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
                val connected =
                    capabilities != null &&
                        capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                // From API 30 the installer comes from getInstallSourceInfo. Older versions use
                // the deprecated call that the @Suppress annotation covers. A null installer makes
                // production false.
                val installer =
                    if (Build.VERSION.SDK_INT >= 30) {
                        activity.packageManager
                            .getInstallSourceInfo(activity.packageName)
                            .installingPackageName
                    } else {
                        activity.packageManager.getInstallerPackageName(activity.packageName)
                    }
                // The emulator result rests only on these fingerprint and model string checks.
                val emulator =
                    Build.FINGERPRINT.startsWith("generic") ||
                        Build.MODEL.contains("Emulator") ||
                        Build.MODEL.contains("sdk_gphone")
                // All three conditions must hold: not debuggable, not an emulator, and installed
                // by the Play Store package.
                val production =
                    (activity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) == 0 &&
                        !emulator &&
                        installer == "com.android.vending"
                result.success(
                    mapOf(
                        "directory" to directory.absolutePath,
                        "production" to production,
                        "connected" to connected,
                    )
                )
            } catch (error: Exception) {
                // The exception's details are dropped, so Dart receives only the error code.
                result.error("ANALYTICS_UNAVAILABLE", null, null)
            }
        }
    }
}
