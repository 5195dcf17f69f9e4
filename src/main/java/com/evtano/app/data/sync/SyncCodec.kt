/*
 * Converts the app's local entities (business, product, customer, invoice, purchase, quotation,
 * payment, expense and stock movement) to org.json objects and back, and hashes strings with
 * SHA-1. Each kind has an encoder that takes an entity and returns a JSONObject, and a decoder
 * that rebuilds the entity from JSON. Encoders never write the record's uid. Decoders take it as a
 * separate argument, except the business decoder, which copies the JSON onto an existing local
 * entity. Invoices, purchases and quotations carry their lines as a "lines" array written by line
 * and read back through lines. Decoders read every field through private readers that turn missing
 * or JSON-null values into defaults, so a partial payload still yields a complete entity. The
 * object holds no mutable state, so calls need no particular order.
 */
package com.evtano.app.data.sync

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
import com.evtano.app.data.local.entities.StockMovementEntity
import org.json.JSONArray
import org.json.JSONObject
import java.security.MessageDigest

object SyncCodec {

    /**
     * Kind tags, one per encoder/decoder pair below; the stock movement pair is movement.
     */
    const val PRODUCT = "product"
    const val CUSTOMER = "customer"
    const val STOCK_MOVEMENT = "stock_movement"
    const val INVOICE = "invoice"
    const val QUOTATION = "quotation"
    const val PAYMENT = "payment"
    const val BUSINESS = "business"
    const val PURCHASE = "purchase"
    const val EXPENSE = "expense"

    /**
     * Same text as BUSINESS; the business decoder takes no uid and copies onto the local entity
     * instead.
     */
    const val BUSINESS_UID = "business"

    // --- Crypto ---

    fun sha1(s: String): String {
        // Kotlin's toByteArray encodes as UTF-8, so the digest is 20 bytes and the result is 40
        // lowercase hex characters.
        val bytes = MessageDigest.getInstance("SHA-1").digest(s.toByteArray())
        val sb = StringBuilder()
        // Java's formatter treats a negative Byte as unsigned for %x, so byte -1 becomes "ff", not
        // "-1". The 02 width keeps byte 5 as "05".
        for (b in bytes) sb.append(String.format("%02x", b))
        return sb.toString()
    }

    // --- Safe JSON readers ---

    private fun JSONObject.str(k: String, d: String = ""): String =
        optString(k, d).let { if (it == "null") d else it }

    /**
     * Returns null when the key is missing or holds JSON null; otherwise optString gives the
     * value's text, so a number 42 comes back as "42".
     */
    private fun JSONObject.nullableStr(k: String): String? =
        if (isNull(k) || !has(k)) null else optString(k)

    /**
     * A missing value, or one org.json cannot convert, yields d (0 by default), so absent
     * timestamps decode as 0.
     */
    private fun JSONObject.lng(k: String, d: Long = 0L): Long =
        optLong(k, d)

    /**
     * A missing or unconvertible flag decodes as false unless another default is given.
     */
    private fun JSONObject.bool(k: String, d: Boolean = false): Boolean =
        optBoolean(k, d)

    private fun JSONObject.int(k: String, d: Int = 0): Int =
        optInt(k, d)

    /**
     * Amounts stay strings and are never parsed here. str already treats a missing key and the
     * text "null" as d, and num also maps blank text to d, so "" or "  " becomes "0", while "abc"
     * passes through unchanged.
     */
    private fun JSONObject.num(k: String, d: String = "0"): String =
        str(k, d).ifBlank { d }

    // --- Business ---

    fun business(b: BusinessEntity): JSONObject = JSONObject().apply {
        // A null gstin is written as JSON null so the key is always present; the decoder turns
        // null or blank back into null.
        put("name", b.name)
        put("gstin", b.gstin ?: JSONObject.NULL)
        put("phone", b.phone)
        put("email", b.email)
        put("address", b.address)
        put("stateCode", b.stateCode)
        put("upiId", b.upiId)
        put("upiName", b.upiName)
        put("bankName", b.bankName)
        put("accountNo", b.accountNo)
        put("ifsc", b.ifsc)
        put("accountHolder", b.accountHolder)
    }

