/*
 * Holds the arguments of a bitmap image call. When invoked with a composer, it calls
 * ImageKt.Image_GCr5PR4 again with those stored arguments.
 */
package androidx.glance

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

public class ImageKtLambda_1 : Function2<ComposerImpl, Int, Unit> {
  @JvmField val imageProvider: BitmapImageProvider

  @JvmField val contentDescription: String?

  @JvmField val modifier: GlanceModifier

  @JvmField val contentScale: Int

  @JvmField val colorFilter: ColorFilter?

  @JvmField val changed: Int

  /**
   * Passed unchanged as the last argument of the image call.
   */
  @JvmField val default: Int

  constructor(imageProvider: BitmapImageProvider, contentDescription: String?,
      modifier: GlanceModifier, contentScale: Int, colorFilter: ColorFilter?, changed: Int, default: Int) {
    this.imageProvider = imageProvider
    this.contentDescription = contentDescription
    this.modifier = modifier
    this.contentScale = contentScale
    this.colorFilter = colorFilter
    this.changed = changed
    this.default = default
  }

  override fun invoke(composer: ComposerImpl, unchangedInt: Int) {
    // Sets the lowest bit of changed before updateChangedFlags. The int the composer passes in is
    // not used.
    val i = AnchoredGroupPath.updateChangedFlags(changed or 0x1)
    ImageKt.Image_GCr5PR4(imageProvider,  contentDescription,
         modifier,  contentScale,  colorFilter, composer,
         i,  default)
  }
}
