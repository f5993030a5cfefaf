/*
 * Wraps an InputConnection so content an input method commits is delivered to an AppCompatEditText
 * as received content. commitContent may request read permission and store the InputContentInfo in
 * a copied options bundle. It builds a ClipData from the info's description and content URI, and
 * wraps that in a ContentInfoCompat builder chosen by API level. A null result from
 * performReceiveContent counts as consumed; otherwise the call falls through to the wrapped
 * connection.
 */
package androidx.core.view.inputmethod

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.view.inputmethod.InputContentInfo

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat

import com.facebook.AccessTokenCache
import com.facebook.ProfileCache

class `InputConnectionCompat$1`(
    inputConnection: InputConnection,
    @JvmField val `val$listener`: `InputConnectionCompat$$ExternalSyntheticLambda0`):
    InputConnectionWrapper(inputConnection, false)
{
    override fun commitContent(inputContentInfo: InputContentInfo?, flags: Int, opts: Bundle?): Boolean {
        var mutableOpts = opts
        val cache = if (inputContentInfo == null) null else AccessTokenCache(6, ProfileCache(8, inputContentInfo))
        val view = `val$listener`.`f$0` as AppCompatEditText

        // Permission is requested only when the grant flag is set. If the request throws, a
        // warning is logged and the wrapped connection handles the call.
        if (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION != 0) {
            try {
                val contentInfo = (cache!!.sharedPreferences as ProfileCache).sharedPreferences as InputContentInfo
                contentInfo.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return super.commitContent(inputContentInfo, flags, opts)
            }
            val unwrappedInputContentInfo = (cache!!.sharedPreferences as ProfileCache).sharedPreferences as InputContentInfo

            // Copies the bundle so the caller's opts stay unchanged; null becomes an empty bundle.
            mutableOpts = when(opts) {
                null -> Bundle()
                else -> Bundle(opts)
            }
            // Without the grant flag this step is skipped, and the extras stay the original opts.
            mutableOpts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", unwrappedInputContentInfo)
        }
        val unwrappedInputContentInfo = (cache!!.sharedPreferences as ProfileCache).sharedPreferences as InputContentInfo
        val clip = ClipData(unwrappedInputContentInfo.description, ClipData.Item(unwrappedInputContentInfo.contentUri))
        // source 2: content inserted by the input method
        val builder: ContentInfoCompat.BuilderCompat = if (Build.VERSION.SDK_INT >= 31) {
            // API 31 and above uses Compat31Impl, while older levels set the clip and source
            // fields directly.
            ContentInfoCompat.Compat31Impl(clip, 2)
        } else {
            ContentInfoCompat.CompatImpl().also {
                it.mClip = clip
                it.mSource = 2
            }
        }

        builder.setLinkUri(unwrappedInputContentInfo.linkUri)
        builder.setExtras(mutableOpts)
        // A null result means the view took the whole payload. Any remainder goes to the wrapped
        // connection with the original arguments.
        return ViewCompat.performReceiveContent(view, builder.build()).let {
            when (it) {
                null -> true
                else -> super.commitContent(inputContentInfo, flags, opts)
            }
        }
    }
}
