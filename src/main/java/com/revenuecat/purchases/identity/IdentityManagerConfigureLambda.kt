/*
 * Bundles two zero-argument actions on an IdentityManager into one function object, with classId
 * picking the action: 0 deletes cached attribution entries and returns Unit, and any other value
 * returns the current app user ID.
 */
package com.revenuecat.purchases.identity

import android.content.SharedPreferences
import com.revenuecat.purchases.common.caching.DeviceCache
import kotlin.jvm.internal.Lambda

class IdentityManagerConfigureLambda(
    private val identityManager: IdentityManager,
    private val classId: Int,
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        return when (classId) {
            0 -> {
                // Removes every cached entry stored under the attribution key prefix.
                val deviceCache: DeviceCache = identityManager.deviceCache
                // Locking the cache means other code that also synchronizes on it cannot change
                // preferences between reading the keys and applying the removals.
                synchronized(deviceCache) {
                    val editor: SharedPreferences.Editor = deviceCache.preferences.edit()
                    for (key in deviceCache.preferences.all.keys) {
                        if (key != null) {
                            val attributionCacheKey = deviceCache.attributionCacheKey
                            if (key.startsWith(attributionCacheKey)) {
                                editor.remove(key)
                            }
                        }
                    }
                    // All queued removals are applied together in one batch.
                    editor.apply()
                }
                Unit
            }
            1 -> {
                identityManager.currentAppUserID
            }
            else -> {
                identityManager.currentAppUserID
            }
        }
    }
}