    /**
     * Starts from local, so entity fields not in the JSON keep their local values. Name and
     * stateCode keep the local value when the remote one is blank or missing. The other string
     * fields take the remote value even when it is missing, so a payload without "phone" sets
     * phone to "".
     */
    fun business(j: JSONObject, local: BusinessEntity): BusinessEntity = local.copy(
        name = j.str("name").ifBlank { local.name },
        gstin = j.nullableStr("gstin")?.takeIf { it.isNotBlank() },
        phone = j.str("phone"),
        email = j.str("email"),
        address = j.str("address"),
        stateCode = j.str("stateCode").ifBlank { local.stateCode },
        upiId = j.str("upiId"),
        upiName = j.str("upiName"),
        bankName = j.str("bankName"),
        accountNo = j.str("accountNo"),
        ifsc = j.str("ifsc"),
        accountHolder = j.str("accountHolder")
    )

    // --- Product ---

    fun product(p: ProductEntity): JSONObject = JSONObject().apply {
        // Neither uid nor photo is written; the decoder takes both from its caller.
        put("name", p.name)
        put("hsn", p.hsn)
        put("gstRate", p.gstRate)
        put("price", p.price)
        put("unit", p.unit)
        put("createdAt", p.createdAt)
        put("sku", p.sku)
        put("barcode", p.barcode)
        put("category", p.category)
        put("brand", p.brand)
        put("description", p.description)
        put("purchasePrice", p.purchasePrice)
        put("mrp", p.mrp)
        put("wholesalePrice", p.wholesalePrice)
        put("currentStock", p.currentStock)
        put("minStock", p.minStock)
    }

    /**
     * Arguments are positional, so their order must match ProductEntity's constructor. Unit falls
     * back to "Pcs" when blank. Every price and stock field falls back to "0".
     */
    fun product(uid: String, j: JSONObject, photo: String): ProductEntity = ProductEntity(
        uid,
        j.str("name"),
        j.str("hsn"),
        j.num("gstRate"),
        j.num("price"),
        j.str("unit").ifBlank { "Pcs" },
        j.lng("createdAt"),
        j.str("sku"),
        j.str("barcode"),
        j.str("category"),
        j.str("brand"),
        j.str("description"),
        j.num("purchasePrice"),
        j.num("mrp"),
        j.num("wholesalePrice"),
        j.num("currentStock"),
        j.num("minStock"),
        photo
    )

    // --- Customer ---

    fun customer(c: CustomerEntity): JSONObject = JSONObject().apply {
        // The uid is not written; customer(uid, j) takes it separately.
        put("name", c.name)
        put("phone", c.phone)
        put("gstin", c.gstin ?: JSONObject.NULL)
        put("stateCode", c.stateCode)
        put("stateName", c.stateName)
        put("whatsapp", c.whatsapp)
        put("email", c.email)
        put("address", c.address)
        put("area", c.area)
        put("city", c.city)
        put("pincode", c.pincode)
        put("createdAt", c.createdAt)
        put("kind", c.kind)
    }

    /**
     * Positional like the product decoder. A blank stateCode becomes "19", a blank kind becomes
     * "CUSTOMER", and a blank or null gstin becomes null.
     */
    fun customer(uid: String, j: JSONObject): CustomerEntity = CustomerEntity(
        uid,
        j.str("name"),
        j.str("phone"),
        j.nullableStr("gstin")?.takeIf { it.isNotBlank() },
        j.str("stateCode").ifBlank { "19" },
        j.str("stateName"),
        j.str("whatsapp"),
        j.str("email"),
        j.str("address"),
        j.str("area"),
        j.str("city"),
        j.str("pincode"),
        j.lng("createdAt"),
        j.str("kind").ifBlank { "CUSTOMER" }
    )

    // --- Document lines ---

    private fun line(
        id: String,
        productId: String?,
        name: String,
        hsn: String,
        qty: String,
        unit: String,
        rate: String,
        inclusive: Boolean,
        discount: String,
        gstRate: String,
        taxable: String,
        tax: String,
        lineTotal: String,
        position: Int
    ): JSONObject = JSONObject().apply {
        // Shared by all three document encoders, so invoice, purchase and quotation lines have the
        // same JSON shape and are read back by the same field names. A null productId is written
        // as JSON null.
        put("id", id)
        put("productId", productId ?: JSONObject.NULL)
        put("name", name)
        put("hsn", hsn)
        put("qty", qty)
        put("unit", unit)
        put("rate", rate)
        put("inclusive", inclusive)
        put("discount", discount)
        put("gstRate", gstRate)
        put("taxable", taxable)
        put("tax", tax)
        put("lineTotal", lineTotal)
        put("position", position)
    }

