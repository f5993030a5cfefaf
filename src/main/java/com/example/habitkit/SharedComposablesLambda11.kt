/*
 * Provides three three-argument composable bodies, chosen by classId, that read first and second
 * as different types in each branch. classId 0 draws a tinted square holding the lock icon,
 * through SharedComposablesLambda0 classId 3 and then SharedComposablesLambda12 classId 2,
 * followed by a spacer and the text in first. classId 1 splits a date list into rows of seven,
 * each row composed by a classId 2 instance. A classId 2 instance calls the shared content lambda
 * once per date. p1 is never read.
 */
package com.example.habitkit

import android.content.Context
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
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
import kotlinx.datetime.LocalDate

// classId 0: paywall message, 1: grid of weeks, 2: one week row.
class SharedComposablesLambda11(val first: Any?, val classId: Int, val second: Any?) : Function3<Any?, Any?, Any?, Any> {
    /**
     * The constructor caller must pair classId with matching first and second types. For example,
     * classId 1 needs an ArrayList and a ComposableLambdaImpl, or the casts below throw.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        when (classId) {
            0 -> {
                val text = first as String
                val context = second as Context
                val composer = p2 as ComposerImpl
                val changed = p3 as Int
                // Three-argument skip test: with changed = 16, 16 and 0x11 is 16, so a skipping
                // composer skips the group. With changed = 17 the masked value is 17 and the body
                // composes.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val size = GlanceThemeKt.size_3ABfNKs(25.0f)
                    // The purple color comes from mappingLightMode500. A missing key would make
                    // this cast fail instead of falling back to another color.
                    val color = TailwindColors.mappingLightMode500["purple"] as Color
                    // Same color at alpha 0.2, so the square is a faint purple tint behind the
                    // icon.
                    val alpha = Color.`copy_wmQWz5c$default`(color.value, 0.2f)
                    SQLite.Box(
                        UtilsKt.cornerRadius_3ABfNKs(BundleKt.background(size, FixedColorProvider(alpha)), 5.0f), null,
                        ThreadMap_jvmKt.rememberComposableLambda(
                            -15332671,
                            SharedComposablesLambda0(context, 3), composer
                        ), composer, 384, 2
                    )
                    // A spacer of height 5 separates the icon square from the message text.
                    ImageKt.Spacer(GlanceThemeKt.height_3ABfNKs(GlanceModifier.Companion, 5.0f), composer, 0)
                    val onBackground = (composer.consume(CompositionLocalsKt.LocalColors) as DynamicThemeColorProviders).onBackground
                    val sp = SQLite.getSp(9)
                    // The text color comes from the theme onBackground provider, so it follows the
                    // current Glance theme.
                    BundleKt.Text(text, null, TextStyle(onBackground, TextUnit(sp), null, null, 124), 1, composer, 3072, 2)
                }
            }
            1 -> {
                val dates = first as ArrayList<*>
                val content = second as ComposableLambdaImpl
                val composer = p2 as ComposerImpl
                val changed = p3 as Int
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // chunked(7) gives full rows of seven plus one shorter last row: 30 dates
                    // become five rows, four of 7 and one of 2. An empty list gives no rows.
                    val weeks = dates.chunked(7)
                    for (week in weeks) {
                        // Each row gets a new classId 2 instance that captures this week and the
                        // caller's content lambda.
                        BundleKt.Row_lMAjyxE(
                            null, 1,
                            ThreadMap_jvmKt.rememberComposableLambda(
                                952113318,
                                SharedComposablesLambda11(week, 2, content), composer
                            ), composer, 3072, 3
                        )
                    }
                }
            }
            else -> {
                val week = first as List<*>
                val content = second as ComposableLambdaImpl
                val composer = p2 as ComposerImpl
                val changed = p3 as Int
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    for (date in week) {
                        // Each element is cast to LocalDate, then content is called with changed
                        // 0, so every cell is composed without skip hints.
                        content.invoke(date as LocalDate, composer, 0)
                    }
                }
            }
        }
        return Unit
    }
}
