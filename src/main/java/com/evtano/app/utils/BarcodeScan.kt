package com.evtano.app.utils

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import com.evtano.app.R
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer

/**
 * Barcode and QR scanning with the camera: the camera app takes a picture and zxing reads the
 * code in it. The code's text goes to the callback; a picture without a readable code shows
 * [R.string.scan_failed].
 */
object BarcodeScan {

    private var seq = 0

    /** Opens the camera from a screen's [context] and hands the scanned text to [onResult]. */
    fun start(context: Context, onResult: (String) -> Unit) {
        val activity = context.activity() ?: return
        // A one-off registration: the launcher unregisters itself once the picture is back.
        var launcher: androidx.activity.result.ActivityResultLauncher<Void?>? = null
        launcher = activity.activityResultRegistry.register("barcode_scan_${seq++}", ActivityResultContracts.TakePicturePreview()) { picture ->
            launcher?.unregister()
            // Backing out of the camera gives no picture and no message.
            if (picture == null) return@register
            val text = decode(picture)
            if (text.isNullOrBlank()) AppNotice.showError(activity.getString(R.string.scan_failed))
            else onResult(text)
        }
        launcher.launch(null)
    }

    /** The text of the first barcode or QR code zxing finds in [bitmap], or null. */
    private fun decode(bitmap: Bitmap): String? {
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(w, h, pixels)))
        return runCatching {
            MultiFormatReader().decode(image, mapOf(DecodeHintType.TRY_HARDER to true)).text
        }.getOrNull()
    }

    private tailrec fun Context.activity(): ComponentActivity? = when (this) {
        is ComponentActivity -> this
        is ContextWrapper -> baseContext.activity()
        else -> null
    }
}