    /**
     * A null array gives an empty list. Elements that are not objects are skipped, so the
     * decoders' idx counts only the objects kept. For [obj, 5, obj], the second object gets idx 1.
     */
    private fun lines(arr: JSONArray?): List<JSONObject> = buildList {
        val n = arr?.length() ?: 0
        for (idx in 0 until n) {
            // The loop runs only when n > 0, which requires arr to be non-null.
            arr!!.optJSONObject(idx)?.let { add(it) }
        }
    }

    // --- Invoice ---

    fun invoice(i: InvoiceEntity, ls: List<InvoiceLineEntity>): JSONObject = JSONObject().apply {
        put("number", i.number)
        put("customerId", i.customerId ?: JSONObject.NULL)
        put("customerName", i.customerName)
        put("customerStateCode", i.customerStateCode)
        put("dateMillis", i.dateMillis)
        put("paymentMode", i.paymentMode)
        put("status", i.status)
        put("isGst", i.isGst)
        put("subtotal", i.subtotal)
        put("discount", i.discount)
        put("taxable", i.taxable)
        put("cgst", i.cgst)
        put("sgst", i.sgst)
        put("igst", i.igst)
        put("roundOff", i.roundOff)
        put("grandTotal", i.grandTotal)
        put("notes", i.notes)
        put("createdAt", i.createdAt)
        put("paidAmount", i.paidAmount)
        put("dueDateMillis", i.dueDateMillis)
        put("lines", JSONArray().apply {
            // Sorting makes the array order follow position. sortedBy is stable, so lines with
            // equal positions keep their list order.
            ls.sortedBy { it.position }.forEach {
                put(
                    line(
                        it.id, it.productId, it.name, it.hsn, it.qty, it.unit, it.rate, it.inclusive,
                        it.discount, it.gstRate, it.taxable, it.tax, it.lineTotal, it.position
                    )
                )
            }
        })
    }

    /**
     * Returns the header together with its lines so the caller can store both. The status defaults
     * to "PAID" and the customer state code to "19" when blank.
     */
    fun invoice(uid: String, j: JSONObject): Pair<InvoiceEntity, List<InvoiceLineEntity>> {
        val entity = InvoiceEntity(
            uid,
            j.str("number"),
            j.nullableStr("customerId"),
            j.str("customerName"),
            j.str("customerStateCode").ifBlank { "19" },
            j.lng("dateMillis"),
            j.str("paymentMode"),
            j.str("status").ifBlank { "PAID" },
            j.bool("isGst"),
            j.num("subtotal"),
            j.num("discount"),
            j.num("taxable"),
            j.num("cgst"),
            j.num("sgst"),
            j.num("igst"),
            j.num("roundOff"),
            j.num("grandTotal"),
            j.str("notes"),
            j.lng("createdAt"),
            j.num("paidAmount"),
            j.lng("dueDateMillis")
        )
        // Every line gets uid as its parent, whatever the JSON says. A blank id becomes
        // "$uid-$idx", so the third kept line of "abc" gets "abc-2". A missing position falls back
        // to idx.
        val lineEntities = lines(j.optJSONArray("lines")).mapIndexed { idx, o ->
            InvoiceLineEntity(
                o.str("id").ifBlank { "$uid-$idx" },
                uid,
                o.nullableStr("productId"),
                o.str("name"),
                o.str("hsn"),
                o.num("qty"),
                o.str("unit"),
                o.num("rate"),
                o.bool("inclusive"),
                o.num("discount"),
                o.num("gstRate"),
                o.num("taxable"),
                o.num("tax"),
                o.num("lineTotal"),
                o.optInt("position", idx)
            )
        }
        // The returned lines follow array order, not position order.
        return entity to lineEntities
    }

    // --- Purchase ---

