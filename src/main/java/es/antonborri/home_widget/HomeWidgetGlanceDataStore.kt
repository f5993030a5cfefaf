/*
 * Presents a SharedPreferences as a DataStore of HomeWidgetGlanceState. Each updateData call and
 * each collection of data wraps the same preferences in a fresh state object.
 */
package es.antonborri.home_widget

import android.content.SharedPreferences
import androidx.datastore.core.DataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** DataStore that retrieves its data from the shared preferences. */
internal class HomeWidgetGlanceDataStore(
    private val preferences: SharedPreferences,
) : DataStore<HomeWidgetGlanceState> {
    /**
     * The transform's result is returned to the caller; this class does not store it.
     */
    override suspend fun updateData(
        transform: suspend (HomeWidgetGlanceState) -> HomeWidgetGlanceState
    ): HomeWidgetGlanceState =
        transform(HomeWidgetGlanceState(preferences))

    /**
     * Each collection emits one snapshot and then completes, so later preference changes are not
     * pushed to collectors.
     */
    override val data: Flow<HomeWidgetGlanceState> =
        flow { emit(HomeWidgetGlanceState(preferences)) }

}
