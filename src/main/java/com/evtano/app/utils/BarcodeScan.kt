package com.evtano.app.utils

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import java.util.UUID

/**
 * Barcode scanning for the item search: the camera app takes a picture, zxing reads the code in
 * it, and the code's text goes to the callback. A picture without a readable code, or a cancelled
 * camera, reports nothing.
 */
object BarcodeScan {

    /** Starts a scan from a screen's [context]; [onResult] gets the code's text. */
    fun start(context: Context, onResult: (String) -> Unit) {
        val activity = context.activity() ?: return
        // A one-off registration, dropped again once the camera answers.
        var launcher: ActivityResultLauncher<Void?>? = null
        launcher = activity.activityResultRegistry.register(
            "barcode-" + UUID.randomUUID(), ActivityResultContracts.TakePicturePreview()
        ) { bitmap ->
            launcher?.unregister()
            bitmap?.let(::decode)?.let(onResult)
        }
        // No camera app: nothing to scan with.
        runCatching { launcher.launch(null) }.onFailure { launcher.unregister() }
    }

    /** The text of the first barcode or QR code zxing finds in [bitmap], or null. */
    fun decode(bitmap: Bitmap): String? {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))
        return runCatching {
            MultiFormatReader().decode(image, mapOf(DecodeHintType.TRY_HARDER to true)).text
        }.getOrNull()?.trim()?.takeIf { it.isNotEmpty() }
    }

    private tailrec fun Context.activity(): ComponentActivity? = when (this) {
        is ComponentActivity -> this
        is ContextWrapper -> baseContext.activity()
        else -> null
    }
}
