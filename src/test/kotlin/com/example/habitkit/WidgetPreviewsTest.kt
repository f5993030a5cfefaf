/*
 * Checks that running the medium single-habit sync worker publishes home-screen widget-picker
 * previews for all three widget providers, skips republishing when nothing changed, and removes
 * them once core data says isPro is false. PreviewPlatform stands in for AppWidgetManager under
 * Robolectric, so setWidgetPreview, getWidgetPreview and removeWidgetPreview read and write one
 * map. Each test stores core data and calls sync, then reads previews back through homePreview. It
 * also checks the publish timestamp in the app's preferences.
 */
package com.example.habitkit

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.os.Looper
import android.os.UserHandle
import android.widget.FrameLayout
import android.widget.RemoteViews
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager
import java.time.Duration

/**
 * The widget picker's previews as Android 15 keeps them: one a provider and category, reported back
 * in the provider's generatedPreviewCategories and listed among the package's providers (Robolectric
 * keeps one a category for all providers, and lists no provider for a package).
 */
@Implements(AppWidgetManager::class)
class PreviewPlatform : ShadowAppWidgetManager() {
    /**
     * Keyed by provider and a single category bit, so a preview set for several categories at once
     * is stored once per bit.
     */
    private val previews = HashMap<Pair<ComponentName, Int>, RemoteViews>()

    /**
     * Searches Robolectric's installed providers; first throws NoSuchElementException for a
     * provider that was never installed, so previews can be set or removed only for installed
     * widgets.
     */
    private fun info(provider: ComponentName) = installedProviders.first { it.provider == provider }

    @Implementation(minSdk = 35)
    override fun setWidgetPreview(provider: ComponentName, categories: Int, preview: RemoteViews): Boolean {
        // Splits the mask into single bits: categories 3 stores the same RemoteViews under bits 1
        // and 2, and bits above 4 are ignored.
        for (bit in listOf(1, 2, 4)) if (categories and bit != 0) previews[provider to bit] = preview
        // Mutates the AppWidgetProviderInfo object held in installedProviders, so later provider
        // listings report the new categories.
        info(provider).generatedPreviewCategories = info(provider).generatedPreviewCategories or categories
        return true
    }

    /**
     * The user is ignored, and category must be one bit: a combined mask such as 3 matches no key
     * and gives null.
     */
    @Implementation(minSdk = 35)
    override fun getWidgetPreview(provider: ComponentName, user: UserHandle?, category: Int): RemoteViews? =
        previews[provider to category]

    /**
     * Robolectric lists no providers for a package on its own; this filters the installed ones by
     * package name and ignores the profile.
     */
    @Implementation
    override fun getInstalledProvidersForPackage(packageName: String, profile: UserHandle?): List<AppWidgetProviderInfo> =
        installedProviders.filter { it.provider.packageName == packageName }

    @Implementation(minSdk = 35)
    override fun removeWidgetPreview(provider: ComponentName, categories: Int) {
        for (bit in listOf(1, 2, 4)) if (categories and bit != 0) previews.remove(provider to bit)
        // Clears only the given bits: a provider holding 3 that has 1 removed keeps 2.
        info(provider).generatedPreviewCategories = info(provider).generatedPreviewCategories and categories.inv()
    }
}

@Config(shadows = [PreviewPlatform::class])
@RunWith(RobolectricTestRunner::class)
class WidgetPreviewsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val manager get() = AppWidgetManager.getInstance(context)
    private val compact get() = ComponentName(context, CompactHabitListWidgetProvider::class.java)

    @Before
    fun start() {
        WidgetHost.startWorkManager(context)
        // The three widgets are installed; none is placed.
        listOf(CompactHabitListWidgetProvider::class.java, SmallSingleHabitWidgetProvider::class.java, MediumSingleHabitWidgetProvider::class.java)
            .forEachIndexed { i, receiver -> WidgetHost.bind(context, receiver, 30 + i, 300, 200) }
    }

    /**
     * Enqueues one sync and returns only when it has finished and no work tagged with a name
     * ending in SyncWorker is running; it fails after 20 seconds or if the sync did not succeed.
     */
    private fun sync() {
        val work = OneTimeWorkRequest.Builder(MediumSingleHabitWidgetSyncWorker::class.java).build()
        WorkManager.getInstance(context).enqueue(work)
        val deadline = System.currentTimeMillis() + 20_000
        // The widgets' own periodic syncs, started as they draw, run beside it: wait for them too
        // (Glance's session workers run on as long as their widgets do).
        val running = WorkQuery.Builder.fromStates(listOf(WorkInfo.State.RUNNING)).build()
        // A missing WorkInfo or state yields null, and != true keeps the loop going for it as for
        // an unfinished state.
        while (WorkManager.getInstance(context).getWorkInfoById(work.id).get()?.state?.isFinished != true ||
            WorkManager.getInstance(context).getWorkInfos(running).get().any { info -> info.tags.any { it.endsWith("SyncWorker") } }
        ) {
            check(System.currentTimeMillis() < deadline) { "sync did not finish" }
            // Each round advances the main looper by 50 ms so its posted and delayed work fires,
            // then sleeps so WorkManager's background threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(context).getWorkInfoById(work.id).get()!!.state)
    }

    private fun homePreview(provider: ComponentName) =
        manager.getWidgetPreview(provider, null, AppWidgetProviderInfo.WIDGET_CATEGORY_HOME_SCREEN)

    @Test
    fun syncPublishesPreviewsOfTheHabitsAtMostEverySixHours() {
        storeCoreData(context, coreData(habit("read", "blue") + "," + habit("water", "cyan")))
        sync()
        val preview = homePreview(compact)
        assertNotNull(preview)
        for (receiver in listOf(SmallSingleHabitWidgetProvider::class.java, MediumSingleHabitWidgetProvider::class.java)) {
            assertNotNull(homePreview(ComponentName(context, receiver)))
        }
        // The smallest preview size has room for the first habit's row.
        val shown = WidgetHost.describe(preview!!.apply(context, FrameLayout(context)))
        assertTrue(shown.toString(), "cell #263B82F6" in shown)
        // Publishing records when it happened under this key in the app's preferences.
        assertTrue(context.getSharedPreferences("com.example.habitkit", Context.MODE_PRIVATE).contains("widget_previews_published_at"))
        // Within six hours, with every preview in place, nothing is published again.
        sync()
        // assertSame rather than assertEquals: the shadow hands back the stored object, so the
        // same instance shows that no new preview was set.
        assertSame(preview, homePreview(compact))
    }

    @Test
    fun syncRemovesThePreviewsWithoutPro() {
        storeCoreData(context, coreData(habit("read", "blue")))
        sync()
        assertNotNull(homePreview(compact))
        // The same habit with isPro false; the next sync must remove the preview and drop the
        // timestamp key.
        storeCoreData(context, coreData(habit("read", "blue"), isPro = false))
        sync()
        assertNull(homePreview(compact))
        assertTrue(!context.getSharedPreferences("com.example.habitkit", Context.MODE_PRIVATE).contains("widget_previews_published_at"))
    }
}
