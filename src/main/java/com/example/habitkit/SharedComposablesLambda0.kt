/*
 * Composes one of five Glance widget bodies, chosen by classId, each time Compose calls invoke
 * with a composer and changed flags. classId 0 and any value above 3 build a full-size, rounded
 * box with the theme background. Tapping that box opens MainActivity with a URI whose isPro
 * parameter is true. classId 0 nests a remembered classId 1 instance inside its box. classIds 1 to
 * 3 each place a different SharedComposablesLambda12 variant in a full-size column. That variant
 * chains back here, so SharedComposablesLambda0 and SharedComposablesLambda12 build each other's
 * content.
 */
package com.example.habitkit

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.core.os.BundleKt
import androidx.glance.CompositionLocalsKt
import androidx.glance.GlanceModifier
import androidx.glance.GlanceThemeKt
import androidx.glance.appwidget.AppWidgetBackgroundModifier
import androidx.glance.appwidget.UtilsKt
import androidx.glance.appwidget.action.ToggleableKt
import androidx.glance.color.DynamicThemeColorProviders
import androidx.room.util.DBUtil
import androidx.sqlite.SQLite
import androidx.tracing.Trace
import com.aldevia.habitkit.MainActivity
import kotlin.jvm.functions.Function2

// classId selects which widget content this lambda composes.
class SharedComposablesLambda0(val context: Context, val classId: Int) : Function2<Any?, Any?, Any> {
    /**
     * p1 must be a ComposerImpl and p2 an Int, or the casts throw. Every branch either composes or
     * skips its group, then returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as ComposerImpl
        val changed = p2 as Int
        val companion = GlanceModifier.Companion
        when (classId) {
            0 -> {
                // Group skip test: with changed = 2, 2 and 3 equals 2, so if the composer is
                // skipping, the old output is kept. With changed = 0 or 1 the test fails and the
                // body composes again.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Modifiers are chained in this order: full size, then the theme background
                    // color read from LocalColors through the composer, then
                    // AppWidgetBackgroundModifier. cornerRadius wraps the whole chain.
                    val modifier = UtilsKt.cornerRadius(
                        BundleKt.background(
                            GlanceThemeKt.fillMaxSize(companion),
                            (composer.consume(CompositionLocalsKt.LocalColors) as DynamicThemeColorProviders).background
                        ).then(AppWidgetBackgroundModifier)
                    )
                    // The isPro=true query goes into the intent data. SharedComposablesLambda2
                    // builds the same intent with isPro=false.
                    val uri = Uri.parse("habitKit://?isPro=true")
                    val intent = Intent(context, MainActivity::class.java)
                    intent.data = uri
                    // This action string is the same in every launch intent built in these
                    // lambdas.
                    intent.action = "es.antonborri.home_widget.action.LAUNCH"
                    // The box is clickable through actionStartActivity on the intent. Its content
                    // is a classId 1 instance remembered under a fixed key, so recomposition
                    // reuses the same lambda object.
                    SQLite.Box(
                        SQLite.clickable(modifier, ToggleableKt.`actionStartActivity$default`(intent)), null,
                        ThreadMap_jvmKt.rememberComposableLambda(
                            328195448,
                            SharedComposablesLambda0(context, 1), composer
                        ), composer, 384, 2
                    )
                }
            }
            // classIds 1, 2 and 3 differ only in remember key and in the SharedComposablesLambda12
            // classId they wrap: 1 wraps 0, 2 wraps 1 and 3 wraps 2.
            1 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Trace.Column_K4GKKTE(
                        GlanceThemeKt.fillMaxSize(companion), 1, 1,
                        ThreadMap_jvmKt.rememberComposableLambda(
                            1152988226,
                            SharedComposablesLambda12(context, 0), composer
                        ), composer, 3072, 0
                    )
                }
            }
            2 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Trace.Column_K4GKKTE(
                        GlanceThemeKt.fillMaxSize(companion), 1, 1,
                        ThreadMap_jvmKt.rememberComposableLambda(
                            -1003595366,
                            SharedComposablesLambda12(context, 1), composer
                        ), composer, 3072, 0
                    )
                }
            }
            3 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Trace.Column_K4GKKTE(
                        GlanceThemeKt.fillMaxSize(companion), 1, 1,
                        ThreadMap_jvmKt.rememberComposableLambda(
                            1588670775,
                            SharedComposablesLambda12(context, 2), composer
                        ), composer, 3072, 0
                    )
                }
            }
            else -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Unlike classId 0, this branch adds padding of 7 between the background and
                    // AppWidgetBackgroundModifier. The box content is the static HabitGrid lambda,
                    // not a remembered instance.
                    val modifier = UtilsKt.cornerRadius(
                        DBUtil.padding_3ABfNKs(
                            BundleKt.background(
                                GlanceThemeKt.fillMaxSize(companion),
                                (composer.consume(CompositionLocalsKt.LocalColors) as DynamicThemeColorProviders).background
                            ),
                            7.0f
                        ).then(AppWidgetBackgroundModifier)
                    )
                    val uri = Uri.parse("habitKit://?isPro=true")
                    val intent = Intent(context, MainActivity::class.java)
                    intent.data = uri
                    intent.action = "es.antonborri.home_widget.action.LAUNCH"
                    SQLite.Box(
                        SQLite.clickable(modifier, ToggleableKt.`actionStartActivity$default`(intent)), null,
                        HabitGrid.`_lambda$_1883498101`, composer, 384, 2
                    )
                }
            }
        }
        return Unit
    }
}
