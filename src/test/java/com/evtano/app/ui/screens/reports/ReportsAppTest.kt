/*
 * Checks the reports screens against three bills dated today, seeded at sign-in. They are a sale
 * of 10 Pens at 100 with 18% to a buyer with a GSTIN, a sale of 4 Rice at 50 with 5% to an
 * unregistered buyer in state 29, and a purchase of 5 Pens at 60 with 18%. The single test reads
 * the dashboard totals and top products, exports the sales register as PDF and Excel, and steps
 * through the GSTR-1 tabs and GSTR-3B. It then exports that sheet and finally switches to an empty
 * month. Each export is checked by reading back the file named in the chooser the app starts.
 */
package com.evtano.app.ui.screens.reports

import com.evtano.app.ui.screens.pump
import android.content.Intent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import com.evtano.app.AppHarness
import com.evtano.app.MainActivity
import com.evtano.app.ShadowPdfDocument
import com.evtano.app.R
import com.evtano.app.invoice.IndianCurrency
import com.evtano.app.ui.screens.tools.AppDriver
import com.evtano.app.ui.screens.tools.AppDriver.Companion.bill
import com.evtano.app.ui.screens.tools.AppDriver.Companion.party
import java.io.File
import java.util.zip.ZipFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * R1–R4 from the bottom bar's Reports: an intra-state sale to a registered buyer, an inter-state
 * sale to an unregistered one and a purchase, all today.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi", shadows = [ShadowPdfDocument::class])
class ReportsAppTest {
    /**
     * Not a rule itself; it is wrapped by the signed-in chain below.
     */
    val rule = createAndroidComposeRule<MainActivity>()
    /**
     * Bill totals used below: 10 × 100 + 18% = 1,180; 4 × 50 + 5% = 210; 5 × 60 + 18% = 354.
     */
    @get:Rule val chain = AppHarness.signedIn(rule) { t ->
        bill(t, "sales", party(t, "Asha Traders", gstin = "27AAAPA1234A1Z5"), "Pen", 10, 100, 18, "9608")
        bill(t, "sales", party(t, "Bala Kumar", state = "29"), "Rice", 4, 50, 5, "1006", pos = "29")
        bill(t, "purchases", party(t, "Mill Co", type = "supplier"), "Pen", 5, 60, 18, "9608")
    }
    private val d = AppDriver(rule)
    /**
     * Formats amounts the way the app does, so expected texts match the screen exactly.
     */
    private fun money(v: Double) = IndianCurrency.money(v)

    /** The shared file of the chooser the last export opened. */
    private fun sharedFile(): File {
        // Started activities are read from the application's shadow, with the activity's own
        // shadow as a fallback.
        val app = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        var chooser: Intent? = null
        // Polls for up to 30 s, pumping between checks so the export's work can finish. On timeout
        // it fails with the current error notice and the list of files in the reports folder.
        try { rule.waitUntil(30_000) { pump(); chooser = app.nextStartedActivity ?: shadowOf(rule.activity).nextStartedActivity; chooser != null } } catch (e: Throwable) { d.fail("no chooser; notice=${com.evtano.app.utils.AppNotice.error.value}; files=${File(rule.activity.filesDir, "reports").list()?.toList()}", e) }
        assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
        // The chooser title is the exported file's name inside filesDir/reports.
        val title = chooser!!.getCharSequenceExtra(Intent.EXTRA_TITLE).toString()
        // A missing file has length 0, so this also catches a title that names no file.
        return File(rule.activity.filesDir, "reports/$title").also { assertTrue(it.path, it.length() > 0) }
    }

    @Test
    fun dashboardRegistersAndGstMonth() {
        d.home()
        d.tap(d.s(R.string.nav_reports), last = true)
        // R1: KPIs (sales 1,180 + 210; purchase 354), top products
        d.waitText(money(1390.0))
        assertTrue(d.has(money(354.0)))
        d.scrollTo(d.s(R.string.top_products)); assertTrue(d.has("Pen")); assertTrue(d.has("Rice"))
        // R2: the sales register as PDF and as Excel
        d.tap(R.string.sales_register); d.tap(R.string.export_pdf)
        val pdf = sharedFile()
        // Every PDF starts with the bytes %PDF.
        assertEquals("%PDF", pdf.readBytes().copyOf(4).decodeToString())
        d.tap(R.string.sales_register); d.tap(R.string.export_excel)
        val xlsx = sharedFile()
        // The workbook is a zip archive; all its entries are joined as text so that party names
        // can be found wherever they are stored.
        val text = ZipFile(xlsx).use { z -> z.entries().toList().joinToString { z.getInputStream(it).readBytes().decodeToString() } }
        assertTrue(text.contains("Asha Traders") && text.contains("Bala Kumar"))
        // R3: GSTR-1 split, HSN, GSTR-3B
        d.tap(R.string.fy_gst_reports)
        d.waitText(d.s(R.string.gstr1_summary))
        // B2B lists only the buyer with a GSTIN.
        d.tap(R.string.tab_b2b); d.waitText("Asha Traders"); d.check(!d.has("Bala Kumar"), "b2b only")
        d.tap(R.string.tab_b2c); d.waitText("Bala Kumar"); d.check(!d.has("Asha Traders"), "b2c only")
        d.tap(R.string.tab_hsn); d.waitText("9608"); assertTrue(d.has("1006"))
        // Output tax is 180 + 10 = 190, and input tax on the purchase is 54.
        d.tap(R.string.tab_3b); d.waitText(money(190.0)); assertTrue(d.has(money(54.0)))
        // R4: the GSTR-3B sheet exported and shared
        d.tap(R.string.export_excel)
        // The file for this export is named after the return, unlike the register exports.
        assertTrue(sharedFile().name.contains("GSTR-3B"))
        // an empty month
        d.tap(R.string.tab_b2b)
        // Picks the previous month's chip by its label, for example "Mar 2025" during April 2025;
        // every seeded bill is dated today, so that month has none.
        d.tap(java.time.YearMonth.now().minusMonths(1).format(java.time.format.DateTimeFormatter.ofPattern("MMM yyyy")))
        d.waitText(d.s(R.string.no_gst_invoices))
    }
}
