/*
 * Turns the app's models (items, parties, sales, purchases, returns, estimates, payments, expenses
 * and the business profile) into JSON request bodies and posts them with the current session
 * token. Most writes go through send, which turns a stock-mode "warn" error into
 * LowStockException, refreshes BooksSync after success and returns the server's id or an empty
 * string. Writes that carry files go multipart through sendWithImage or the file branch of
 * updateBusiness, and each of these refreshes the cache itself. Read helpers call api.get directly
 * and never refresh. Sales, purchases, returns and estimates all build their lines, discounts and
 * payment methods through lineJson, billDiscount and webMethod.
 */
package com.evtano.app.data.books

import com.evtano.app.data.auth.AuthRepository
import com.evtano.app.data.remote.BillKoroApi
import com.evtano.app.data.repository.Customer
import com.evtano.app.data.repository.DocType
import com.evtano.app.data.repository.Invoice
import com.evtano.app.data.repository.InvoiceLine
import com.evtano.app.data.repository.InvoiceStatus
import com.evtano.app.data.repository.Product
import com.evtano.app.data.repository.PurchaseStatus
import com.evtano.app.data.repository.ReturnKind

import java.io.File
import java.math.BigDecimal

import javax.inject.Inject
import javax.inject.Singleton

import org.json.JSONArray
import org.json.JSONObject

/**
 * Books write-path. Request bodies are sent as JSON (or multipart when a file
 * is attached). After every successful write the local cache is refreshed, so
 * list/dashboard reads (which come from the DB) update immediately.
 */
