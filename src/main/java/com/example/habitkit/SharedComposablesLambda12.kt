/*
 * Draws three small pieces of widget chrome, chosen by classId, that the other lambdas here use as
 * content. classId 0 draws the refresh hint: a faint purple square, a spacer and fixed text. Its
 * square holds SharedComposablesLambda0 classId 2, which wraps classId 1 of this class. classIds 1
 * and 2 draw a 12 sp FaIcon, "custom_refresh" or "lock", in the theme onBackground color. p1 is
 * never read.
 */
package com.example.habitkit

import android.content.Context
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.core.os.BundleKt
import androidx.glance.CompositionLocalsKt
import androidx.glance.GlanceModifier
import androidx.glance.GlanceThemeKt
import androidx.glance.ImageKt
import androidx.glance.appwidget.UtilsKt
import androidx.glance.color.DynamicThemeColorProviders
import androidx.glance.text.TextStyle
import androidx.glance.unit.FixedColorProvider
import androidx.sqlite.SQLite
import kotlin.jvm.functions.Function3

// classId 0: refresh hint, 1: refresh icon, 2: lock icon.
class SharedComposablesLambda12(val context: Context, val classId: Int) : Function3<Any?, Any?, Any?, Any> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?
    ): Any {
        // Composer and flags come from p2 and p3. Unlike the SharedComposablesLambda11 branches,
        // these casts run before the classId is checked.
        val composer = p2 as ComposerImpl
        val changed = p3 as Int
        when (classId) {
            0 -> {
                // With changed = 16, 16 and 0x11 equals 16, so a skipping composer skips the
                // group. Any other masked value composes the body.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Uses the same 25-size square, 0.2 purple tint and radius 5 as
                    // SharedComposablesLambda11 classId 0, but holds the refresh icon instead of
                    // the lock.
                    val size = GlanceThemeKt.size_3ABfNKs(25.0f)
                    val color = TailwindColors.mappingLightMode500["purple"] as Color
                    val alpha = Color.`copy_wmQWz5c$default`(color.value, 0.2f)
                    SQLite.Box(
                        UtilsKt.cornerRadius_3ABfNKs(BundleKt.background(size, FixedColorProvider(alpha)), 5.0f), null,
                        ThreadMap_jvmKt.rememberComposableLambda(
                            -1349646044,
                            SharedComposablesLambda0(context, 2), composer
                        ), composer, 384, 2
                    )
                    ImageKt.Spacer(GlanceThemeKt.height_3ABfNKs(GlanceModifier.Companion, 5.0f), composer, 0)
                    val onBackground = (composer.consume(CompositionLocalsKt.LocalColors) as DynamicThemeColorProviders).onBackground
                    val sp = SQLite.getSp(9)
                    // The message is a fixed English string, not a value passed in by the caller.
                    BundleKt.Text(
                        "Open app to refresh widget", null,
                        TextStyle(onBackground, TextUnit(sp), null, null, 124), 1, composer, 3078, 2
                    )
                }
            }
            1 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // getColor_vNxB06k resolves the onBackground provider against context into a
                    // concrete color before FaIcon receives it.
                    HabitGrid.FaIcon_Myekltk(
                        "custom_refresh", SQLite.getSp(12),
                        (composer.consume(CompositionLocalsKt.LocalColors) as DynamicThemeColorProviders).onBackground
                            .getColor_vNxB06k(context), composer, 438
                    )
                }
            }
            else -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    HabitGrid.FaIcon_Myekltk(
                        "lock", SQLite.getSp(12),
                        (composer.consume(CompositionLocalsKt.LocalColors) as DynamicThemeColorProviders).onBackground
                            .getColor_vNxB06k(context), composer, 438
                    )
                }
            }
        }
        return Unit
    }

}
