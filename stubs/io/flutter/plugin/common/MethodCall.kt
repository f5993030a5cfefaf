// Stand-in for Flutter's MethodCall: the method name and its arguments (a map, for keyed arguments).
package io.flutter.plugin.common

class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?) {
    /**
     * Non-map arguments give null here; Flutter also reads a JSONObject and throws
     * ClassCastException for other types.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> argument(key: String): T? = (arguments as? Map<*, *>)?.get(key) as T?
}
