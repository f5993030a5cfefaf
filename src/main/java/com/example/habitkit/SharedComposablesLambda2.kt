/*
 * Builds the non-Pro counterpart of the clickable widget body, with name supplied as the text to
 * show. The classId 0 variant makes a padded, rounded, full-size box that opens MainActivity with
 * an isPro=false URI. It nests a classId 1 instance of this class, made with the other
 * constructor. The classId 1 variant places SharedComposablesLambda11 classId 0 in a full-size
 * column, showing name under the lock icon.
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

// The argument order picks the variant: (context, name) is the clickable paywall box, (name, context) its column.
class SharedComposablesLambda2 private constructor(val classId: Int, val context: Context, val name: String) :
    Function2<Any?, Any?, Any> {

    /**
     * context-first order gives classId 0, the clickable outer box.
     */
    constructor(context: Context, name: String) : this(0, context, name)

    /**
     * name-first order gives classId 1, the inner column. Swapping the two arguments changes which
     * variant is built.
     */
    constructor(name: String, context: Context) : this(1, context, name)

    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as ComposerImpl
        val changed = p2 as Int
        val companion = GlanceModifier.Companion
        when (classId) {
            0 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Same chain as the padded branch of SharedComposablesLambda0: full size,
                    // theme background, padding of 7, AppWidgetBackgroundModifier, then
                    // cornerRadius.
                    val modifier = UtilsKt.cornerRadius(
                        DBUtil.padding_3ABfNKs(
                            BundleKt.background(
                                GlanceThemeKt.fillMaxSize(companion),
                                (composer.consume(CompositionLocalsKt.LocalColors) as DynamicThemeColorProviders).background
                            ),
                            7.0f
                        ).then(AppWidgetBackgroundModifier)
                    )
                    // Only the isPro value differs from the SharedComposablesLambda0 intents.
                    // MainActivity receives false here.
                    val uri = Uri.parse("habitKit://?isPro=false")
                    val intent = Intent(context, MainActivity::class.java)
                    intent.data = uri
                    intent.action = "es.antonborri.home_widget.action.LAUNCH"
                    // The box content is a classId 1 instance remembered under a fixed key, so the
                    // same context and name flow into the column.
                    SQLite.Box(
                        SQLite.clickable(modifier, ToggleableKt.`actionStartActivity$default`(intent)), null,
                        ThreadMap_jvmKt.rememberComposableLambda(
                            881554197,
                            SharedComposablesLambda2(name, context), composer
                        ), composer, 384, 2
                    )
                }
            }
            else -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The column passes name as first and context as second, which is the argument
                    // order SharedComposablesLambda11 classId 0 casts.
                    Trace.Column_K4GKKTE(
                        GlanceThemeKt.fillMaxSize(companion), 1, 1,
                        ThreadMap_jvmKt.rememberComposableLambda(
                            225784799,
                            SharedComposablesLambda11(name, 0, context), composer
                        ), composer, 3072, 0
                    )
                }
            }
        }
        return Unit
    }
}