@Singleton
class BooksWriter @Inject constructor(
    private val api: BillKoroApi,
    private val authProvider: javax.inject.Provider<AuthRepository>,
    private val sync: BooksSync,
) {
    /**
     * Reads the session through the Provider on every call, so a sign-in or sign-out after this
     * singleton was built is seen. A missing session or token throws a 401 ApiException before any
     * request is made.
     */
    private fun token(): String = authProvider.get().session.value?.token
        ?: throw BillKoroApi.ApiException(401, "Not signed in")

    /**
     * Shared JSON write path: post, map a stock warning, refresh the cache, then pull the id out
     * of the response.
     */
    private suspend fun send(path: String, body: JSONObject): String {
        val r = try {
            api.postJson(path, body, token())
        } catch (e: BillKoroApi.ApiException) {
            // Negative-stock warning: surfaced as LowStockException so the UI
            // can ask the user to confirm.
            val warn = e.errors?.optJSONArray("_stock_mode")?.optString(0)
            if (warn == "warn") throw LowStockException(
                e.errors?.optJSONArray("stock_validation")?.optString(0) ?: e.message.orEmpty())
            // Every other API failure propagates unchanged, and the refresh below is skipped.
            throw e
        }
        // Runs only after a successful post and before returning, so DB-backed lists reflect the
        // write by the time the caller continues.
        sync.refresh()
        // A missing or JSON-null "id" gives "". optString turns a numeric id into text, for
        // example 42 becomes "42".
        return r.takeIf { !it.isNull("id") }?.optString("id", "") ?: ""
    }

    // ── Onboarding ───────────────────────────────────────────────────────────
    /** Create the first business. */
    suspend fun createShop(body: JSONObject): String = send("books/business", body)

    /** GSTIN lookup. */
    suspend fun lookupGstin(gstin: String): JSONObject =
        api.get("books/gstin/${gstin.trim().uppercase()}", token())

    // ── Items ────────────────────────────────────────────────────────────────
    private fun itemBody(p: Product) = JSONObject()
        .put("type", "product")
        .put("name", p.name.trim())
        .put("item_code", p.sku.trim().ifBlank { null })
        .put("barcode", p.barcode.ifBlank { null })
        .put("brand", p.brand.ifBlank { null })
        .put("description", p.description.ifBlank { null })
        .put("hsn_code", p.hsn.trim().ifBlank { null })
        .put("gst_rate", p.gstRate.toPlainString())
        .put("unit", p.unit.ifBlank { "Pcs" })
        .put("category", p.category.ifBlank { null })
        .put("sale_price", p.price.toPlainString())
        .put("purchase_price", p.purchasePrice.toPlainString())
        .put("mrp", p.mrp.toPlainString())
        .put("wholesale_price", p.wholesalePrice.toPlainString())
        .put("low_stock_alert", p.minStock.toPlainString())
        .put("price_includes_tax", if (p.priceInclusive) 1 else 0)

    /** `service` creates a type=service row (no stock tracking); the rest of
     *  the form (name/HSN/price) maps the same. HSN is blanked for services and
     *  the code saved to sac_code instead. */
    suspend fun createItem(p: Product, openingStock: BigDecimal?, image: File? = null,
                            service: Boolean = false): String {
        // A null opening stock is sent as "0". toPlainString avoids exponent forms, so 1E+1 goes
        // out as "10". In org.json, putting a null value removes the key, so the blank fields that
        // itemBody maps to null are left out of the body.
        val b = itemBody(p).put("opening_stock",
            (openingStock ?: BigDecimal.ZERO).toPlainString())
        // Overrides the product defaults for services. JSONObject.NULL, unlike a plain null, keeps
        // hsn_code in the body as an explicit null.
        if (service) b.put("type", "service").put("track_stock", 0)
            .put("sac_code", p.hsn.trim().ifBlank { null }).put("hsn_code", JSONObject.NULL)
        // Uses multipart only when an image is given; otherwise this is a plain send.
        return sendWithImage("books/items", b, image)
    }

    /**
     * Returns the caller's p.id rather than anything from the response, since the row already
     * exists.
     */
    suspend fun updateItem(p: Product, image: File? = null, removeImage: Boolean = false): String {
        val b = itemBody(p)
        // The remove flag is sent only when no new image accompanies the update.
        if (removeImage && image == null) b.put("remove_image", 1)
        sendWithImage("books/items/${p.id}", b, image)
        return p.id
    }

    /** JSON send, or multipart when an image is attached (server field `image`). */
    private suspend fun sendWithImage(path: String, body: JSONObject, image: File?): String {
        // Without an image this is exactly send, including the LowStockException mapping.
        if (image == null) return send(path, body)
        // Multipart fields are flat strings. JSON-null keys are dropped, and every other value is
        // stringified with toString.
        val fields = body.keys().asSequence()
            .filter { !body.isNull(it) }.associate { it to body.get(it).toString() }
        // This branch has no LowStockException mapping, so every API error reaches the caller as
        // thrown.
        val r = api.postMultipart(path, fields, mapOf("image" to image), token())
        // The refresh runs only after a successful multipart post, the same as in send.
        sync.refresh()
        // Extracts the id the same way as send: a missing or null id gives "".
        return r.takeIf { !it.isNull("id") }?.optString("id", "") ?: ""
    }

    /**
     * A null note removes the "note" key, so only the stock value is sent.
     */
    suspend fun setStock(productId: String, stock: BigDecimal, note: String? = null) {
        send("books/items/$productId/stock", JSONObject().put("stock", stock.toPlainString()).put("note", note))
    }

    /**
     * Deletes go out as POSTs to a /delete sub-path with an empty body. This pattern repeats for
     * parties, sales, returns, payments, docs, purchases and expenses.
     */
    suspend fun deleteItem(id: String) { send("books/items/$id/delete", JSONObject()) }

    // ── Parties (customers & suppliers) ──────────────────────────────────────
    private fun partyBody(c: Customer) = JSONObject()
        .put("type", if (c.kind == "SUPPLIER") "supplier" else "customer")
        .put("name", c.name.trim())
        .put("phone", c.phone.filter { it.isDigit() }.takeLast(10).ifBlank { null })
        // GSTIN is sent trimmed and uppercased.
        .put("gstin", c.gstin?.trim()?.uppercase()?.takeIf { it.isNotBlank() })
        .put("email", c.email.ifBlank { null })
        .put("billing_state_code", c.stateCode.ifBlank { null })
        .put("billing_state", c.stateName.ifBlank { null })
        .put("billing_address_line1", c.address.ifBlank { null })
        .put("billing_city", c.city.ifBlank { null })
        .put("billing_pincode", c.pincode.ifBlank { null })

    /**
     * Returns the new id from send. partyBody keeps only the digits of the phone and then the last
     * ten of them, so "+91 98765-43210" is sent as "9876543210".
     */
    suspend fun createParty(c: Customer) = send("books/parties", partyBody(c))
    suspend fun updateParty(c: Customer): String {
        // The server response is ignored, and the caller's own id is returned.
        send("books/parties/${c.id}", partyBody(c)); return c.id
    }
    /** Full contact row for a party. */
    suspend fun party(id: String): JSONObject =
        api.get("books/parties/$id", token()).getJSONObject("party")
    /**
     * Goes through send, so the cached party lists refresh after the delete.
     */
    suspend fun deleteParty(id: String) { send("books/parties/$id/delete", JSONObject()) }

    // ── Sale invoice ─────────────────────────────────────────────────────────
    /** Payment methods the server accepts as they are; any other mode is mapped
     *  in webMethod. */
    private val WEB_METHODS = setOf(
        "cash", "upi", "card", "bank_transfer", "cheque", "online", "wallet", "other")

    /**
     * Builds the per-line JSON shared by sales, purchases, returns and estimates.
     */
    private fun lineJson(l: InvoiceLine) = JSONObject().apply {
        // Gross line amount, before discount, used as the base for the percentage. For example,
        // qty 2 × rate 50 = 100, and a 15 rupee discount becomes 15×100/100 = "15.000000". A
        // discount above the amount is capped at 100, and a zero discount or zero amount sends
        // "0".
        val amt = l.qty.multiply(l.rate)
        // Only all-digit product ids are sent. Any other id removes the key, and the line goes by
        // item_name alone.
        put("item_id", l.productId?.takeIf { it.all(Char::isDigit) })
        put("item_name", l.name)
        put("hsn_code", l.hsn.ifBlank { null })
        // A blank unit defaults to "Pcs", matching itemBody.
        put("unit", l.unit.ifBlank { "Pcs" })
        put("quantity", l.qty.toPlainString())
        put("price_per_unit", l.rate.toPlainString())
        // Sends the inclusive flag as 1 or 0.
        put("price_includes_tax", if (l.inclusive) 1 else 0)
        // The server takes a percentage; derive it from the rupee discount.
        put("discount_percentage", if (l.discount.signum() == 0 || amt.signum() == 0) "0" else
            l.discount.multiply(BigDecimal(100)).divide(amt, 6, java.math.RoundingMode.HALF_UP)
                .min(BigDecimal(100)).toPlainString())
        // The GST rate is sent as a plain-string decimal.
        put("tax_rate_value", l.gstRate.toPlainString())
    }

    /** overall_discount = header discount − sum of line discounts, never
     *  below zero. */
    private fun billDiscount(total: BigDecimal, lines: List<InvoiceLine>): BigDecimal =
        total.subtract(lines.fold(BigDecimal.ZERO) { a, l -> a.add(l.discount) })
            .max(BigDecimal.ZERO)

    /**
     * An exact lowercase match passes through. Otherwise the uppercase form is mapped: "Card"
     * becomes "card", "BANK" becomes "bank_transfer", and anything unrecognised, for example
     * "CREDIT", becomes "cash".
     */
    private fun webMethod(m: String) =
        m.takeIf { it in WEB_METHODS }
            ?: when (m.uppercase()) { "CARD" -> "card"; "BANK" -> "bank_transfer"; "UPI" -> "upi"; else -> "cash" }

    /**
     * Returns the server's id for the new sale, or "" when none comes back.
     */
    suspend fun createSale(inv: Invoice, confirmLowStock: Boolean = false) =
        send("books/sales", saleBody(inv, confirmLowStock, edit = false))

    /** Full-object update; the payments list is re-sent in full. */
    suspend fun updateSale(id: String, inv: Invoice, confirmLowStock: Boolean = false): String {
        // On a low-stock warning this throws LowStockException. The caller can then retry with
        // confirmLowStock = true, which adds confirmed_low_stock.
        send("books/sales/$id", saleBody(inv, confirmLowStock, edit = true))
        // Returns the caller's id rather than anything from the response.
        return id
    }

    suspend fun cancelSale(id: String, reason: String = "") {
        // A blank reason leaves the body empty.
        val b = JSONObject(); if (reason.isNotBlank()) b.put("reason", reason)
        // Cancellation goes through send, so the cache refreshes after it.
        send("books/sales/$id/cancel", b)
    }

    /**
     * Goes through send like every other delete.
     */
    suspend fun deleteSale(id: String) { send("books/sales/$id/delete", JSONObject()) }

    /** Sale or purchase return. `noteOnly` sends note=1. */
    suspend fun createReturn(kind: ReturnKind, partyId: String, date: java.time.LocalDate,
                             reference: String, stateCode: String, lines: List<InvoiceLine>,
                             notes: String, noteOnly: Boolean): String {
        // Returns use a fixed overall_discount of "0" and always enable round-off. Discounts exist
        // only per line, through lineJson.
        val body = JSONObject()
            .put("party_id", partyId)
            .put("transaction_date", date.toString())
            .put("reference_number", reference.ifBlank { null })
            .put("place_of_supply_code", stateCode.ifBlank { null })
            .put("items", JSONArray(lines.map { lineJson(it) }))
            .put("overall_discount", "0")
            .put("round_off_enabled", 1)
            .put("notes", notes.ifBlank { null })
        // The flag is added only for note-only returns; otherwise the key is absent.
        if (noteOnly) body.put("note", 1)
        // Any kind other than SALE posts to the purchase-return endpoint.
        val path = if (kind == ReturnKind.SALE) "books/sale-returns" else "books/purchase-returns"
        return send(path, body)
    }
    suspend fun deleteReturn(kind: ReturnKind, id: String) {
        // Uses the same SALE-or-else split as createReturn.
        val path = if (kind == ReturnKind.SALE) "books/sale-returns/$id/delete"
        else "books/purchase-returns/$id/delete"
        // Goes through send, so the cache refreshes after the delete.
        send(path, JSONObject())
    }
    /**
     * Goes through send, so the cache refreshes after the delete.
     */
    suspend fun deletePayment(id: String) { send("books/payments/$id/delete", JSONObject()) }

    // ── Accounts ─────────────────────────────────────────────────────────────
    suspend fun accounts(account: String?, from: java.time.LocalDate, to: java.time.LocalDate): JSONObject =
        api.get("books/accounts?account=${account ?: ""}&from=$from&to=$to", token())

    /**
     * The boolean is sent as direction "add" or "reduce"; the amount itself is sent unsigned.
     */
    suspend fun adjustAccount(accountId: String, add: Boolean, amount: BigDecimal,
                              date: java.time.LocalDate, remarks: String) {
        // A blank remark removes the key.
        val b = JSONObject()
            .put("account_id", accountId)
            .put("direction", if (add) "add" else "reduce")
            .put("amount", amount.toPlainString())
            .put("adjust_date", date.toString())
            .put("remarks", remarks.ifBlank { null })
        // Goes through send, so account balances in the cache refresh after the adjustment.
        send("books/accounts/adjust", b)
    }

    // ── Generic doc lifecycle ────────────────────────────────────────────────
    suspend fun deleteDoc(slug: String, id: String) { send("books/docs/$slug/$id/delete", JSONObject()) }
    /** Estimates live at books/estimates, not under docs. */
    suspend fun cancelEstimate(id: String) { send("books/estimates/$id/cancel", JSONObject()) }
    /**
     * The slug selects the document family under books/docs.
     */
    suspend fun cancelDoc(slug: String, id: String) { send("books/docs/$slug/$id/cancel", JSONObject()) }

    /**
     * Mirrors cancelSale: a blank reason sends an empty body.
     */
    suspend fun cancelPurchase(id: String, reason: String = "") {
        val b = JSONObject(); if (reason.isNotBlank()) b.put("reason", reason)
        // Goes through send, so the cache refreshes after the cancel.
        send("books/purchases/$id/cancel", b)
    }
    /**
     * Goes through send like every other delete.
     */
    suspend fun deletePurchase(id: String) { send("books/purchases/$id/delete", JSONObject()) }

    /** Businesses this login belongs to. */
    suspend fun businesses(): JSONArray = api.get("books/businesses", token()).optJSONArray("businesses") ?: JSONArray()

    /**
     * Going through send means the cache refresh runs right after the switch.
     */
    suspend fun switchBusiness(id: String) { send("books/businesses/$id/switch", JSONObject()) }

    /** Full transaction detail. */
    suspend fun transaction(id: String): JSONObject =
        api.get("books/transactions/$id", token()).getJSONObject("transaction")

    /** Single transaction PDF, with optional theme/copies query parameters. */
    suspend fun transactionPdf(id: String, theme: String?, copies: String?): JSONObject {
        // Builds the query from whichever values are present. For example, theme "a" with copies
        // "2" gives "theme=a&copies=2", and only copies "2" gives "copies=2".
        val q = listOfNotNull(theme?.let { "theme=$it" }, copies?.let { "copies=$it" }).joinToString("&")
        // Returns the raw response object.
        return api.get("books/transactions/$id/pdf?$q", token())
    }

    /**
     * The edit flag changes only how payments are encoded; everything above the when block is the
     * same for create and edit.
     */
    private fun saleBody(inv: Invoice, confirmLowStock: Boolean, edit: Boolean): JSONObject {
        // Taxed charges go out as extra item rows tagged [bk-charge]; the
        // untaxed extra charges travel in bk_charges.
        val taxed = inv.taxedCharges.map { c ->
            JSONObject().put("item_name", c.name.ifBlank { "Other Charges" })
                .put("description", "[bk-charge]").put("quantity", "1")
                .put("price_per_unit", c.rate.toPlainString())
                .put("price_includes_tax", 0).put("discount_percentage", "0")
                .put("tax_rate_value", c.gstRate.toPlainString())
        }
        // Sums the amount of each extra charge. For example, (Packing, 20) and (Delivery, 30) give
        // other_charges "50", while bk_charges still lists both entries by name.
        val chargesTotal = inv.extraCharges.fold(BigDecimal.ZERO) { a, (_, v) -> a.add(v) }
        // items holds the invoice lines first, then the taxed-charge rows.
        val body = JSONObject()
            .put("party_id", inv.customerId)
            .put("transaction_date", inv.date.toString())
            .put("due_date", inv.dueDate.toString())
            .put("place_of_supply_code", inv.customerStateCode.ifBlank { null })
            .put("items", JSONArray(inv.lines.map { lineJson(it) } + taxed))
            .put("overall_discount", billDiscount(inv.discount, inv.lines).toPlainString())
            .put("discount_before_tax", if (inv.discountBeforeTax) 1 else 0)
            .put("round_off_enabled", if (inv.roundOffEnabled) 1 else 0)
            .put("notes", inv.notes.ifBlank { null })
            .put("reference_number", inv.reference.trim().ifBlank { null })
            .put("terms_conditions", inv.terms.trim().ifBlank { null })
            // A bill converted from an estimate links back to it.
            .put("from_estimate", inv.fromDoc?.takeIf { it.all(Char::isDigit) })
            .put("other_charges", chargesTotal.toPlainString())
            .put("bk_charges", JSONArray(inv.extraCharges.map { (n, v) ->
                JSONObject().put("name", n.ifBlank { "Other Charges" })
                    .put("amount", v.toPlainString()) }).toString())
        // Present only after the user confirms a LowStockException.
        if (confirmLowStock) body.put("confirmed_low_stock", 1)
        // TCS details travel as a JSON string.
        body.put("bk_tcs", inv.tcs?.let {
            // The triple goes out as k, base and amount. When there is no TCS the literal "{}" is
            // sent, so the key is always present.
            JSONObject().put("k", it.first).put("base", it.second)
                .put("amount", it.third.toPlainString()).toString()
        } ?: "{}")
        // Branch order matters. DRAFT is checked first, so a draft sends no payment data even on
        // an edit. Edits come next, then partial payments, and mark_paid is the fallback.
        when {
            // Save as draft.
            inv.status == InvoiceStatus.DRAFT -> body.put("status", "draft")
            // An edit always re-sends the full payments list.
            edit -> body.put("payments",
                JSONArray(inv.payments.filter { it.second.signum() > 0 }.map { (m, a) ->
                    JSONObject().put("method", webMethod(m)).put("amount", a.toPlainString())
                }))
            // Reached when the user did not tick mark-paid and the invoice is either not PAID or
            // already has payment rows. Zero and negative payments are filtered out, and an empty
            // list sends no payments key at all. For example, a PAID invoice with no payment rows
            // skips this branch and takes mark_paid.
            !inv.markPaid && (inv.status != InvoiceStatus.PAID || inv.payments.isNotEmpty()) ->
                if (inv.payments.isNotEmpty()) body.put("payments",
                    JSONArray(inv.payments.filter { it.second.signum() > 0 }.map { (m, a) ->
                        JSONObject().put("method", webMethod(m)).put("amount", a.toPlainString())
                    }))
            else -> body.put("mark_paid", 1).put("payment_method",
                webMethod(inv.payments.firstOrNull()?.first ?: inv.paymentMode))
        }
        // The method for mark_paid is taken from the first payment when there is one, else from
        // paymentMode.
        return body
    }

    // ── Purchase bill ────────────────────────────────────────────────────────
    // Same line shape and overall_discount rule as sales.
    suspend fun createPurchase(p: com.evtano.app.data.repository.Purchase) =
        send("books/purchases", purchaseBody(p, edit = false))

    /**
     * Returns the caller's id rather than anything from the response.
     */
    suspend fun updatePurchase(id: String, p: com.evtano.app.data.repository.Purchase): String {
        // Edits re-send the full list of positive payments.
        send("books/purchases/$id", purchaseBody(p, edit = true)); return id
    }

    /**
     * Same line and discount rules as saleBody. There is no draft status, and on create markPaid
     * takes priority over listed payments.
     */
    private fun purchaseBody(p: com.evtano.app.data.repository.Purchase, edit: Boolean) =
        JSONObject()
            .put("party_id", p.supplierId)
            .put("transaction_date", p.date.toString())
            .put("reference_number", p.supplierBillNo.ifBlank { null })
            .put("place_of_supply_code", p.supplierStateCode.ifBlank { null })
            .put("items", JSONArray(p.lines.map { lineJson(it) }))
            .put("overall_discount", billDiscount(p.discount, p.lines).toPlainString())
            .put("discount_before_tax", if (p.discountBeforeTax) 1 else 0)
            // Transport and other charges ship as their header columns; TCS
            // rides in its own bk_tcs blob.
            .put("shipping_charges", p.transport.toPlainString())
            .put("other_charges", p.otherCharges.toPlainString())
            .put("bk_tcs", p.tcs?.let { JSONObject().put("k", it.first).put("base", it.second)
                .put("amount", it.third.toPlainString()).toString() } ?: "{}")
            .also { b ->
                val tcsAmt = p.tcs?.third
                // The itemised split happens only when TCS is present and transport is zero;
                // otherwise bk_charges is not set at all.
                if (tcsAmt != null && p.transport.signum() == 0) {
                    // With TCS and no transport, other charges are split into a
                    // plain "Other Charges" row (when positive) and the TCS row.
                    val other = p.otherCharges.subtract(tcsAmt).takeIf { it.signum() > 0 }
                    // For example, otherCharges 150 with TCS 50 gives an "Other Charges" row of
                    // 100 and then a TCS row of 50. With otherCharges 50 the remainder is not
                    // positive, so only the TCS row is sent.
                    val charges = buildList {
                        other?.let { add(JSONObject()
                            .put("name", "Other Charges").put("amount", it.toPlainString())) }
                        add(JSONObject()
                            .put("name", p.tcsName.ifBlank { "TCS" }).put("amount", tcsAmt.toPlainString()))
                    }
                    // Sent as a JSON string, the same as saleBody's bk_charges.
                    b.put("bk_charges", JSONArray(charges).toString())
                }
            }
            .put("round_off_enabled", 1)
            .put("notes", p.notes.ifBlank { null })
            .also { if (!edit) p.fromDoc?.takeIf { it.all(Char::isDigit) }
                ?.let { d -> it.put("from_estimate", d) } } // link only on create
            .also {
                // An edit always sends a payments array of the positive amounts, even when that
                // array is empty.
                if (edit) it.put("payments", JSONArray(p.payments.filter { (_, a) -> a.signum() > 0 }.map { (m, a) ->
                    JSONObject().put("method", webMethod(m)).put("amount", a.toPlainString()) }))
                else if (p.markPaid || (p.status == PurchaseStatus.PAID && p.payments.isEmpty())) {
                    // On create, payment_method falls back to paymentMode when there are no
                    // payment rows.
                    it.put("mark_paid", 1)
                        .put("payment_method", webMethod(p.payments.firstOrNull()?.first ?: p.paymentMode))
                } else if (p.payments.isNotEmpty()) {
                    // Partial payments on create; with no rows neither payments nor mark_paid is
                    // sent.
                    it.put("payments", JSONArray(p.payments.filter { (_, a) -> a.signum() > 0 }.map { (m, a) ->
                        JSONObject().put("method", webMethod(m)).put("amount", a.toPlainString()) }))
                }
            }

    // ── Estimates ────────────────────────────────────────────────────────────
    suspend fun createEstimate(q: com.evtano.app.data.repository.Quotation) =
        send(if (q.docType == DocType.ESTIMATE) "books/estimates" else "books/docs/${q.docType.slug}",
            estimateBody(q))
    /**
     * Posts under books/estimates for DocType.ESTIMATE, as createEstimate does, and under
     * books/docs/<slug> otherwise.
     */
    suspend fun updateEstimate(q: com.evtano.app.data.repository.Quotation, id: String) =
        send(if (q.docType == DocType.ESTIMATE) "books/estimates/$id" else "books/docs/${q.docType.slug}/$id",
            estimateBody(q))

    /**
     * validTill is sent as due_date, and round-off is always on. No payment or stock fields are
     * included.
     */
    private fun estimateBody(q: com.evtano.app.data.repository.Quotation) = JSONObject()
        .put("party_id", q.customerId)
        .put("transaction_date", q.date.toString())
        .put("due_date", q.validTill.toString())
        .put("place_of_supply_code", q.customerStateCode.ifBlank { null })
        .put("items", JSONArray(q.lines.map { lineJson(it) }))
        .put("overall_discount", billDiscount(q.discount, q.lines).toPlainString())
        .put("discount_before_tax", if (q.discountBeforeTax) 1 else 0)
        .put("round_off_enabled", 1)
        .put("notes", q.notes.ifBlank { null })
        .put("terms_conditions", q.terms.trim().ifBlank { null })

    // ── Payments ─────────────────────────────────────────────────────────────
    /** Records a payment and its allocations to bills, with optional per-bill
     *  discount and TDS. */
    suspend fun receivePayment(
        partyId: String, amount: BigDecimal, mode: String,
        date: java.time.LocalDate, note: String,
        allocations: List<Pair<String, BigDecimal>>,
        type: String = "payment_in",
        // Per-bill discount; only positive amounts are sent.
        discounts: Map<String, BigDecimal> = emptyMap(),
        // Per-bill TDS, sent as tds_k/tds_amount.
        tds: Map<String, Pair<Int, BigDecimal>> = emptyMap(),
    ): String {
        // The payment method goes through webMethod, so unknown modes are recorded as "cash".
        val body = JSONObject()
            .put("type", type)
            .put("party_id", partyId)
            .put("payment_date", date.toString())
            .put("amount", amount.toPlainString())
            .put("method", webMethod(mode))
            .put("notes", note.ifBlank { null })
            .put("allocations", JSONArray(allocations.map { (id, amt) ->
                JSONObject().put("transaction_id", id)
                    .put("allocated_amount", amt.toPlainString())
                    .also { obj ->
                        discounts[id]?.takeIf { it.signum() > 0 }
                            ?.let { obj.put("discount_amount", it.toPlainString()) }
                        // TDS is added for any allocation whose transaction id has an entry,
                        // whatever its sign. Discounts, by contrast, are sent only when positive.
                        tds[id]?.let { (k, v) -> obj.put("tds_k", k).put("tds_amount", v.toPlainString()) }
                    }
            }))
        // Returns the new payment's id through send.
        return send("books/payments", body)
    }

    // ── Expenses ─────────────────────────────────────────────────────────────
    suspend fun createExpense(e: com.evtano.app.data.repository.Expense): String =
        send("books/expenses", expenseBody(e))

    /**
     * A blank title falls back to the category. For example, an amount of 1180 with tax 180 sends
     * amount "1000", and the base is floored at 0. paidTo and note are joined with " · ", and when
     * both are blank the key is left out.
     */
    private fun expenseBody(e: com.evtano.app.data.repository.Expense) = JSONObject()
        .put("expense_date", e.date.toString())
        .put("category", e.category.ifBlank { null })
        .put("title", e.title.ifBlank { e.category })
        // The stored amount is the grand total; send the base (amount − tax).
        .put("amount", e.amount.subtract(e.tax).max(BigDecimal.ZERO).toPlainString())
        .put("tax_amount", e.tax.toPlainString())
        .put("party_id", e.partyId.ifBlank { null })
        .put("reference", e.reference.ifBlank { null })
        .put("payment_method", webMethod(e.mode))
        .put("description", listOf(e.paidTo, e.note).filter { it.isNotBlank() }
            .joinToString(" · ").ifBlank { null })
        // Itemized lines, each marked ITC-eligible; with_gst only when a
        // party is set.
        .also { b -> if (e.lines.isNotEmpty()) {
            // Sent as 1 only when a party id is set; otherwise 0.
            b.put("with_gst", if (e.partyId.isBlank()) 0 else 1)
            // Each line is marked "eligible" for ITC and sends its inclusive flag as 1 or 0.
            b.put("lines", JSONArray(e.lines.map { l ->
                JSONObject().put("name", l.name).put("qty", l.qty.toPlainString())
                    .put("price", l.price.toPlainString()).put("gst", l.gst.toPlainString())
                    .put("incl", if (l.incl) 1 else 0).put("itc", "eligible")
            }))
        } }

    /**
     * Goes through send like every other delete.
     */
    suspend fun deleteExpense(id: String) { send("books/expenses/$id/delete", JSONObject()) }
    /** Edit the stored expense row. */
    suspend fun updateExpense(e: com.evtano.app.data.repository.Expense) {
        // Uses the same body as createExpense, posted to the expense's own path.
        send("books/expenses/${e.id}", expenseBody(e))
    }

    /** IFSC → (bank, branch) for the masters autofill; null when unknown. */
    suspend fun ifsc(code: String): Pair<String, String>? = runCatching {
        // runCatching turns every failure, including a missing token or an API error, into null.
        val r = api.get("books/ifsc/$code", token())
        // A blank bank name gives null; a blank branch is still returned as "".
        r.optString("bank").takeIf { it.isNotBlank() }?.let { it to r.optString("branch") }
    }.getOrNull()

    /** Business profile + branding. Sends only the fields the user actually
     *  changed (skipped fields miss the key and the server leaves them).
     *  Images ride multipart; removals set `remove_<field>` flags. */
    suspend fun updateBusiness(
        b: com.evtano.app.data.local.entities.BusinessEntity,
        before: com.evtano.app.data.local.entities.BusinessEntity,
        files: Map<String, File> = emptyMap(),
        remove: Set<String> = emptySet(),
    ) {
        // The name is always sent, so the body starts with one key. The no-change check below
        // relies on that.
        val body = JSONObject().put("name", b.name.trim())
        // Compares trimmed values. A changed value that is now blank is sent as JSONObject.NULL so
        // the server can clear the field.
        fun diff(key: String, now: String, was: String) {
            if (now.trim() == was.trim()) return
            body.put(key, now.trim().ifBlank { JSONObject.NULL })
        }
        diff("legal_name", b.legalName, before.legalName)
        diff("website", b.website, before.website)
        diff("business_type", b.businessType, before.businessType)
        diff("gst_type", b.gstType, before.gstType)
        // PAN is uppercased before it is compared and sent.
        diff("pan", b.pan.uppercase(), before.pan)
        diff("address_line1", b.line1, before.line1)
        diff("address_line2", b.line2, before.line2)
        diff("city", b.city, before.city)
        diff("pincode", b.pincode, before.pincode)
        diff("country", b.country, before.country)
        diff("invoice_prefix", b.invoicePrefix, before.invoicePrefix)
        diff("invoice_starting_number", b.invoiceStart, before.invoiceStart)
        diff("invoice_terms", b.invoiceTerms, before.invoiceTerms)
        diff("invoice_notes", b.invoiceNotes, before.invoiceNotes)
        // A free-form address edit is only sent when the structured parts are
        // unchanged; it goes into line1 and clears the other parts.
        val structuredUnchanged = listOf(b.line1 to before.line1, b.line2 to before.line2,
            b.city to before.city, b.pincode to before.pincode).all { (a, c) -> a.trim() == c.trim() }
        // A null GSTIN and an empty GSTIN count as equal. A cleared GSTIN is sent as an explicit
        // null.
        if ((b.gstin ?: "") != (before.gstin ?: ""))
            body.put("gstin", b.gstin?.trim()?.uppercase()?.takeIf { it.isNotBlank() } ?: JSONObject.NULL)
        // Phone and email are compared untrimmed but sent trimmed.
        if (b.phone != before.phone) body.put("phone", b.phone.trim())
        if (b.email != before.email) body.put("email", b.email.trim())
        // The free-form address overwrites address_line1, which diff may already have set, and
        // nulls line2, city and pincode.
        if (structuredUnchanged && b.address != before.address)
            body.put("address_line1", b.address.trim())
                .put("address_line2", JSONObject.NULL)
                .put("city", JSONObject.NULL).put("pincode", JSONObject.NULL)
        // The state name is looked up from the code. An unknown code sends a null state alongside
        // the new code.
        if (b.stateCode != before.stateCode) {
            body.put("state_code", b.stateCode)
            body.put("state", com.evtano.app.utils.IndianStates.byCode(b.stateCode)?.name
                ?: JSONObject.NULL)
        }
        if (b.bankName != before.bankName) body.put("bank_name", b.bankName.trim())
        if (b.accountNo != before.accountNo) body.put("bank_account_number", b.accountNo.trim())
        if (b.ifsc != before.ifsc) body.put("bank_ifsc", b.ifsc.trim().uppercase())
        if (b.accountHolder != before.accountHolder) body.put("bank_account_holder", b.accountHolder.trim())
        // Each removal adds a key, so any removal alone is enough to get past the no-change check.
        remove.forEach { body.put("remove_$it", "1") }
        // Without files the body goes through send, which also gives the LowStockException mapping
        // and the refresh.
        if (files.isEmpty()) {
            // Only the name key is present and the name is unchanged, so no request is made and no
            // refresh runs.
            if (body.length() <= 1 && b.name.trim() == before.name.trim()) return // no change
            send("books/business/update", body)
        } else {
            // Unlike sendWithImage, JSON nulls here become empty strings instead of being dropped,
            // so cleared fields still reach the server.
            val fields = body.keys().asSequence().associate {
                it to (if (body.isNull(it)) "" else body.get(it).toString())
            }
            // Multipart update with the files keyed by form field name.
            api.postMultipart("books/business/update", fields, files, token())
            // The refresh runs only after the multipart post succeeds.
            sync.refresh()
        }
    }

    /** Thrown when the server asks to confirm a negative-stock sale. */
    class LowStockException(message: String) : Exception(message)
}
