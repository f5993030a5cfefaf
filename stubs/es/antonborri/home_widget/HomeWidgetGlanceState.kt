// Stand-in for the home_widget plugin's Glance state: a widget's state is the plugin's preferences file,
// read through the in-tree HomeWidgetGlanceDataStore.
package es.antonborri.home_widget

import android.content.Context
import android.content.SharedPreferences
import androidx.datastore.core.DataStore
import androidx.glance.state.GlanceStateDefinition
import java.io.File

class HomeWidgetGlanceState(val preferences: SharedPreferences)

class HomeWidgetGlanceStateDefinition : GlanceStateDefinition<HomeWidgetGlanceState> {
    override suspend fun getDataStore(context: Context, fileKey: String): DataStore<HomeWidgetGlanceState> =
        HomeWidgetGlanceDataStore(HomeWidgetPlugin.getData(context))

    override fun getLocation(context: Context, fileKey: String): File =
        File(context.applicationInfo.dataDir, "shared_prefs/HomeWidgetPreferences.xml")
}
