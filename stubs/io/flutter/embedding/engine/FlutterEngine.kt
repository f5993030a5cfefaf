// Stand-in for Flutter's FlutterEngine: it holds only the Dart executor, whose messenger keeps the
// channels' handlers. No Dart code runs.
package io.flutter.embedding.engine

import android.content.Context
import io.flutter.embedding.engine.dart.DartExecutor

class FlutterEngine(val context: Context) {
    val dartExecutor = DartExecutor()
}
