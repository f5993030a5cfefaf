// Stand-in for the home_widget plugin's background receiver, which hands a widget's URI to the Dart
// background callback. Dart is the host and does not run here: the receiver logs the URI it gets.
package es.antonborri.home_widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class HomeWidgetBackgroundReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Log.i("HomeWidgetBackgroundReceiver", "${intent.action} ${intent.data}")
    }
}
