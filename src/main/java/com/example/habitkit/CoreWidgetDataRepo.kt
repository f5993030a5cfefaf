package com.example.habitkit

import android.util.Log
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.Json

object CoreWidgetDataRepo {
    fun decodeCoreData(coreDataAsString: String?): CoreWidgetData? {
        // "default" stands for no stored core_data; render the fallback.
        if (coreDataAsString == null || coreDataAsString == "default") return null
        return try {
            // Any decode failure, including a missing required field, returns null so the caller
            // renders the fallback.
            lenientJson.decodeFromString(coreDataSerializer, coreDataAsString)
        } catch (e: Exception) {
            Log.w("CoreWidgetDataRepo", "core_data not decodable - rendering fallback", e)
            null
        }
    }
    val lenientJson = Json {
        // Fields written by a newer app version are skipped instead of failing the decode.
        ignoreUnknownKeys = true
    }

    private val coreDataSerializer = CoreWidgetData.serializer()
    /**
     * A StateFlow drops a value equal to its current one. Flipping the Boolean makes every update
     * a new value.
     */
    private val _currentData = MutableStateFlow(false)
    val currentData: StateFlow<Boolean> = _currentData
    suspend fun updateWidgetData() {
        _currentData.emit(!_currentData.value)
    }
}