    fun purchase(p: PurchaseEntity, ls: List<PurchaseLineEntity>): JSONObject = JSONObject().apply {
        // Same shape as the invoice, plus supplierBillNo, transport and otherCharges, and without
        // paidAmount or dueDateMillis.
        put("number", p.number)
        put("supplierId", p.supplierId ?: JSONObject.NULL)
        put("supplierName", p.supplierName)
        put("supplierStateCode", p.supplierStateCode)
        put("supplierBillNo", p.supplierBillNo)
        put("dateMillis", p.dateMillis)
        put("paymentMode", p.paymentMode)
        put("status", p.status)
        put("isGst", p.isGst)
        put("subtotal", p.subtotal)
        put("discount", p.discount)
        put("taxable", p.taxable)
        put("cgst", p.cgst)
        put("sgst", p.sgst)
        put("igst", p.igst)
        put("transport", p.transport)
        put("otherCharges", p.otherCharges)
        put("roundOff", p.roundOff)
        put("grandTotal", p.grandTotal)
        put("notes", p.notes)
        put("createdAt", p.createdAt)
        put("lines", JSONArray().apply {
            ls.sortedBy { it.position }.forEach {
                put(
                    line(
                        it.id, it.productId, it.name, it.hsn, it.qty, it.unit, it.rate, it.inclusive,
                        it.discount, it.gstRate, it.taxable, it.tax, it.lineTotal, it.position
                    )
                )
            }
        })
    }

    /**
     * Follows the invoice decoder's rules. The status defaults to "PAID" and the supplier state
     * code to "19", and a missing supplierId stays null.
     */
    fun purchase(uid: String, j: JSONObject): Pair<PurchaseEntity, List<PurchaseLineEntity>> {
        val entity = PurchaseEntity(
            uid,
            j.str("number"),
            j.nullableStr("supplierId"),
            j.str("supplierName"),
            j.str("supplierStateCode").ifBlank { "19" },
            j.str("supplierBillNo"),
            j.lng("dateMillis"),
            j.str("paymentMode"),
            j.str("status").ifBlank { "PAID" },
            j.bool("isGst"),
            j.num("subtotal"),
            j.num("discount"),
            j.num("taxable"),
            j.num("cgst"),
            j.num("sgst"),
            j.num("igst"),
            j.num("transport"),
            j.num("otherCharges"),
            j.num("roundOff"),
            j.num("grandTotal"),
            j.str("notes"),
            j.lng("createdAt")
        )
        // Line ids fall back to "$uid-$idx", and positions to the index among kept objects, as for
        // invoice lines.
        val lineEntities = lines(j.optJSONArray("lines")).mapIndexed { idx, o ->
            PurchaseLineEntity(
                o.str("id").ifBlank { "$uid-$idx" },
                uid,
                o.nullableStr("productId"),
                o.str("name"),
                o.str("hsn"),
                o.num("qty"),
                o.str("unit"),
                o.num("rate"),
                o.bool("inclusive"),
                o.num("discount"),
                o.num("gstRate"),
                o.num("taxable"),
                o.num("tax"),
                o.num("lineTotal"),
                o.optInt("position", idx)
            )
        }
        return entity to lineEntities
    }

    // --- Quotation ---

    fun quotation(q: QuotationEntity, ls: List<QuotationLineEntity>): JSONObject = JSONObject().apply {
        put("number", q.number)
        put("customerId", q.customerId ?: JSONObject.NULL)
        put("customerName", q.customerName)
        put("customerStateCode", q.customerStateCode)
        put("dateMillis", q.dateMillis)
        put("validTillMillis", q.validTillMillis)
        put("status", q.status)
        // A null convertedInvoiceId is written as JSON null and read back as null by nullableStr.
        put("convertedInvoiceId", q.convertedInvoiceId ?: JSONObject.NULL)
        put("subtotal", q.subtotal)
        put("discount", q.discount)
        put("taxable", q.taxable)
        put("cgst", q.cgst)
        put("sgst", q.sgst)
        put("igst", q.igst)
        put("roundOff", q.roundOff)
        put("grandTotal", q.grandTotal)
        put("notes", q.notes)
        put("createdAt", q.createdAt)
        put("lines", JSONArray().apply {
            ls.sortedBy { it.position }.forEach {
                put(
                    line(
                        it.id, it.productId, it.name, it.hsn, it.qty, it.unit, it.rate, it.inclusive,
                        it.discount, it.gstRate, it.taxable, it.tax, it.lineTotal, it.position
                    )
                )
            }
        })
    }

