/*
 * Holds the arguments of one of two composable calls and, when invoked with a composer, runs that
 * call again with them. The constructor used sets classId, and invoke picks the call from it. The
 * surface constructor reuses the image fields for its own arguments, so invoke casts each field
 * back to the type its branch expects.
 */
package androidx.glance

import android.content.Context
import androidx.appcompat.widget.TintInfo
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.example.habitkit.HabitGrid

public class ImageKtLambda_0 : Function2<ComposerImpl, Int, Unit> {
  /** Selects the restarted call: 0 for the image, 1 for the widget surface. */
  @JvmField val classId: Int

  @JvmField val imageProvider: Any

  @JvmField val contentDescription: String?

  @JvmField val alpha: Float

  @JvmField val modifier: Any

  @JvmField val contentScale: Int

  @JvmField val colorFilter: Any?

  // The restart flags are fixed for the image, so `changed` is not kept.
  constructor(imageProvider: AndroidResourceImageProvider, contentDescription: String?,
      alpha: Float, modifier: GlanceModifier, contentScale: Int, colorFilter: ColorFilter?,
      changed: Int) {
    this.classId = 0
    this.imageProvider = imageProvider
    this.contentDescription = contentDescription
    this.alpha = alpha
    this.modifier = modifier
    this.contentScale = contentScale
    this.colorFilter = colorFilter
  }

  /**
   * Stores the surface arguments in the image fields: context in imageProvider, info in modifier,
   * content in colorFilter and changed in contentScale. The else branch of invoke reads them back
   * from those same fields.
   */
  constructor(context: Context, info: TintInfo, alpha: Float, contentDescription: String?,
      content: ComposableLambdaImpl, changed: Int) {
    this.classId = 1
    this.imageProvider = context
    this.modifier = info
    this.alpha = alpha
    this.contentDescription = contentDescription
    this.colorFilter = content
    this.contentScale = changed
  }

  override fun invoke(composer: ComposerImpl, unchangedInt: Int) {
    when (classId) {
      0 -> {
        // Uses a fixed flag value because the image constructor does not keep changed.
        val i = AnchoredGroupPath.updateChangedFlags(0x40001)
        ImageKt.Image_f4jE5DE(imageProvider as AndroidResourceImageProvider, contentDescription, alpha,
             modifier as GlanceModifier, contentScale,
             colorFilter as ColorFilter?, composer, i)
      }
      else -> {
        // Here contentScale holds the surface's changed flags. Or-ing 0x1 sets their lowest bit
        // before they go through updateChangedFlags.
        val i = AnchoredGroupPath.updateChangedFlags(contentScale or 0x1)
        HabitGrid.WidgetSurface_942rkJo(imageProvider as Context, modifier as TintInfo, alpha,
             contentDescription, colorFilter as ComposableLambdaImpl, composer, i)
      }
    }
  }
}
