/*
 * Wraps several unrelated actions in one Runnable type. run picks the action by the integer tag,
 * casts the stored target to the type that action needs, and acts on it. The caller must pair each
 * tag with a target of the matching type, or run throws ClassCastException.
 */
package com.revenuecat.purchases.identity

import com.android.billingclient.api.zzaq
import com.revenuecat.purchases.LogHandler
import com.revenuecat.purchases.LogLevel
import com.revenuecat.purchases.common.Config
import com.revenuecat.purchases.common.currentLogHandler
import com.revenuecat.purchases.paywalls.PaywallAssetWarming
import com.revenuecat.purchases.simulatedstore.SimulatedStoreBillingWrapper
import io.flutter.embedding.engine.dart.DartMessenger.SerialTaskQueue
import io.flutter.embedding.engine.loader.FlutterLoader
import io.flutter.plugin.platform.PlatformViewsController

// Runs the action selected by classId on target.
class DispatchRunnable(
    val classId: Int,
    val target: Any,
) : Runnable {

    override fun run() {
        // Any tag outside 0 to 4 falls to the else branch, so its target must be a
        // PlatformViewsController.
        when (classId) {
            0 ->
                (target as () -> Unit).invoke()

            1 -> (target as PaywallAssetWarming).warmer

            2 -> {
                with(target as SimulatedStoreBillingWrapper) {
                    val level = LogLevel.DEBUG
                    val logHandler: LogHandler = currentLogHandler
                    // Logs only when the configured level orders at or below DEBUG.
                    if (Config.logLevel <= level) {
                        logHandler.d(
                            "[Purchases] - ${level.name}",
                            "SimulatedStoreBillingAbstract: Starting connection",
                        )
                    }
                    // Reads the listener under the wrapper's lock, then calls it outside that
                    // lock. A null listener means nothing is notified.
                    val safeListener = synchronized(this) { stateListener }
                    safeListener?.onConnected()
                }
            }

            3 -> {
                // Runs one queued task, then reschedules itself while tasks remain.
                val serialTaskQueue = target as SerialTaskQueue
                val executor = serialTaskQueue.executor
                val queue = serialTaskQueue.queue
                val isRunning = serialTaskQueue.isRunning
                // Only one runnable drains the queue at a time. A runnable that loses this race
                // does nothing, because the winner reschedules.
                if (isRunning.compareAndSet(false, true)) {
                    try {
                        val nextTask = queue.poll()
                        nextTask?.run()
                    } finally {
                        isRunning.set(false)
                        // The flag is cleared before this check, so a task added during this run
                        // is still picked up by the rescheduled runnable.
                        if (!queue.isEmpty()) {
                            // Each runnable runs at most one task, so three queued tasks take
                            // three executor submissions.
                            val task = DispatchRunnable(3, serialTaskQueue)
                            executor.execute(task)
                        }
                    }
                }
            }

            4 ->
                ((target as zzaq).zzb as FlutterLoader).flutterJNI.prefetchDefaultFontManager()

            else -> (target as PlatformViewsController).finishFrame(false)
        }
    }
}
