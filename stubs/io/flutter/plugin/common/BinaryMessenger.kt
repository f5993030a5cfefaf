// Stand-in for Flutter's BinaryMessenger, reduced to what a MethodChannel needs: a handler per channel name.
package io.flutter.plugin.common

interface BinaryMessenger {
    fun setMethodCallHandler(channel: String, handler: MethodChannel.MethodCallHandler?)
}
