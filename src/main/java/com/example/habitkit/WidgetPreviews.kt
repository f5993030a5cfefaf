/*
 * Publishes or removes generated widget-picker previews for three Glance receivers, based on
 * stored core data. If no real habits are found, the previews are removed and the stored publish
 * time is cleared. Otherwise, receivers are republished when the last full publish is stale or a
 * receiver has no home-screen preview. The publish time is saved only when every set call in this
 * run succeeds.
 */
package com.example.habitkit

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import androidx.collection.MutableIntSet
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import es.antonborri.home_widget.HomeWidgetPlugin
import kotlin.reflect.KClass

/**
 * Widget seçicideki oluşturulmuş önizlemeleri yayınlar ya da kaldırır.
 */
object WidgetPreviews {
    private const val PREFS = "com.example.habitkit"
    private const val KEY_PUBLISHED_AT = "widget_previews_published_at"
    /**
     * Six hours, which is 21,600,000 ms.
     */
    private const val PREVIEW_MAX_AGE_MS = 6L * 60 * 60 * 1000

    suspend fun publish(context: Context) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // True only if the data decodes, isPro is set, legacyOverride is not, and at least one
        // habit is not archived. A failed decode gives false.
        val hasRealHabits = CoreWidgetDataRepo.decodeCoreData(
                HomeWidgetPlugin.getData(context).getString("core_data", "default")
            )?.let { it.isPro && !it.legacyOverride && it.habits.isNotEmpty() && it.habits.any { h -> !h.archived } }
            ?: false

        val appWidgetManager = AppWidgetManager.getInstance(context)
        val receivers = listOf<KClass<out GlanceAppWidgetReceiver>>(
            MediumSingleHabitWidgetProvider::class,
            SmallSingleHabitWidgetProvider::class,
            CompactHabitListWidgetProvider::class,
        )
        val providers = appWidgetManager.getInstalledProvidersForPackage(context.packageName, null)
        if (!hasRealHabits) {
            // Gösterilecek alışkanlık yok: mevcut önizlemeler kaldırılır.
            receivers.filter { it.hasPreview(providers) }.forEach {
                appWidgetManager.removeWidgetPreview(ComponentName(context, it.java), AppWidgetProviderInfo.WIDGET_CATEGORY_HOME_SCREEN)
            }
            // With the key gone, getLong reads 0, so the next publish with habits treats every
            // receiver as stale.
            prefs.edit().remove(KEY_PUBLISHED_AT).apply()
            return
        }

        // Önizlemeler en fazla PREVIEW_MAX_AGE_MS aralıkla yenilenir.
        val isStale = System.currentTimeMillis() - prefs.getLong(KEY_PUBLISHED_AT, 0L) >= PREVIEW_MAX_AGE_MS
        val glanceManager = GlanceAppWidgetManager(context)
        // When nothing has been stored, the time reads as 0, so isStale is true on the first run.
        var allOk = true
        for (receiver in receivers) {
            // Example: published two hours ago, so not stale. A receiver that already has a
            // preview is skipped, but one with no home-screen preview is still published.
            if (!isStale && receiver.hasPreview(providers)) {
                continue
            }
            // The set holds one element, the bitwise OR of the three category flags.
            val categories = MutableIntSet(1).apply {
                add(
                    AppWidgetProviderInfo.WIDGET_CATEGORY_HOME_SCREEN or
                        AppWidgetProviderInfo.WIDGET_CATEGORY_KEYGUARD or
                        AppWidgetProviderInfo.WIDGET_CATEGORY_SEARCHBOX
                )
            }
            val result = glanceManager.setWidgetPreviews(receiver, categories)
            // 0 dışındaki sonuçlar başarısızlık sayılır.
            if (result != GlanceAppWidgetManager.SET_WIDGET_PREVIEWS_RESULT_SUCCESS) {
                // A single failure leaves the earlier timestamp unchanged, so the next call
                // retries again.
                allOk = false
            }
        }
        if (allOk) {
            prefs.edit().putLong(KEY_PUBLISHED_AT, System.currentTimeMillis()).apply()
        }
    }

    /**
     * Matches the installed provider by class name. The result is true only when its generated
     * preview categories include the home screen, and false when no provider matches.
     */
    private fun KClass<out GlanceAppWidgetReceiver>.hasPreview(
        providers: List<AppWidgetProviderInfo>
    ): Boolean {
        val className = java.name
        return providers.firstOrNull { it.provider.className == className }
            ?.let { (it.generatedPreviewCategories and AppWidgetProviderInfo.WIDGET_CATEGORY_HOME_SCREEN) != 0 }
            ?: false
    }
}
