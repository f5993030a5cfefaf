/*
 * Dispatches each method call by the index it was constructed with, matching MainActivity's
 * registration order. Index 0 handles the backup identity, 1 the analytics runtime, 2 the shared
 * preferences migration and 3 app-open logging. Every other index handles quick-action feedback.
 * Each path replies through result exactly once, with success, error or notImplemented.
 */
package com.aldevia.habitkit

import android.content.Context
import android.content.pm.ApplicationInfo
import com.facebook.appevents.AppEventsLogger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.io.IOException

/** Handles the activity's method channels; [channelIndex] selects which channel this instance serves. */
class MainActivityChannelHandler(
    private val activity: MainActivity,
    private val channelIndex: Int,
) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (channelIndex) {
            0 -> {
                // Reset is honoured only in debuggable builds. In a release build a reset call is
                // treated like any unknown method.
                val resettable =
                    call.method == "reset" &&
                        (activity.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
                if (call.method != "read" && !resettable) {
                    result.notImplemented()
                    return
                }
                try {
                    // Reset and read use this same directory, and the store creates it when
                    // needed.
                    val directory = File(activity.noBackupFilesDir, "habitkit-backup-identity")
                    if (resettable) {
                        // Locking the store object keeps this delete from running in the middle of
                        // a concurrent read or creation.
                        synchronized(CloudBackupIdentityStore) {
                            val identity = File(directory, "identity")
                            if (identity.exists() && !identity.delete()) {
                                throw IOException("Cannot reset backup identity")
                            }
                        }
                        result.success(null)
                    } else {
                        // create is true only for a Boolean true argument. A missing or null
                        // argument gives false, so the reply is null when no identity file exists
                        // yet.
                        result.success(
                            CloudBackupIdentityStore.read(directory, call.argument<Boolean>("create") == true),
                        )
                    }
                } catch (error: Exception) {
                    // The exception message is forwarded, for example the store's invalid or
                    // unavailable identity messages.
                    result.error(
                        "identity_unavailable",
                        error.message,
                        null,
                    )
                }
            }
            1 ->
                MainActivity.analyticsRuntime(
                    activity,
                    call,
                    result
                )
            // Reads the preferences file named com.example.habitkit, which is separate from the
            // com.aldevia.habitkit file used for quick-action feedback.
            2 ->
                when (call.method) {
                    "getAllSharedPreferences" ->
                        result.success(
                            activity
                                .getSharedPreferences(
                                    "com.example.habitkit",
                                    Context.MODE_PRIVATE
                                )
                                .getAll()
                        )
                    "testFunction" ->
                        activity
                            .getSharedPreferences(
                                "com.example.habitkit",
                                Context.MODE_PRIVATE
                            )
                            .edit()
                            .run {
                                // commit writes synchronously, and its Boolean success becomes the
                                // reply.
                                putString("WTF", "123")
                                result.success(commit())
                            }
                    else -> result.notImplemented()
                }
            3 ->
                if (call.method == "observeAppOpens") {
                    // The logger is created at most once per process. Its creation logs an
                    // immediate activation, so later calls do not log twice. Returns from the
                    // background after it exists are logged by MainActivity.onStart.
                    if (MainActivity.metaAppOpens == null) {
                        MainActivity.metaAppOpens =
                            AppEventsLogger.newLogger(activity.applicationContext).also {
                                it.logEvent("fb_mobile_activate_app")
                                it.flush()
                            }
                    }
                    result.success(null)
                } else {
                    result.notImplemented()
                }
            else ->
                if (call.method == "consumePendingQuickActionFeedback") {
                    val preferences =
                        activity.getSharedPreferences(
                            "com.aldevia.habitkit",
                            Context.MODE_PRIVATE
                        )
                    val key = activity.PENDING_QUICK_ACTION_FEEDBACK_KEY
                    // Reading and then clearing makes a stored true reach Dart once. apply writes
                    // to disk asynchronously but updates the in-memory value at once, so an
                    // immediate second call returns false.
                    val pending = preferences.getBoolean(key, false)
                    if (pending) {
                        preferences.edit().putBoolean(key, false).apply()
                    }
                    result.success(pending)
                } else {
                    result.notImplemented()
                }
        }
    }
}
