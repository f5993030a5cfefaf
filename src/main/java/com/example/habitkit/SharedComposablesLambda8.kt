/*
 * Composes an empty-state widget body: a tinted, centered icon square, a spacer, and a translated
 * message taken from CoreWidgetData. The icon content is a remembered
 * GlanceThemeKt$$ExternalSyntheticLambda0 built from context, 3 and info. The same info also
 * supplies the text color provider through info.text(composer). p1 is never read.
 */
package com.example.habitkit

import android.content.Context
import androidx.appcompat.widget.TintInfo
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.core.os.BundleKt
import androidx.glance.GlanceModifier
import androidx.glance.GlanceThemeKt
import androidx.glance.`GlanceThemeKt$$ExternalSyntheticLambda0`
import androidx.glance.ImageKt
import androidx.glance.appwidget.UtilsKt
import androidx.glance.layout.Alignment
import androidx.glance.text.TextStyle
import androidx.glance.unit.FixedColorProvider
import androidx.sqlite.SQLite
import kotlin.jvm.functions.Function3

class SharedComposablesLambda8(val data: CoreWidgetData, val info: TintInfo, val context: Context) :
    Function3<Any?, Any?, Any?, Any> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?
    ): Any {
        val composer = p2 as ComposerImpl
        val changed = p3 as Int
        // With changed = 16, 16 and 0x11 is 16, so a skipping composer skips the group. With 17
        // the masked value is 17 and the body composes.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val size = GlanceThemeKt.size_3ABfNKs(28.0f)
            val color = TailwindColors.mappingLightMode500["blue"] as Color
            // The square is 28 in size, larger than the 25 squares in the other lambdas. It uses
            // blue instead of purple at alpha 0.2, with corner radius 9.
            val alpha = Color.`copy_wmQWz5c$default`(color.value, 0.2f)
            val background = UtilsKt.cornerRadius_3ABfNKs(BundleKt.background(size, FixedColorProvider(alpha)), 9.0f)
            val icon = ThreadMap_jvmKt.rememberComposableLambda(
                1025580887,
                `GlanceThemeKt$$ExternalSyntheticLambda0`(context, 3, info), composer
            )
            // Alignment.Center centers the remembered icon inside the tinted square.
            SQLite.Box(background, Alignment.Center, icon, composer, 384, 0)
            ImageKt.Spacer(GlanceThemeKt.height_3ABfNKs(GlanceModifier.Companion, 6.0f), composer, 0)
            val emptyStateTranslation = data.emptyStateTranslation
            // The message color is read from info during this composition, not from LocalColors as
            // in the other lambdas.
            val provider = info.text(composer)
            val sp = SQLite.getSp(12)
            // The message is 12 sp, with emptyStateTranslation passed through unchanged as the
            // displayed text.
            BundleKt.Text(
                emptyStateTranslation, null, TextStyle(provider, TextUnit(sp), null, null, 124), 2, composer, 3072, 2
            )
        }
        return Unit
    }
}
