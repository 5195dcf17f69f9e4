/*
 * Mirrors a remote books snapshot into the local Room database and reports progress through a
 * state flow. refresh takes the mutex, reads the session token, fetches the snapshot and hands it
 * to write on the IO dispatcher. write first reads what must survive from the old copy and
 * downloads the profile images. It then wipes every synced table and re-inserts the business,
 * items, parties, transactions, payments, expenses and stock movements inside one Room
 * transaction. The companion helpers turn loose JSON into strings, plain decimal strings and epoch
 * millis, falling back to defaults instead of throwing.
 */
package com.evtano.app.data.books

import android.content.Context
import androidx.room.withTransaction
import com.evtano.app.data.auth.AuthRepository
import com.evtano.app.data.local.EvtaNoDatabase
import com.evtano.app.data.local.entities.BusinessEntity
import com.evtano.app.data.local.entities.CustomerEntity
import com.evtano.app.data.local.entities.ExpenseEntity
import com.evtano.app.data.local.entities.InvoiceEntity
import com.evtano.app.data.local.entities.InvoiceLineEntity
import com.evtano.app.data.local.entities.PaymentEntity
import com.evtano.app.data.local.entities.ProductEntity
import com.evtano.app.data.local.entities.PurchaseEntity
import com.evtano.app.data.local.entities.PurchaseLineEntity
import com.evtano.app.data.local.entities.QuotationEntity
import com.evtano.app.data.local.entities.QuotationLineEntity
import com.evtano.app.data.local.entities.ReturnEntity
import com.evtano.app.data.local.entities.StockMovementEntity
import com.evtano.app.data.remote.BillKoroApi
import com.evtano.app.data.repository.DocType
import com.evtano.app.data.repository.ExpenseLine
import com.evtano.app.utils.Photos
import com.evtano.app.utils.WebLists
import dagger.hilt.android.qualifiers.ApplicationContext
import java.math.BigDecimal
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

