/*
 * Runs two flows through MainActivity for a signed-in shop. salePreviewActions opens a seeded sale
 * from the feed and waits for its PDF to be cached under cacheDir/webpdf. It then tries each
 * preview action in order: A5 paper size, download to a document URI, share chooser, WhatsApp
 * hand-off and print. reportExportsShared opens the GST reports from the More tab and checks that
 * the PDF and Excel exports are shared as non-empty files of the right MIME type. Robolectric
 * shadows stand in for the document picker's result, the content resolver's output stream and the
 * package manager.
 */
package com.evtano.app.ui.screens.preview

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import com.evtano.app.AppHarness
import com.evtano.app.AppHarness.waitForText
import com.evtano.app.MainActivity
import com.evtano.app.R
import com.evtano.app.ShadowPrintManager
import com.evtano.app.ui.screens.ShopSeed
import com.evtano.app.ui.screens.pump
import com.evtano.app.ui.screens.scrollToText
import com.evtano.app.ui.screens.sharedFile
import com.evtano.app.ui.screens.started
import com.evtano.app.ui.screens.tap
import com.evtano.app.utils.AppNotice
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
class DocumentsAppTest {
    val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain = AppHarness.signedIn(rule) { token ->
        ShopSeed.saleWithPayment(token)
        val ctx = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Registers a package named com.whatsapp with the shadow package manager so the WhatsApp
        // button has an installed app to target.
        shadowOf(ctx.packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
    }

    private fun s(id: Int) = rule.activity.getString(id)
    /** H16: a sale's preview - paper size, download, share, WhatsApp, print. */
    @Test
    fun salePreviewActions() {
        // Scrolls the feed until the sale entry exists; several nodes may match, so the first is
        // opened.
        rule.scrollToText(s(R.string.feed_sale_invoice))
        rule.onAllNodesWithText(s(R.string.feed_sale_invoice), substring = true).onFirst().performClick()
        rule.waitForText(s(R.string.inv_tap_preview))
        rule.onAllNodesWithText(s(R.string.inv_tap_preview)).onLast().performClick()
        rule.waitForText(s(R.string.paper_size))
        // the preview fetches the stand-in's PDF of the sale first; the actions then reuse it
        rule.waitUntil(15_000) { pump(); File(rule.activity.cacheDir, "webpdf").listFiles().orEmpty().any { it.name.endsWith(".pdf") } }
        rule.onNodeWithText("A5").performClick()
        val out = ByteArrayOutputStream()
        val saveAs = Uri.parse("content://docs/sale.pdf")
        shadowOf(rule.activity.contentResolver).registerOutputStream(saveAs, out)
        rule.onNodeWithText(s(R.string.download_pdf)).performClick()
        // Download asks for a document through startActivityForResult; the test answers that
        // request itself with RESULT_OK and the registered URI.
        val req = shadowOf(rule.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, req.intent.action)
        shadowOf(rule.activity).receiveResult(req.intent, Activity.RESULT_OK, Intent().setData(saveAs))
        // On a 25 s timeout, throws an AssertionError that lists every text on screen, with the
        // timeout as its cause, to show what the screen held.
        runCatching { rule.waitUntil(25_000) { pump(); out.size() > 0 } }.onFailure {
            throw AssertionError(rule.onAllNodes(androidx.compose.ui.test.SemanticsMatcher.keyIsDefined(androidx.compose.ui.semantics.SemanticsProperties.Text))
                .fetchSemanticsNodes().map { n -> n.config[androidx.compose.ui.semantics.SemanticsProperties.Text].joinToString() }.toString(), it)
        }
        // A PDF file begins with the bytes "%PDF".
        assertEquals("%PDF", String(out.toByteArray().take(4).toByteArray()))
        rule.onNodeWithText(s(R.string.share_pdf)).performClick()
        val (pdf, mime) = sharedFile(rule.started { it.action == Intent.ACTION_CHOOSER })
        assertEquals("application/pdf", mime)
        // The file path is the failure message, and the file must not be empty.
        assertTrue(pdf.path, pdf.length() > 0)
        // the buttons wait while an action winds up; the "saved" snackbar may still lie over them
        fun tapWhenFree(label: Int) {
            // assertIsEnabled failures are caught by runCatching, so the poll keeps going until
            // the button is enabled or 15 s pass.
            rule.waitUntil(15_000) { pump(); runCatching { rule.onNodeWithText(s(label)).assertIsEnabled() }.isSuccess }
            rule.onNodeWithText(s(label)).tap()
        }
        // WhatsApp (installed here) is handed the PDF, the caption and the customer's number
        tapWhenFree(R.string.whatsapp)
        // The WhatsApp hand-off is the started intent aimed at the com.whatsapp package.
        val wa = rule.started { it.`package` == "com.whatsapp" }
        assertEquals("application/pdf", wa.type)
        assertTrue(wa.getStringExtra(Intent.EXTRA_TEXT)!!, wa.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Ravi Stores"))
        // The expected jid is 91 followed by the ten-digit number and "@s.whatsapp.net".
        assertEquals("919876543210@s.whatsapp.net", wa.getStringExtra("jid"))
        // print: the system print service (a test stand-in here) is handed the PDF itself
        ShadowPrintManager.jobs.clear()
        tapWhenFree(R.string.print_bill)
        rule.waitUntil(15_000) { pump(); ShadowPrintManager.jobs.isNotEmpty() }
        // The second element of the single recorded job holds the printed bytes, which must start
        // with "%PDF".
        assertEquals("%PDF", String(ShadowPrintManager.jobs.single().second.take(4).toByteArray()))
    }

    /** H17: report export service - GST reports exported to PDF and Excel and shared. */
    @Test
    fun reportExportsShared() {
        rule.waitForText(s(R.string.recent_activity))
        rule.onNodeWithText(s(R.string.nav_more)).performClick()
        rule.scrollToText(s(R.string.fy_title))
        rule.onNodeWithText(s(R.string.fy_title)).performClick()
        rule.onNodeWithText(s(R.string.fy_gst_reports)).performClick()
        // Each pair is a button label and the MIME type its shared file must have; the second type
        // is the one for .xlsx workbooks.
        for ((label, type) in listOf(R.string.download_pdf to "application/pdf", R.string.export_excel to "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
            rule.scrollToText(s(label))
            // through the button's semantics: the list may still move as the report settles; a tap
            // that opened nothing is tried once more, as a user would
            val shared = { i: Intent -> i.action == Intent.ACTION_CHOOSER && i.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)?.type == type }
            rule.onNodeWithText(s(label)).tap()
            // If started finds no matching chooser it throws; the button is then tapped once more,
            // and a second failure fails the test.
            val chooser = runCatching { rule.started(shared) }.getOrElse { rule.onNodeWithText(s(label)).tap(); rule.started(shared) }
            val (file, mime) = sharedFile(chooser)
            assertEquals(type, mime)
            assertTrue(file.path, file.length() > 0)
        }
    }
}
