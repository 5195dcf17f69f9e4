package com.evtano.app.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

/** Builds UPI payment links and renders them as a QR [Bitmap]. */
object QrCode {

    fun upiLink(upiId: String, payeeName: String, amount: Double? = null, note: String? = null): String {
        // The UPI id keeps its '@' unescaped, and the payee name is cut to 50 characters before
        // encoding.
        val sb = StringBuilder("upi://pay?pa=")
            .append(Uri.encode(upiId.trim(), "@"))
            .append("&pn=").append(Uri.encode(payeeName.trim().take(50)))
        // A null, zero or negative amount omits am. Locale.US forces a dot as the decimal
        // separator, so 150.5 becomes 150.50.
        if (amount != null && amount > 0) sb.append("&am=").append("%.2f".format(Locale.US, amount))
        sb.append("&cu=INR")
        // A null or blank note is skipped; otherwise it is trimmed and cut to 40 characters before
        // encoding.
        note?.trim()?.takeIf { it.isNotEmpty() }?.let { sb.append("&tn=").append(Uri.encode(it.take(40))) }
        return sb.toString()
    }

    @Throws(WriterException::class)
    fun encode(text: String, sizePx: Int): Bitmap {
        val hints = mapOf(
            EncodeHintType.MARGIN to 1,
            EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.M,
            EncodeHintType.CHARACTER_SET to "UTF-8"
        )
        // The matrix can be larger than sizePx when the code needs more modules, so the bitmap
        // takes m's own width and height.
        val m = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, sizePx, sizePx, hints)
        val w = m.width
        val h = m.height
        val px = IntArray(w * h)
        // Fills row by row: pixel (x, y) goes to index y*w+x.
        for (y in 0 until h) for (x in 0 until w) px[y * w + x] = if (m.get(x, y)) Color.BLACK else Color.WHITE
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.RGB_565)
    }

    /** Save the QR as a PNG to app-private storage; returns the file. */
    fun savePng(context: Context, bitmap: Bitmap, baseName: String): File {
        val dir = File(context.filesDir, "reports").apply { mkdirs() }
        // Characters other than letters, digits, dot, underscore, space and hyphen become
        // underscores, then spaces do too, so "Inv #12/A" gives "Inv__12_A". An empty result falls
        // back to payment_qr.
        val safe = baseName.replace(Regex("[^A-Za-z0-9._ -]"), "_").trim().replace(' ', '_').ifEmpty { "payment_qr" }
        val file = File(dir, "${safe}.png")
        // A file of the same name is overwritten.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