// Keeps a local copy of the web books: each refresh downloads the snapshot and replaces
// the synced tables in one transaction.
@Singleton
class BooksSync @Inject constructor(
    private val db: EvtaNoDatabase,
    private val api: BillKoroApi,
    private val authProvider: Provider<AuthRepository>,
    @ApplicationContext private val context: Context,
) {
    /**
     * Holds syncing, error, lastSync and noBusiness; only refresh and clear change it, and both do
     * so while holding the lock.
     */
    private val _state = MutableStateFlow(BooksState())
    /**
     * Read-only view of the sync state for observers.
     */
    val state: StateFlow<BooksState> = _state
    /**
     * Shared by refresh and clear, so a clear can never interleave with a write that is halfway
     * through.
     */
    private val lock = Mutex()

    // A web image is downloaded and kept as a local file; the source URL records what was saved,
    // so an unchanged image whose file still exists is not fetched again.
    // Returns Pair(localFile, source).
    private suspend fun webImage(url: String?, current: String, source: String, prefix: String): Pair<String, String> {
        // No web URL: if nothing was sourced from the web before, the current value is treated as
        // a local image and returned untouched; otherwise the earlier web copy is deleted.
        if (url.isNullOrBlank()) {
            if (source.isBlank()) return current to ""       // no web image before either — keep as is
            Photos.delete(context, current)                  // the web removed it — remove locally
            return "" to ""
        }
        // Skips the download only when both the URL matches and the local file is still present,
        // so a file deleted from storage is fetched again.
        if (url == source && Photos.file(context, current) != null) return current to source // unchanged
        // On failure the old source is kept, so the next refresh sees a different URL and tries
        // again.
        val bytes = api.download(url) ?: return current to source // download failed — keep what we have
        val file = Photos.saveBytes(context, bytes, prefix, url)
        // The old file is removed only when a different file replaced it; if saveBytes returns the
        // same name, deleting it would lose the new image.
        if (current.isNotBlank() && current != file) Photos.delete(context, current)
        return file to url
    }

    /** Pulls the web snapshot and replaces the local copy.
     *  Returns true when the copy was written, false otherwise (no session or an error).
     *   · 402 → one attempt to refresh the account.
     *   · 409 (no business yet) → noBusiness, without an error message.
     *   · network → error "network", the stored copy stays.
     * The [lock] keeps two refreshes from running at once. */
    suspend fun refresh(): Boolean {
        // The token is read inside the lock, so a queued refresh uses the session that is current
        // when it finally runs.
        return lock.withLock {
            // With no session this returns false without touching the state, so no spinner or
            // error is shown.
            val token = authProvider.get().session.value?.token ?: return false
            _state.update { it.copy(syncing = true, error = null) }
            try {
                val snapshot = api.get("books/snapshot", token)
                // Room transactions and image downloads block, so the whole write runs on the IO
                // dispatcher.
                withContext(Dispatchers.IO) { write(snapshot) }
                // lastSync changes only on success, and a successful write clears an earlier
                // noBusiness.
                _state.update { it.copy(syncing = false, lastSync = System.currentTimeMillis(), noBusiness = false) }
                true
            } catch (e: BillKoroApi.ApiException) {
                // A 409 sets noBusiness with no error text; any other code clears it and keeps
                // the message.
                _state.update { it.copy(syncing = false, noBusiness = e.code == 409,
                    error = if (e.code == 409) null else e.message) }
                // The account refresh runs only after the state is updated, and runCatching keeps
                // a failure there from escaping; the snapshot is not retried, so the call still
                // returns false.
                if (e.code == 402) runCatching { authProvider.get().refresh() }
                false
            } catch (e: BillKoroApi.NetworkException) {
                // If the transport fails before write starts, nothing in the database is touched.
                _state.update { it.copy(syncing = false, error = "network") }
                false
            } catch (e: CancellationException) {
                // Cancellation is caught before the generic Exception branch so it is rethrown,
                // not turned into an error; the flag is reset so the UI does not stay in a syncing
                // state.
                _state.update { it.copy(syncing = false) }
                throw e
            } catch (e: Exception) {
                // Any failure inside write rolls back its Room transaction, so the previous copy
                // survives; a null message is shown as "error".
                _state.update { it.copy(syncing = false, error = e.message ?: "error") }
                false
            }
        }
    }

    /** Deletes the local copy and resets the state. */
    suspend fun clear() = lock.withLock {
        // Runs wipe in a transaction so the tables empty together; the images saved by webImage
        // are not removed here.
        db.withTransaction { wipe() }
        // A fresh BooksState also drops lastSync and noBusiness.
        _state.value = BooksState()
    }

    // Empties every synced table.
    private fun wipe() {
        // Runs raw DELETEs on the helper's writable database; both callers wrap this in
        // withTransaction, so the wipe commits or rolls back together with what follows.
        val sq = db.openHelper.writableDatabase
        listOf("invoice_lines", "invoices", "purchase_lines", "purchases", "quotation_lines", "quotations",
            "payments", "expenses", "stock_movements", "products", "customers", "businesses", "returns")
            .forEach { sq.execSQL("DELETE FROM `$it`") }
    }

    /**
     * Expects to run on the IO dispatcher; every database change after the image downloads sits in
     * one transaction.
     */
    private suspend fun write(s: JSONObject) {
        // The category list is saved before the transaction, so it persists even if the rest of
        // the write fails.
        WebLists.save(context, s.optJSONArray("categories"))
        // ── what is kept from the local copy ──
        val b = db.businessDao().observeActive().first()
        // Product photos are captured by id before wipe deletes them, so a local-only photo can be
        // restored for an item whose web copy has none.
        val keepPhoto = db.productDao().observeAll().first().associate { it.id to it.photo }

        // ── profile images: downloaded once and kept locally ──
        val p = s.optJSONObject("profile")
        // The profile images are downloaded before the transaction opens, so it is never held open
        // during network I/O; the saved file names and sources are written in the business row.
        val logo = webImage(p?.str("logo_url"), b?.logo ?: "", b?.logoSrc ?: "", "web_logo")
        val sign = webImage(p?.str("signature_url"), b?.signature ?: "", b?.signatureSrc ?: "", "web_sign")
        val qr = webImage(p?.str("payment_qr_url"), b?.paymentQr ?: "", b?.qrSrc ?: "", "web_qr")

        // A missing array becomes empty, so both lookup passes below simply do nothing.
        val txs = s.optJSONArray("transactions") ?: JSONArray()
        val pays = s.optJSONArray("payments") ?: JSONArray()
        // Built from every transaction, cancelled ones included, so a payment can still name a
        // bill that was cancelled later.
        val invoiceNoById = HashMap<String, String>()
        val payMode = HashMap<String, String>()
        // Maps a transaction id to its number; payments use it to list the documents they cover.
        txs.objects().forEach { invoiceNoById[it.str("id")] = it.str("number") }
        // putIfAbsent keeps the first payment's method per transaction; a bill paid first by
        // "online" and then by "cash" records UPI.
        pays.objects().forEach { pay -> pay.optJSONArray("allocations")?.objects()
            ?.forEach { payMode.putIfAbsent(it.str("transaction_id"), mode(pay.str("method"))) } }

        db.withTransaction {
            wipe()

            // ── business: web data plus the locally kept UPI name ──
            s.optJSONObject("business")?.let { bz ->
                fun ps(k: String) = p?.str(k) ?: ""
                // The fixed id "business" means there is only ever one business row; the UPI id
                // falls back to the local one when the web sends none, and the UPI name always
                // comes from the local row.
                db.businessDao().upsert(BusinessEntity(
                    id = "business",
                    name = bz.str("name"), gstin = bz.str("gstin").ifBlank { null }, isActive = true,
                    phone = bz.str("phone"), email = bz.str("email"), address = bz.str("address"),
                    stateCode = bz.str("state_code"),
                    upiId = bz.str("upi_id").ifBlank { b?.upiId ?: "" }, upiName = b?.upiName ?: "",
                    bankName = bz.str("bank_name"), accountNo = bz.str("account_no"),
                    ifsc = bz.str("ifsc"), accountHolder = bz.str("holder"),
                    logo = logo.first, signature = sign.first,
                    legalName = ps("legal_name"), website = ps("website"), businessType = ps("business_type"),
                    gstType = ps("gst_type"), pan = ps("pan"),
                    line1 = ps("address_line1"), line2 = ps("address_line2"),
                    city = ps("city"), pincode = ps("pincode"), country = ps("country"),
                    invoicePrefix = ps("invoice_prefix"), invoiceStart = ps("invoice_starting_number"),
                    invoiceTerms = ps("invoice_terms").replace("\r\n", "\n"),
                    invoiceNotes = ps("invoice_notes").replace("\r\n", "\n"),
                    paymentQr = qr.first, logoSrc = logo.second, signatureSrc = sign.second, qrSrc = qr.second
                ))
            }

            // One timestamp for this write, used as createdAt for parties and as the fallback for
            // items and movements whose time will not parse.
            val now = System.currentTimeMillis()

            // ── items: active, not deleted; keep the local photo when the web has none ──
            val items = s.optJSONArray("items").objects().filter { !it.optBoolean("deleted") && it.optBoolean("active", true) }
            // Items flagged deleted, or with active explicitly false, are left out; a missing
            // active flag counts as active.
            db.productDao().upsertAll(items.map { o ->
                val id = o.str("id"); val remote = o.str("photo")
                // A kept web URL is dropped; only a local file counts as the device's own image.
                val photo = if (remote.isNotBlank()) remote else keepPhoto[id].orEmpty().takeIf { !Photos.isWeb(it) }.orEmpty()
                // Missing numbers become "0" through dec, and a blank unit becomes "Pcs".
                ProductEntity(
                    id = id,
                    name = o.str("name"), hsn = o.str("hsn"), gstRate = dec(o, "tax_rate"),
                    price = dec(o, "sale_price"), unit = o.str("unit").ifBlank { "Pcs" },
                    createdAt = millis(o.str("updated_at"), now),
                    sku = o.str("code"), barcode = o.str("barcode"),
                    category = o.str("category"), brand = o.str("brand"),
                    purchasePrice = dec(o, "purchase_price"), mrp = dec(o, "mrp"),
                    wholesalePrice = dec(o, "wholesale_price"),
                    currentStock = dec(o, "stock"), minStock = dec(o, "low_stock_alert"),
                    photo = photo, priceInclusive = o.optBoolean("price_includes_tax")
                )
            })

            // ── parties: customers and suppliers ──
            db.customerDao().upsertAll(s.optJSONArray("parties").objects().map { o ->
                CustomerEntity(id = o.str("id"), name = o.str("name"), phone = o.str("phone"),
                    gstin = o.str("gstin").ifBlank { null }, stateCode = o.str("state_code"),
                    stateName = o.str("state"), whatsapp = "",
                    email = o.str("email"), address = o.str("address"), area = "", city = "", pincode = "",
                    createdAt = now,
                    kind = if (o.str("type") == "supplier") "SUPPLIER" else "CUSTOMER")
            })

            // ── transactions: cancelled ones are skipped ──
            txs.objects().forEach { t ->
                val st = t.str("status")
                // Cancelled transactions are skipped entirely and leave no local row or lines.
                if (st == "cancelled") return@forEach
                // Due is compared as a BigDecimal; dec already turned an empty or unparsable value
                // into "0", so the constructor gets a number.
                val id = t.str("id"); val date = day(t.str("date")); val due = BigDecimal(dec(t, "due"))
                // Purchase mode comes from the first payment allocation; if there is none, a bill
                // with due above zero gets "DUE" and a fully paid one gets an empty mode.
                val finUniq = payMode[id] ?: if (due > BigDecimal.ZERO) "DUE" else ""
                val lines = t.optJSONArray("lines").objects()
                // The web type chooses the local table, and types not matched below are dropped.
                when (val type = t.str("type")) {
                    // Web bill → local purchase
                    "purchase_bill" -> {
                        // Purchases are always marked GST; status is DUE only while something is
                        // still due, so a due of 0 or below gives PAID.
                        val purchase = PurchaseEntity(
                            id = id, number = t.str("number"),
                            supplierId = t.str("party_id").ifBlank { null }, supplierName = t.str("party_name"),
                            supplierStateCode = t.str("place_of_supply_code"), supplierBillNo = t.str("reference"),
                            dateMillis = date,
                            // payment mode from the allocations; status from the amount still due
                            paymentMode = finUniq,
                            status = if (due > BigDecimal.ZERO) "DUE" else "PAID",
                            isGst = true,
                            subtotal = sub(t), discount = dec(t, "discount"), taxable = dec(t, "taxable"),
                            cgst = dec(t, "cgst"), sgst = dec(t, "sgst"), igst = dec(t, "igst"),
                            transport = dec(t, "shipping"), otherCharges = dec(t, "other_charges"),
                            roundOff = dec(t, "round_off"),
                            grandTotal = dec(t, "total"), notes = t.str("notes"),
                            createdAt = millis(t.str("created_at"), date),
                            paidAmount = dec(t, "paid")
                        )
                        // Line ids get an "l" prefix on the web id, and position keeps the web
                        // line order.
                        db.purchaseDao().save(purchase, lines.mapIndexed { i, l ->
                            PurchaseLineEntity(id = "l" + l.str("id"), purchaseId = id,
                                productId = l.str("item_id").ifBlank { null }, name = l.str("name"),
                                hsn = l.str("hsn"), qty = dec(l, "qty"), unit = l.str("unit"),
                                rate = dec(l, "price"), inclusive = l.optBoolean("price_includes_tax"),
                                discount = dec(l, "discount"), gstRate = dec(l, "tax_rate"),
                                taxable = dec(l, "taxable"),
                                tax = dec(l, "tax"), lineTotal = dec(l, "total"), position = i)
                        })
                    }
                    // Web sale → local invoice
                    "sale_invoice" -> {
                        // Draft is checked first, so a draft with nothing due still shows DRAFT
                        // and not PAID.
                        val finStatus = when {
                            st == "draft" -> "DRAFT"
                            due <= BigDecimal.ZERO -> "PAID"
                            else -> "DUE"
                        }
                        // Without a due date the invoice is due thirty days after its date.
                        val invoice = InvoiceEntity(
                            id = id, number = t.str("number"),
                            customerId = t.str("party_id").ifBlank { null }, customerName = t.str("party_name"),
                            customerStateCode = t.str("place_of_supply_code"), dateMillis = date,
                            paymentMode = payMode[id] ?: if (finStatus == "DUE") "DUE" else "",
                            status = finStatus, isGst = true,
                            subtotal = sub(t), discount = dec(t, "discount"), taxable = dec(t, "taxable"),
                            cgst = dec(t, "cgst"), sgst = dec(t, "sgst"), igst = dec(t, "igst"),
                            roundOff = dec(t, "round_off"),
                            grandTotal = dec(t, "total"), notes = t.str("notes"),
                            createdAt = millis(t.str("created_at"), date),
                            paidAmount = dec(t, "paid"),
                            dueDateMillis = (t.str("due_date").ifBlank { null }?.let { day(it) }) ?: (date + THIRTY_DAYS)
                        )
                        // Lines are stored with the invoice through one save call, with the same
                        // "l" id prefix and position numbering as purchases.
                        db.invoiceDao().save(invoice, lines.mapIndexed { i, l ->
                            InvoiceLineEntity(id = "l" + l.str("id"), invoiceId = id,
                                productId = l.str("item_id").ifBlank { null }, name = l.str("name"),
                                hsn = l.str("hsn"), qty = dec(l, "qty"), unit = l.str("unit"),
                                rate = dec(l, "price"), inclusive = l.optBoolean("price_includes_tax"),
                                discount = dec(l, "discount"), gstRate = dec(l, "tax_rate"),
                                taxable = dec(l, "taxable"),
                                tax = dec(l, "tax"), lineTotal = dec(l, "total"), position = i)
                        })
                    }
                    // Returns: sale or purchase, lines kept as JSON
                    "purchase_return", "sale_return" -> {
                        // Both return types share one table, told apart by kind.
                        val k = if (type == "sale_return") "SALE" else "PURCHASE"
                        // Tax is the sum of the three GST parts, so cgst 9, sgst 9, igst 0 gives
                        // "18"; the lines are kept as a raw JSON array rather than as line rows.
                        db.returnDao().upsert(ReturnEntity(
                            id = id, kind = k, number = t.str("number"),
                            partyId = t.str("party_id").ifBlank { null }, partyName = t.str("party_name"),
                            dateMillis = date, reference = t.str("reference"),
                            taxable = dec(t, "taxable"),
                            tax = BigDecimal(dec(t, "cgst")).add(BigDecimal(dec(t, "sgst")))
                                .add(BigDecimal(dec(t, "igst"))).toPlainString(),
                            roundOff = dec(t, "round_off"), grandTotal = dec(t, "total"),
                            notes = t.str("notes"),
                            noteOnly = t.optBoolean("stock_skipped"),
                            linesJson = JSONArray(lines).toString(),
                            createdAt = millis(t.str("created_at"), date),
                        ))
                    }
                    // Quotation-like documents
                    "proforma_invoice", "estimate", "delivery_challan", "purchase_order" -> {
                        // Only the status "converted" closes a document; draft or any other status
                        // stays OPEN, and no link to an invoice is kept.
                        val open = st != "converted"
                        // Without a due date the document stays valid for fifteen days from its
                        // date; docType keeps which of the four web types it came from.
                        db.quotationDao().save(QuotationEntity(
                            id = id, number = t.str("number"),
                            customerId = t.str("party_id").ifBlank { null }, customerName = t.str("party_name"),
                            customerStateCode = t.str("place_of_supply_code"), dateMillis = date,
                            validTillMillis = (t.str("due_date").ifBlank { null }?.let { day(it) }) ?: (date + FIFTEEN_DAYS),
                            status = if (open) "OPEN" else "CONVERTED",
                            convertedInvoiceId = null,
                            subtotal = sub(t), discount = dec(t, "discount"),
                            taxable = dec(t, "taxable"), cgst = dec(t, "cgst"), sgst = dec(t, "sgst"),
                            igst = dec(t, "igst"), roundOff = dec(t, "round_off"),
                            grandTotal = dec(t, "total"), notes = t.str("notes"),
                            createdAt = millis(t.str("created_at"), date), docType = DocType.fromWeb(t.str("type")).name
                        ), lines.mapIndexed { i, l ->
                            QuotationLineEntity(id = "l" + l.str("id"), quotationId = id,
                                productId = l.str("item_id").ifBlank { null }, name = l.str("name"),
                                hsn = l.str("hsn"), qty = dec(l, "qty"), unit = l.str("unit"),
                                rate = dec(l, "price"), inclusive = l.optBoolean("price_includes_tax"),
                                discount = dec(l, "discount"), gstRate = dec(l, "tax_rate"),
                                taxable = dec(l, "taxable"),
                                tax = dec(l, "tax"), lineTotal = dec(l, "total"), position = i)
                        })
                    }
                    else -> { /* other transaction types are not stored */ }
                }
            }

            // ── payments: only payment_in / payment_out ──
            pays.objects().forEach { pm ->
                val dir = when (pm.str("type")) {
                    "payment_in" -> "IN"; "payment_out" -> "OUT"; else -> return@forEach
                }
                // Allocations to a transaction the snapshot does not contain are dropped, so
                // allocatedTo lists only known numbers, joined with ", ".
                val linkedNos = pm.optJSONArray("allocations").objects()
                    .mapNotNull { invoiceNoById[it.str("transaction_id")] }
                // A date that will not parse gives 0, which also becomes the createdAt fallback.
                val date = day(pm.str("date"))
                // Payment ids get a "p" prefix; only payment_in and payment_out reach this point.
                db.paymentDao().insert(PaymentEntity(
                    id = "p" + pm.str("id"), customerId = pm.str("party_id"), customerName = pm.str("party_name"),
                    amount = dec(pm, "amount"), mode = mode(pm.str("method")), dateMillis = date,
                    note = pm.str("note"), allocatedTo = linkedNos.joinToString(", "),
                    createdAt = millis(pm.str("created_at"), date), kind = dir,
                    number = pm.str("number")
                ))
            }

            // ── expenses, with their item lines ──
            s.optJSONArray("expenses").objects().forEach { e ->
                val date = day(e.str("date"))
                // Each line parses on its own: an unreadable quantity becomes 1, and an unreadable
                // price or GST becomes 0.
                val lines = e.optJSONArray("lines").objects().map {
                    ExpenseLine(it.optString("name"),
                        it.optString("qty").toBigDecimalOrNull() ?: BigDecimal.ONE,
                        it.optString("price").toBigDecimalOrNull() ?: BigDecimal.ZERO,
                        it.optString("gst").toBigDecimalOrNull() ?: BigDecimal.ZERO,
                        it.optBoolean("incl"))
                }
                // A blank category is stored as "Other"; the lines are serialized through
                // ExpenseLine.toJson.
                db.expenseDao().upsert(ExpenseEntity(
                    id = e.str("id"), category = e.str("category").ifBlank { "Other" },
                    title = e.str("title"), amount = dec(e, "amount"), mode = mode(e.str("method")),
                    dateMillis = date, paidTo = "", note = e.str("note"),
                    createdAt = millis(e.str("created_at"), date), partyId = e.str("party_id"),
                    tax = dec(e, "tax"), reference = e.str("reference"),
                    lines = ExpenseLine.toJson(lines)
                ))
            }

            // ── stock movements: type taken from the source ──
            s.optJSONArray("movements").objects().forEach { m ->
                val src = m.str("source")
                // The exact sources are matched first, so "sale_invoice" is SALE while
                // "sale_invoice_cancelled" falls through to the suffix rule below.
                val movType = when {
                    src == "sale_invoice" || src == "cash_memo" -> "SALE"
                    src == "purchase_bill" || src == "cash_purchase" -> "PURCHASE"
                    src == "sale_return" -> "SALE_RETURN"
                    src == "purchase_return" -> "PURCHASE_RETURN"
                    src == "opening" -> "OPENING"
                    // Reverting entries (deleted/cancelled/edit_revert/reversal) are stored as REVERSAL.
                    src.contains(Regex("_(deleted|cancelled|edit_revert|reversal)$")) -> "REVERSAL"
                    else -> "ADJUSTMENT"
                }
                // A timestamp with a space between date and time, like the "yyyy-MM-dd HH:mm:ss"
                // form, becomes ISO so the LocalDateTime fallback in millis can parse it.
                val createdAtIso = m.str("created_at").replace(' ', 'T')
                // Movement ids get an "m" prefix; refId keeps the source document number.
                db.productDao().insertMovement(StockMovementEntity(
                    id = "m" + m.str("id"), productId = m.str("item_id"), type = movType,
                    qty = dec(m, "qty"), note = m.str("note"), refId = m.str("number"),
                    createdAt = millis(createdAtIso, now)
                ))
            }
        }
    }

    /**
     * Pure helpers that never throw on bad input; every failure becomes an empty string, "0", 0 or
     * a given fallback.
     */
    companion object {
        /**
         * Matching ignores case, so "Cheque" gives BANK; blank or unknown methods give CASH.
         */
        fun mode(m: String): String = when (m.lowercase()) {
            "upi", "online", "wallet" -> "UPI"; "card" -> "CARD"
            "bank_transfer", "cheque" -> "BANK"; else -> "CASH"
        }
        /**
         * For a null array the range is empty, so the `!!` is never reached; entries that are not
         * objects are skipped.
         */
        private fun JSONArray?.objects(): List<JSONObject> =
            (0 until (this?.length() ?: 0)).mapNotNull { this!!.optJSONObject(it) }
        /**
         * A missing key or a JSON null both give an empty string.
         */
        private fun JSONObject.str(k: String): String = if (isNull(k)) "" else optString(k, "")
        /**
         * Returns a plain decimal string without trailing zeros: "12.50" gives "12.5", "100.00"
         * gives "100", and null or unparsable input gives "0".
         */
        private fun dec(o: JSONObject, k: String): String = if (o.isNull(k)) "0"
            else runCatching { BigDecimal(o.optString(k, "0")).stripTrailingZeros().toPlainString() }.getOrDefault("0")
        // Subtotal before discount: taxable plus discount.
        private fun sub(t: JSONObject): String =
            BigDecimal(dec(t, "taxable")).add(BigDecimal(dec(t, "discount"))).stripTrailingZeros().toPlainString()
        /**
         * Only the first ten characters are parsed as an ISO date, at UTC midnight: epoch day 10
         * gives 864,000,000 ms; anything unparsable gives 0.
         */
        private fun day(iso: String): Long =
            runCatching { LocalDate.parse(iso.take(10)).toEpochDay() * 86_400_000L }.getOrDefault(0L)
        /**
         * A timestamp with an offset is used as is; without one, its first 19 characters are read
         * as local date-time in the device zone; otherwise fallback is returned.
         */
        private fun millis(iso: String, fallback: Long): Long =
            runCatching { OffsetDateTime.parse(iso).toInstant().toEpochMilli() }
                .getOrNull() ?: runCatching {
                    LocalDateTime.parse(iso.take(19)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
                }.getOrDefault(fallback)
        /**
         * 30 × 86,400,000 = 2,592,000,000 ms, the default invoice due period.
         */
        private const val THIRTY_DAYS = 30L * 86_400_000L
        /**
         * 15 × 86,400,000 = 1,296,000,000 ms, the default validity of quotation-like documents.
         */
        private const val FIFTEEN_DAYS = 15L * 86_400_000L
    }
}
