/*
 * Drives the payment-QR screen through MainActivity for a signed-in shop. The test first sets up a
 * UPI id, with an invalid one refused before a valid one is saved. It then fills an amount and a
 * note, copies the UPI id to the clipboard and shares the QR image. The shared PNG is decoded with
 * ZXing, and the text inside is compared with QrCode.upiLink built from the same id, payee name,
 * amount and note, so the encoded payload is checked and not just the fact that an image was sent.
 */
package com.evtano.app.ui.screens.paymentqr

import android.content.ClipboardManager
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.evtano.app.AppHarness
import com.evtano.app.AppHarness.waitForText
import com.evtano.app.MainActivity
import com.evtano.app.R
import com.evtano.app.ui.screens.scrollIfCan
import com.evtano.app.ui.screens.sharedFile
import com.evtano.app.ui.screens.started
import com.evtano.app.utils.QrCode
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class PaymentQrAppTest {
    val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain = AppHarness.signedIn(rule)

    private fun s(id: Int) = rule.activity.getString(id)
    /**
     * Matches an editable node by part of its label, then passes it through scrollIfCan so fields
     * further down the form can be reached.
     */
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label, substring = true)).scrollIfCan()

    /** H10: UPI set up (a bad UPI id refused with its message), QR with amount and note, UPI id copied, QR PNG shared. */
    @Test
    fun upiQrSetUpCopiedAndShared() {
        rule.waitForText(s(R.string.recent_activity))
        rule.onNodeWithText(s(R.string.qa_payment_qr)).performClick()
        // the form opens only once the shop has loaded (its bank card shows then)
        rule.waitForText(s(R.string.bank_details))
        rule.onNodeWithText(s(R.string.setup_upi_button)).performClick()
        // the set-up form takes typing once it has settled in
        rule.waitUntil(10_000) { runCatching { field(s(R.string.upi_id_field)).performTextReplacement("ravi@") }.isSuccess }
        rule.onNodeWithText(s(R.string.save_payment_setup)).scrollIfCan().performClick()
        rule.waitForText(s(R.string.upi_id_invalid))
        // A complete id replaces the refused one; once saved, the screen moves on to the QR view.
        field(s(R.string.upi_id_field)).performTextReplacement("ravi@okaxis")
        rule.onNodeWithText(s(R.string.save_payment_setup)).scrollIfCan().performClick()
        rule.waitForText(s(R.string.scan_to_pay))
        field(s(R.string.qr_amount)).performTextReplacement("250")
        field(s(R.string.qr_note_optional)).performTextReplacement("Order 12")
        rule.onNodeWithText(s(R.string.copy_upi_id)).scrollIfCan().performClick()
        // Reads the first item of the system clipboard's primary clip, which the copy button must
        // have set to the bare UPI id.
        val clip = rule.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals("ravi@okaxis", clip.getItemAt(0).text.toString())
        rule.onNodeWithText(s(R.string.share_qr)).scrollIfCan().performClick()
        // started returns the chooser intent, and sharedFile turns it into the shared file and its
        // MIME type.
        val (png, mime) = sharedFile(rule.started { it.action == Intent.ACTION_CHOOSER })
        assertEquals("image/png", mime)
        val bmp = BitmapFactory.decodeFile(png.path)
        // Copies the bitmap's ARGB pixels row by row, using the width as the stride, into the int
        // array that RGBLuminanceSource expects.
        val px = IntArray(bmp.width * bmp.height).also { bmp.getPixels(it, 0, bmp.width, 0, 0, bmp.width, bmp.height) }
        // HybridBinarizer reduces the luminance to black and white for QRCodeReader; decode throws
        // if no QR code is found, which fails the test.
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bmp.width, bmp.height, px)))).text
        // The expected link uses "Ravi Stores" as the payee and 250.0 and "Order 12" exactly as
        // typed into the form.
        assertEquals(QrCode.upiLink("ravi@okaxis", "Ravi Stores", 250.0, "Order 12"), text)
    }
}
