package com.evtano.app.ui.screens.sale

import com.evtano.app.ui.screens.pump
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import com.evtano.app.AppHarness
import com.evtano.app.AppHarness.waitForText
import com.evtano.app.MainActivity
import com.evtano.app.R
import com.evtano.app.ShadowPrintManager
import com.evtano.app.data.remote.BillKoroApi
import com.evtano.app.ui.screens.pairPrinter
import com.evtano.app.ui.screens.printedBytes
import com.evtano.app.ui.screens.scrollIfCan
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Sales jobs (JOBS.md P1–P14) driven from MainActivity against the books stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class SalesAppTest {
    val rule = createAndroidComposeRule<MainActivity>()
    private val seeded = HashMap<String, String>()
    private var method = ""
    @get:Rule val chain = RuleChain.outerRule { base, d -> method = d.methodName; base }.around(AppHarness.signedIn(rule) { token ->
        seeded["asha"] = post("books/parties", JSONObject().put("type", "customer").put("name", "Asha")
            .put("phone", "9800000001").put("billing_state_code", "27"), token)
        seeded["pen"] = item("Pen", "100", "18", "10", token)
        seeded["ink"] = item("Ink", "50", "12", "5", token)
        if (method.startsWith("bills")) { sale("1", paid = true); sale("2", paid = false) }
    }).around(object : TestWatcher() {
        override fun failed(e: Throwable, d: Description) {
            shot(d.methodName)
            println(rule.onAllNodes(hasText("", substring = true)).fetchSemanticsNodes().map { it.config.getOrNull(SemanticsProperties.Text) })
        }
    })

    private fun s(id: Int, vararg a: Any) = rule.activity.getString(id, *a)
    private val api get() = BillKoroApi(ApplicationProvider.getApplicationContext())
    private fun post(path: String, body: JSONObject, token: String = AppHarness.token) =
        runBlocking { api.postJson(path, body, token) }.optString("id")
    private fun item(name: String, price: String, gst: String, stock: String, token: String) = post("books/items",
        JSONObject().put("type", "product").put("name", name).put("hsn_code", "9608").put("gst_rate", gst)
            .put("unit", "Pcs").put("sale_price", price).put("purchase_price", "60").put("opening_stock", stock), token)
    private fun sale(qty: String, paid: Boolean) = post("books/sales", JSONObject().put("party_id", seeded["asha"])
        .put("transaction_date", LocalDate.now().toString()).put("round_off_enabled", 1).put("mark_paid", if (paid) 1 else 0)
        .put("items", JSONArray().put(JSONObject().put("item_id", seeded["pen"]).put("item_name", "Pen").put("unit", "Pcs")
            .put("quantity", qty).put("price_per_unit", "100").put("price_includes_tax", 0).put("discount_percentage", "0")
            .put("tax_rate_value", "18"))))
    /** The stand-in's record of bill [number] (books/snapshot), or null when it is gone. */
    private fun txn(number: String): JSONObject? {
        val all = runBlocking { api.get("books/snapshot", AppHarness.token) }.getJSONArray("transactions")
        return (0 until all.length()).map { all.getJSONObject(it) }.firstOrNull { it.getString("number") == number }
    }

    private fun tap(text: String, last: Boolean = false) {
        rule.waitForText(text)
        val nodes = rule.onAllNodes(hasText(text) and hasClickAction())
        (if (last) nodes.onLast() else nodes.onFirst()).performClick()
        rule.waitForIdle()
    }
    private fun field(label: String): SemanticsNodeInteraction {
        rule.waitUntil(10_000) { rule.onAllNodes(hasSetTextAction() and hasText(label, substring = true)).fetchSemanticsNodes().isNotEmpty() }
        return rule.onAllNodes(hasSetTextAction() and hasText(label, substring = true)).onFirst()
    }
    private fun type(label: String, value: String) { field(label).performTextReplacement(value); rule.waitForIdle() }
    private fun gone(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }
    private fun shot(name: String) = rule.activityRule.scenario.onActivity { AppHarness.screenshot(name) }

    /** Waits for the next started activity (a share chooser or WhatsApp) and returns its file's bytes. */
    private fun sharedFile(): Pair<Intent, ByteArray> {
        val app = shadowOf(rule.activity.application)
        // The main looper is pumped while waiting, so the share's coroutine can resume there.
        rule.waitUntil(15_000) { shadowOf(Looper.getMainLooper()).idle(); app.peekNextStartedActivity() != null }
        val started = app.nextStartedActivity
        val send = if (started.action == Intent.ACTION_CHOOSER) started.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!! else started
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        val root = if (uri.pathSegments[0] == "cache") rule.activity.cacheDir else rule.activity.filesDir
        return send to File(root, uri.pathSegments.drop(1).joinToString("/")).readBytes()
    }

    /** P11 preview: the stand-in's PDF of [copy] fetched for the preview (the share then reuses it). */
    private fun previewFetched(copy: Int) = rule.waitUntil(15_000) {
        shadowOf(Looper.getMainLooper()).idle()
        File(rule.activity.cacheDir, "webpdf").listFiles().orEmpty().any { it.name.contains("_${copy}_") && it.name.endsWith(".pdf") }
    }

    private fun newSale() {
        rule.waitForText(s(R.string.recent_activity))
        tap(s(R.string.new_sale))
        rule.waitForText(s(R.string.select_customer))
    }
    private fun addBySearch(name: String) {
        type(s(R.string.item_search_hint), name)
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(name) and hasClickAction() and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodes(hasText(name) and hasClickAction() and !hasSetTextAction()).onFirst().performClick()
        rule.waitForIdle()
    }

    // P1 from Home with a required-field refusal, P11 share PDF / image / WhatsApp, copy label, print, preview, P12 cancel.
    @Test fun saleSavedSharedPrintedAndCancelled() {
        newSale()
        tap(s(R.string.save_bill))
        rule.waitForText(s(R.string.select_customer_first))
        tap(s(R.string.select_customer)); tap("Asha")
        addBySearch("Pen"); addBySearch("Ink")
        // Line editor: three ink at 50 + 12%.
        rule.onAllNodes(hasText("Ink") and hasClickAction()).onFirst().performClick()
        type(s(R.string.quantity), "3")
        tap(s(R.string.save))
        rule.waitForText(s(R.string.items_count, 2))
        tap(s(R.string.save_bill))
        tap(s(R.string.pay_cash), last = true)
        rule.waitForText(s(R.string.invoice_saved))
        rule.waitForText(s(R.string.bill_no_label, "INV-1"))
        rule.waitForText("286")
        val id = txn("INV-1")!!.let { assertEquals(listOf("286.00", "paid"), listOf(it.getString("total"), it.getString("status"))); it.getString("id") }

        // Share as PDF: the stand-in's PDF with the number and total.
        previewFetched(0)
        tap(s(R.string.inv_share)); tap("PDF")
        val (pdfIntent, pdf) = sharedFile()
        assertEquals("application/pdf", pdfIntent.type)
        String(pdf, Charsets.ISO_8859_1).let { assertTrue(it.startsWith("%PDF") && "INV-1" in it && "Total: 286.00" in it) }
        // Share as image: the PDF's page drawn into a PNG.
        tap(s(R.string.inv_share)); tap(s(R.string.inv_image))
        val (pngIntent, png) = sharedFile()
        assertEquals("image/png", pngIntent.type)
        assertEquals("PNG", String(png, 1, 3, Charsets.ISO_8859_1))
        // Copy label: Duplicate goes into the next PDF.
        rule.onNode(hasContentDescription(s(R.string.inv_more_actions))).performClick()
        // WhatsApp right away, while the preview fetches the same copy: each download has its own file.
        tap(s(R.string.inv_copy_duplicate))
        // WhatsApp with the file and the customer's number.
        shadowOf(rule.activity.packageManager).installPackage(android.content.pm.PackageInfo().apply { packageName = "com.whatsapp" })
        tap(s(R.string.inv_send_wa))
        val (wa, waPdf) = sharedFile()
        assertEquals(listOf("com.whatsapp", "919800000001@s.whatsapp.net"), listOf(wa.`package`, wa.getStringExtra("jid")))
        assertTrue("Copies: 2" in String(waPdf, Charsets.ISO_8859_1))
        // Print on a regular printer, A5: the print service (a test stand-in) is handed the stand-in's PDF, on the paper the app saved.
        ShadowPrintManager.jobs.clear()
        tap(s(R.string.inv_print)); tap(s(R.string.inv_printer_regular)); tap("A5 (420 × 595 pt)")
        rule.waitUntil(15_000) { pump(); ShadowPrintManager.jobs.isNotEmpty() }
        String(ShadowPrintManager.jobs.single().second, Charsets.ISO_8859_1).let { assertTrue(it, it.startsWith("%PDF") && "INV-1" in it && "/MediaBox [0 0 420 595]" in it) }

        // Payment history: the cash payment the stand-in recorded for the bill.
        rule.onNode(hasContentDescription(s(R.string.inv_more_actions))).performClick()
        tap(s(R.string.payment_history))
        rule.waitForText("${LocalDate.now()}  ·  ${s(R.string.pay_cash)}")
        Espresso.pressBack()
        gone(s(R.string.inv_balance))
        // Thermal with no printer chosen opens the printer settings; the paired printer picked there gets the receipt.
        pairPrinter("00:11:22:33:44:55")
        tap(s(R.string.inv_print)); tap(s(R.string.inv_printer_thermal))
        rule.waitForText(s(R.string.printer_screen_sub))
        tap("XP-58 Printer")
        rule.onNode(hasText(s(R.string.save_settings))).scrollIfCan().performClick()
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.waitForText(s(R.string.bill_no_label, "INV-1"))
        val receipt = printedBytes("00:11:22:33:44:55") { tap(s(R.string.inv_print)); tap(s(R.string.inv_printer_thermal)) }
        String(receipt, Charsets.ISO_8859_1).let { assertTrue(it, "INV-1" in it) }

        // P12: cancel with a reason; the detail closes and the stand-in keeps the reason.
        rule.onNode(hasContentDescription(s(R.string.inv_more_actions))).performClick()
        tap(s(R.string.inv_cancel))
        tap(s(R.string.inv_r_duplicate))
        tap(s(R.string.inv_cancel), last = true)
        rule.waitForText(s(R.string.recent_activity))
        val detail = runBlocking { api.get("books/transactions/$id", AppHarness.token) }.getJSONObject("transaction")
        assertEquals(listOf("cancelled", "Duplicate bill"), listOf(detail.getString("status"), detail.getString("cancel_reason")))
    }

    // P2 low stock asks and a confirmed save goes through, P3 Save & New, P4 a draft without a customer.
    @Test fun lowStockSaveAndNewThenDraft() {
        newSale()
        tap(s(R.string.select_customer)); tap("Asha")
        addBySearch("Ink")
        rule.onAllNodes(hasText("Ink") and hasClickAction()).onFirst().performClick()
        type(s(R.string.quantity), "6")
        tap(s(R.string.save))
        tap(s(R.string.tx_save_new))
        tap(s(R.string.pay_cash), last = true)
        rule.waitForText(s(R.string.sale_low_stock_title))
        rule.waitForText("Ink: 5 Pcs in stock, 6 needed")
        tap(s(R.string.common_continue))
        // Save & New: a fresh form, the bill in the books.
        rule.waitForText(s(R.string.no_items_yet))
        rule.waitUntil(10_000) { pump(); txn("INV-1") != null }
        assertEquals("336.00", txn("INV-1")!!.getString("total"))
        rule.waitForText(s(R.string.select_customer))
        // P4: a draft needs items but no customer.
        addBySearch("Pen")
        rule.onNode(hasText(s(R.string.save_draft)) and hasClickAction()).performScrollTo().performClick()
        rule.waitForText(s(R.string.status_draft))
        assertEquals("draft", txn("INV-2")!!.getString("status"))
    }

    // P14 bills list, P5 edit, P6 copy, P13 delete, detail links (record payment, return).
    @Test fun billsListEditCopyDeleteAndLinks() {
        rule.waitForText(s(R.string.recent_activity))
        tap(s(R.string.nav_bills))
        rule.waitForText(s(R.string.invoice_prefix, "INV-2"))
        rule.waitForText(s(R.string.bills_count, 2))
        // Chip: Paid shows INV-1 only.
        tap(s(R.string.filter_paid))
        gone(s(R.string.invoice_prefix, "INV-2"))
        tap(s(R.string.filter_all))
        // Search by number.
        type(s(R.string.bills_search_hint), "INV-2")
        gone(s(R.string.invoice_prefix, "INV-1"))
        rule.onNode(hasSetTextAction() and hasText("INV-2")).performTextReplacement("")
        // Date filter: this month keeps both; sort by amount puts INV-2 (236) first.
        rule.onNode(hasContentDescription(s(R.string.cd_filter))).performClick()
        tap(s(R.string.this_month)); tap(s(R.string.apply), last = true)
        rule.waitForText(s(R.string.invoice_prefix, "INV-1"))
        tap(s(R.string.sort_label, s(R.string.sort_opt_newest)))
        tap(s(R.string.sort_amount_high))
        val order = rule.onAllNodesWithText("Invoice INV-", substring = true).fetchSemanticsNodes()
            .map { it.config.toString() }
        assertTrue(order.first().contains("INV-2"))

        // P5: edit INV-2 to five pens.
        tap(s(R.string.invoice_prefix, "INV-2"))
        rule.waitForText(s(R.string.bill_no_label, "INV-2"))
        rule.onNode(hasContentDescription(s(R.string.common_edit))).performClick()
        rule.waitForText(s(R.string.edit_invoice))
        rule.waitForText("2 Pcs")
        rule.onAllNodes(hasText("Pen") and hasClickAction()).onFirst().performClick()
        type(s(R.string.quantity), "5")
        tap(s(R.string.save))
        tap(s(R.string.save_bill))
        rule.waitForText(s(R.string.bill_no_label, "INV-2"))
        rule.waitForText("590")
        assertEquals("590.00", txn("INV-2")!!.getString("total"))
        // Links: record payment and return open their screens.
        tap(s(R.string.inv_record_payment))
        rule.waitForText(s(R.string.rpay_title_in))
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.onNode(hasContentDescription(s(R.string.inv_more_actions))).performClick()
        tap(s(R.string.return_bill))
        rule.waitForText(s(R.string.sales_return))
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

        // P6: copy to a new bill, P13: delete that copy.
        rule.onNode(hasContentDescription(s(R.string.inv_more_actions))).performClick()
        tap(s(R.string.inv_copy_new))
        rule.waitForText(s(R.string.new_sale))
        rule.waitForText("Pen")
        tap(s(R.string.save_bill))
        // Five more pens than the four left in stock.
        tap(s(R.string.common_continue))
        rule.waitForText(s(R.string.bill_no_label, "INV-3"))
        assertEquals("590.00", txn("INV-3")!!.getString("total"))
        rule.onNode(hasContentDescription(s(R.string.inv_delete))).performClick()
        tap(s(R.string.inv_yes_delete))
        gone(s(R.string.bill_no_label, "INV-3"))
        rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); txn("INV-3") == null }
    }

    // P7 sale for a party from its detail, P9 party price, P10 profit sheet, P8 inline customer and item.
    @Test fun partySaleWithPricesProfitAndInlineNew() {
        post("books/tools/party-prices/setting", JSONObject().put("on", 1))
        post("books/tools/items/${seeded["pen"]}/party-prices", JSONObject().put("party_id", seeded["asha"]).put("price", "90"))
        rule.waitForText(s(R.string.recent_activity))
        tap(s(R.string.qa_customers))
        tap("Asha")
        tap(s(R.string.new_sale), last = true)
        rule.waitForText(s(R.string.new_sale_subtitle))
        rule.waitForText("Asha")
        // the party's prices come from the server after the form opens; a user takes longer than that to pick an item
        repeat(20) { pump(); Thread.sleep(100) }
        addBySearch("Pen")
        rule.waitForText("106.2")
        tap("↗ " + s(R.string.tx_view_profit))
        rule.waitForText(s(R.string.tx_profit_note))
        rule.waitForText("29.80")
        Espresso.pressBack()
        gone(s(R.string.tx_profit_note))

        // P8: a new customer typed on the bill, and a new item from the picker's line editor.
        rule.onAllNodes(hasText("Asha") and hasClickAction()).onFirst().performClick()
        tap(s(R.string.add_new_customer))
        tap(s(R.string.save_customer))
        rule.waitForText(s(R.string.name_required))
        type(s(R.string.customer_name), "Kiran")
        tap(s(R.string.save_customer))
        rule.waitForText("KIRAN")
        tap(s(R.string.add_item))
        tap("+ " + s(R.string.ip_create))
        type(s(R.string.item_name), "Soap")
        tap(s(R.string.new_item_free_text))
        type(s(R.string.hsn_code), "3401")
        type(s(R.string.rate_per_unit), "59")
        tap(s(R.string.save))
        tap(s(R.string.save_bill), last = true)
        tap(s(R.string.pay_cash), last = true)
        // The new item has no stock yet.
        tap(s(R.string.common_continue))
        rule.waitForText(s(R.string.invoice_saved))
        val snap = runBlocking { api.get("books/snapshot", AppHarness.token) }.toString()
        assertTrue("\"KIRAN\"" in snap && "\"Soap\"" in snap)
        assertEquals("KIRAN", txn("INV-1")!!.getString("party_name"))
    }
}