    /**
     * Unlike invoices and purchases, a blank status defaults to "OPEN". A missing validTillMillis
     * decodes as 0.
     */
    fun quotation(uid: String, j: JSONObject): Pair<QuotationEntity, List<QuotationLineEntity>> {
        val entity = QuotationEntity(
            uid,
            j.str("number"),
            j.nullableStr("customerId"),
            j.str("customerName"),
            j.str("customerStateCode").ifBlank { "19" },
            j.lng("dateMillis"),
            j.lng("validTillMillis"),
            j.str("status").ifBlank { "OPEN" },
            j.nullableStr("convertedInvoiceId"),
            j.num("subtotal"),
            j.num("discount"),
            j.num("taxable"),
            j.num("cgst"),
            j.num("sgst"),
            j.num("igst"),
            j.num("roundOff"),
            j.num("grandTotal"),
            j.str("notes"),
            j.lng("createdAt")
        )
        // Builds quotation lines with the same id, parent and position rules as the invoice
        // decoder.
        val lineEntities = lines(j.optJSONArray("lines")).mapIndexed { idx, o ->
            QuotationLineEntity(
                o.str("id").ifBlank { "$uid-$idx" },
                uid,
                o.nullableStr("productId"),
                o.str("name"),
                o.str("hsn"),
                o.num("qty"),
                o.str("unit"),
                o.num("rate"),
                o.bool("inclusive"),
                o.num("discount"),
                o.num("gstRate"),
                o.num("taxable"),
                o.num("tax"),
                o.num("lineTotal"),
                o.optInt("position", idx)
            )
        }
        return entity to lineEntities
    }

    // --- Payment ---

    fun payment(p: PaymentEntity): JSONObject = JSONObject().apply {
        // customerId is written as is, with no JSON-null substitution, and read back with str, so
        // a missing value decodes as "" rather than null.
        put("customerId", p.customerId)
        put("customerName", p.customerName)
        put("amount", p.amount)
        put("mode", p.mode)
        put("dateMillis", p.dateMillis)
        put("note", p.note)
        // allocatedTo travels as one opaque string; neither side splits or checks it.
        put("allocatedTo", p.allocatedTo)
        put("createdAt", p.createdAt)
    }

    /**
     * Every text field falls back to "" and amount to "0". The uid comes from the caller.
     */
    fun payment(uid: String, j: JSONObject): PaymentEntity = PaymentEntity(
        uid,
        j.str("customerId"),
        j.str("customerName"),
        j.num("amount"),
        j.str("mode"),
        j.lng("dateMillis"),
        j.str("note"),
        j.str("allocatedTo"),
        j.lng("createdAt")
    )

    // --- Expense ---

    fun expense(e: ExpenseEntity): JSONObject = JSONObject().apply {
        // Eight fields and no uid, which expense(uid, j) takes separately.
        put("category", e.category)
        put("title", e.title)
        put("amount", e.amount)
        put("mode", e.mode)
        put("dateMillis", e.dateMillis)
        put("paidTo", e.paidTo)
        put("note", e.note)
        put("createdAt", e.createdAt)
    }

    /**
     * Missing text fields decode as "", amount as "0", and timestamps as 0.
     */
    fun expense(uid: String, j: JSONObject): ExpenseEntity = ExpenseEntity(
        uid,
        j.str("category"),
        j.str("title"),
        j.num("amount"),
        j.str("mode"),
        j.lng("dateMillis"),
        j.str("paidTo"),
        j.str("note"),
        j.lng("createdAt")
    )

    // --- Stock movement ---

    fun movement(m: StockMovementEntity): JSONObject = JSONObject().apply {
        // productId is written as is, while a null refId becomes JSON null.
        put("productId", m.productId)
        put("type", m.type)
        put("qty", m.qty)
        put("refId", m.refId ?: JSONObject.NULL)
        put("note", m.note)
        put("createdAt", m.createdAt)
    }

    /**
     * refId is the only field here that can decode as null; a missing productId or type becomes ""
     * and qty becomes "0".
     */
    fun movement(uid: String, j: JSONObject): StockMovementEntity = StockMovementEntity(
        uid,
        j.str("productId"),
        j.str("type"),
        j.num("qty"),
        j.nullableStr("refId"),
        j.str("note"),
        j.lng("createdAt")
    )

}
