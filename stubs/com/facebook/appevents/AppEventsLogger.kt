// Stand-in for the Facebook SDK's AppEventsLogger (an ad and analytics service, not rebuilt): it logs what
// it is given under the tag AppEventsLogger and sends nothing.
package com.facebook.appevents

import android.content.Context
import android.util.Log

class AppEventsLogger private constructor() {
    fun logEvent(eventName: String) {
        Log.i(TAG, "logEvent $eventName")
    }

    fun flush() {
        Log.i(TAG, "flush")
    }

    companion object {
        private const val TAG = "AppEventsLogger"

        @JvmStatic
        fun newLogger(context: Context): AppEventsLogger {
            Log.i(TAG, "newLogger ${context.packageName}")
            return AppEventsLogger()
        }
    }
}
