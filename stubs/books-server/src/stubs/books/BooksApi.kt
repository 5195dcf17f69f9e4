// The project's stand-in for the books web server: the books endpoints (business, items,
// parties, sales, purchases, returns, estimates and documents, payments, expenses, cash & bank,
// transaction detail and PDF) and GET books/snapshot in the shape BooksSync reads.
// It works out what the app reads back: totals and taxes (Calc), numbers with the business
// prefix, paid, due and status, stock and its movements, account balances and the low-stock
// warning.
package stubs.books

import java.math.BigDecimal
import java.time.LocalDate
import java.util.Base64
import org.json.JSONArray
import org.json.JSONObject

class BooksApi(private val server: BooksServer) {

    fun register(r: Router) {
        // ── Business ──
        r.post("books/business", Need.PLAN) { c -> createBusiness(c) }
        r.post("books/business/update", Need.BUSINESS) { c -> updateBusiness(c) }
        r.get("books/businesses", Need.PLAN) { c ->
            val owner = c.state.owner(c.account)
            JSONObject().put("businesses", jsonArray(owner.businessIds.mapNotNull { c.state.businesses[it] }.map { b ->
                JSONObject().put("id", b.id).put("name", b.name).putN("logo_url", url(c, b.f.s("logo")))
                    .put("current", owner.currentBusiness == b.id).put("owner", c.account.ownerId == null)
            }))
        }
        r.post("books/businesses/{id}/switch", Need.PLAN) { c ->
            val owner = c.state.owner(c.account)
            val id = c.id()
            if (id !in owner.businessIds) fail(404, "Business not found.")
            owner.currentBusiness = id
            JSONObject().put("id", id)
        }
        r.get("books/gstin/{code}", Need.PLAN) { c -> Codes.gstin(c.p["code"].orEmpty()) }
        r.get("books/ifsc/{code}", Need.PLAN) { c -> Codes.ifsc(c.p["code"].orEmpty()) ?: fail(404, "Unknown IFSC.") }

        // ── Items ──
        r.post("books/items", Need.BUSINESS) { c ->
            val b = c.business
            val item = Item(c.state.nextId())
            fillItem(c, item, create = true)
            b.items[item.id] = item
            val opening = c.body.dec("opening_stock")
            if (item.trackStock && opening.signum() != 0) move(c, b, item, "opening", opening, "", null)
            idReply(item.id)
        }
        r.post("books/items/{id}", Need.BUSINESS) { c -> val item = item(c); fillItem(c, item, create = false); idReply(item.id) }
        r.post("books/items/{id}/stock", Need.BUSINESS) { c ->
            val item = item(c)
            val delta = c.body.dec("stock") - item.stock
            if (delta.signum() != 0) move(c, c.business, item, "adjustment", delta, "", null, c.body.optString("note"))
            idReply(item.id)
        }
        r.post("books/items/{id}/delete", Need.BUSINESS) { c -> val item = item(c); item.deleted = true; item.updatedAt = now(); idReply(item.id) }

        // ── Parties ──
        r.post("books/parties", Need.BUSINESS) { c ->
            val p = Party(c.state.nextId()); fillParty(c, p); c.business.parties[p.id] = p; idReply(p.id)
        }
        r.post("books/parties/{id}", Need.BUSINESS) { c -> val p = party(c); fillParty(c, p); idReply(p.id) }
        r.get("books/parties/{id}", Need.BUSINESS) { c ->
            val p = party(c)
            val j = JSONObject().put("id", p.id).put("type", p.type).put("name", p.name)
            PARTY_FIELDS.forEach { k -> j.putN(k, p.f.opt(k)?.takeIf { it != JSONObject.NULL }) }
            p.f.keys().forEach { k -> if (!j.has(k)) j.put(k, p.f.get(k)) }
            JSONObject().put("party", j.put("balance", money(partyBalance(c.business, p.id))))
        }
        r.post("books/parties/{id}/delete", Need.BUSINESS) { c -> val p = party(c); p.deleted = true; idReply(p.id) }

        // ── Documents ──
        for ((path, type) in DOC_PATHS) {
            r.post("books/$path", Need.BUSINESS) { c -> createDoc(c, type) }
            r.post("books/$path/{id}", Need.BUSINESS) { c -> updateDoc(c, type) }
            r.post("books/$path/{id}/cancel", Need.BUSINESS) { c -> cancelDoc(c, type) }
            r.post("books/$path/{id}/delete", Need.BUSINESS) { c -> deleteDoc(c, type) }
        }
        r.post("books/docs/{slug}", Need.BUSINESS) { c -> createDoc(c, slugType(c)) }
        r.post("books/docs/{slug}/{id}", Need.BUSINESS) { c -> updateDoc(c, slugType(c)) }
        r.post("books/docs/{slug}/{id}/cancel", Need.BUSINESS) { c -> cancelDoc(c, slugType(c)) }
        r.post("books/docs/{slug}/{id}/delete", Need.BUSINESS) { c -> deleteDoc(c, slugType(c)) }

        // ── Payments ──
        r.post("books/payments", Need.BUSINESS) { c ->
            val b = c.business; val body = c.body
            val type = body.s("type")
            if (type != "payment_in" && type != "payment_out") fail(422, "The type must be payment_in or payment_out.", "type")
            val amount = body.dec("amount")
            if (amount.signum() <= 0) fail(422, "Enter an amount above zero.", "amount")
            val allocs = body.arr("allocations").objs().map { a ->
                val tid = a.idOrNull("transaction_id")?.takeIf { b.txns[it]?.deleted == false }
                    ?: fail(422, "A bill in the allocations was not found.", "allocations")
                Alloc(tid, a.dec("allocated_amount"), a.dec("discount_amount"), a.s("tds_k").toIntOrNull(), a.dec("tds_amount"))
            }
            if (allocs.fold(BigDecimal.ZERO) { s, a -> s + a.amount } > amount)
                fail(422, "The allocations add up to more than the amount.", "allocations")
            val p = Payment(c.state.nextId(), type).apply {
                number = nextNumber(b, type); partyId = partyRef(b, body.idOrNull("party_id")); this.amount = amount
                method = body.s("method").ifBlank { "cash" }; date = day(body.s("payment_date")) ?: LocalDate.now()
                note = body.s("notes"); allocations = allocs.toMutableList()
            }
            b.payments[p.id] = p
            JSONObject().put("id", p.id).put("number", p.number)
        }
        r.post("books/payments/{id}/delete", Need.BUSINESS) { c ->
            c.business.payments.remove(c.id()) ?: fail(404, "Payment not found.")
            idReply(c.id())
        }

        // ── Expenses ──
        r.post("books/expenses", Need.BUSINESS) { c ->
            val e = Expense(c.state.nextId()).apply { number = nextNumber(c.business, "expense") }
            fillExpense(c, e); c.business.expenses[e.id] = e
            JSONObject().put("id", e.id).put("number", e.number)
        }
        r.post("books/expenses/{id}", Need.BUSINESS) { c ->
            val e = c.business.expenses[c.id()] ?: fail(404, "Expense not found.")
            fillExpense(c, e); idReply(e.id)
        }
        r.post("books/expenses/{id}/delete", Need.BUSINESS) { c ->
            c.business.expenses.remove(c.id()) ?: fail(404, "Expense not found.")
            idReply(c.id())
        }

        // ── Cash & bank ──
        r.get("books/accounts", Need.BUSINESS) { c -> accounts(c) }
        r.post("books/accounts/adjust", Need.BUSINESS) { c ->
            val b = c.business; val body = c.body
            val acc = body.s("account_id")
            if (moneyAccounts(b).none { it.getString("id") == acc }) fail(422, "Account not found.", "account_id")
            val amount = body.dec("amount")
            if (amount.signum() <= 0) fail(422, "Enter an amount above zero.", "amount")
            val adj = Adjustment(c.state.nextId(), acc, body.s("direction") != "reduce", amount,
                day(body.s("adjust_date")) ?: LocalDate.now(), body.s("remarks"), nextNumber(b, "adjustment"))
            b.adjustments += adj
            idReply(adj.id)
        }

        // ── Transaction detail and PDF ──
        r.get("books/transactions/{id}", Need.BUSINESS) { c -> JSONObject().put("transaction", detail(c, txn(c))) }
        r.get("books/transactions/{id}/pdf", Need.BUSINESS) { c ->
            val t = txn(c); val b = c.business
            val lines = listOf(b.name, "${TYPE_TITLES[t.type] ?: t.type} ${t.number}", "Date: ${t.date}",
                "Party: ${partyName(b, t.partyId)}") +
                t.lines.map { "${it.name}  ${qty(it.qty)} ${it.unit} x ${money(it.price)} = ${money(it.total)}" } +
                listOf("Taxable: ${money(t.taxable)}  CGST: ${money(t.cgst)}  SGST: ${money(t.sgst)}  IGST: ${money(t.igst)}",
                    "Total: ${money(t.total)}", "Theme: ${c.q("theme").ifBlank { "default" }}  Copies: ${c.q("copies").ifBlank { "1" }}")
            fileReply("${t.number.ifBlank { "bill-${t.id}" }}.pdf", Pdf.page(lines, b.tools.paper()))
        }

        r.get("books/snapshot", Need.BUSINESS) { c -> snapshot(c) }
        // The PIN code lookup the app makes to a public service, answered here when pointed at the stand-in.
        r.get("pincode/{pin}", Need.NONE) { c -> Reply(200, "application/json; charset=utf-8", Codes.pincode(c.p["pin"].orEmpty()).toString().toByteArray()) }
    }

    // ── Business ────────────────────────────────────────────────────────────────────────────

    private fun createBusiness(c: Call): JSONObject {
        val name = c.body.s("name")
        if (name.isBlank()) fail(422, "The business name is required.", "name")
        val owner = c.state.owner(c.account)
        val b = Business(c.state.nextId(), owner.id)
        c.body.keys().forEach { k -> if (!c.body.isNull(k)) b.f.put(k, c.body.get(k).toString().trim()) }
        if (b.f.s("invoice_prefix").isBlank()) b.f.put("invoice_prefix", "INV-")
        if (b.f.s("invoice_starting_number").isBlank()) b.f.put("invoice_starting_number", "1")
        if (b.f.s("country").isBlank()) b.f.put("country", "India")
        if (b.f.s("state").isBlank()) Codes.STATES[b.stateCode]?.let { b.f.put("state", it) }
        c.state.businesses[b.id] = b
        owner.businessIds += b.id
        owner.currentBusiness = b.id
        server.log("business ${b.id} '${b.name}' created for account ${owner.id}")
        return idReply(b.id)
    }

    private fun updateBusiness(c: Call): JSONObject {
        val b = c.business
        c.body.keys().forEach { k ->
            val v = if (c.body.isNull(k)) "" else c.body.get(k).toString().trim()
            when {
                k.startsWith("remove_") && v == "1" -> b.f.put(k.removePrefix("remove_"), "")
                k.startsWith("remove_") -> {}
                else -> b.f.put(k, v)
            }
        }
        if (c.body.has("state_code") && c.body.isNull("state")) Codes.STATES[b.stateCode]?.let { b.f.put("state", it) }
        for (k in listOf("logo", "signature", "payment_qr")) c.req.files[k]?.firstOrNull()?.let { b.f.put(k, server.keep(it, k)) }
        return idReply(b.id)
    }

    // ── Items and parties ───────────────────────────────────────────────────────────────────

    private fun item(c: Call): Item = c.business.items[c.id()]?.takeIf { !it.deleted } ?: fail(404, "Item not found.")
    private fun party(c: Call): Party = c.business.parties[c.id()]?.takeIf { !it.deleted } ?: fail(404, "Party not found.")

    private fun fillItem(c: Call, it: Item, create: Boolean) {
        val b = c.body
        if (b.s("name").isBlank()) fail(422, "The item name is required.", "name")
        it.type = b.s("type").ifBlank { "product" }
        it.name = b.s("name"); it.code = b.s("item_code"); it.barcode = b.s("barcode"); it.brand = b.s("brand")
        it.description = b.s("description"); it.hsn = b.s("hsn_code"); it.sac = b.s("sac_code")
        it.taxRate = b.dec("gst_rate"); it.unit = b.s("unit").ifBlank { "Pcs" }; it.category = b.s("category")
        it.salePrice = b.dec("sale_price"); it.purchasePrice = b.dec("purchase_price"); it.mrp = b.dec("mrp")
        it.wholesalePrice = b.dec("wholesale_price"); it.lowStockAlert = b.dec("low_stock_alert")
        it.priceIncludesTax = b.flag("price_includes_tax")
        if (b.has("track_stock")) it.trackStock = b.flag("track_stock") else if (create) it.trackStock = it.type != "service"
        c.req.files["image"]?.firstOrNull()?.let { up -> it.photo = server.keep(up, "item") }
        if (b.flag("remove_image")) it.photo = ""
        it.updatedAt = now()
    }

    private fun fillParty(c: Call, p: Party) {
        val b = c.body
        if (b.s("name").isBlank()) fail(422, "The party name is required.", "name")
        p.type = if (b.s("type") == "supplier") "supplier" else "customer"
        p.name = b.s("name")
        p.f.keys().asSequence().toList().forEach { p.f.remove(it) }
        b.keys().forEach { k -> if (k != "type" && k != "name" && !b.isNull(k)) p.f.put(k, b.get(k).toString().trim()) }
        if (p.f.s("billing_state").isBlank()) Codes.STATES[p.f.s("billing_state_code")]?.let { p.f.put("billing_state", it) }
    }

    /** Receivable (+) or payable (−) from the party's bills, returns and payments. */
    private fun partyBalance(b: Business, id: Long): BigDecimal {
        var bal = BigDecimal.ZERO
        b.txns.values.filter { it.partyId == id && live(it) && it.status != "draft" }.forEach { t ->
            when (t.type) { "sale_invoice", "purchase_return" -> bal += t.total; "purchase_bill", "sale_return" -> bal -= t.total }
        }
        b.payments.values.filter { it.partyId == id }.forEach { p ->
            val settle = p.amount + p.allocations.fold(BigDecimal.ZERO) { s, a -> s + a.discount + a.tds }
            if (p.type == "payment_in") bal -= settle else bal += settle
        }
        return bal
    }

    private fun partyRef(b: Business, id: Long?): Long? = id?.also {
        if (b.parties[it]?.deleted != false) fail(422, "The party was not found.", "party_id")
    }
    internal fun partyName(b: Business, id: Long?) = id?.let { b.parties[it]?.name }.orEmpty()

    // ── Documents ───────────────────────────────────────────────────────────────────────────

    private fun slugType(c: Call) = SLUGS[c.p["slug"]] ?: fail(404, "Not found.")

    private fun txn(c: Call): Txn = c.business.txns[c.id()]?.takeIf { !it.deleted } ?: fail(404, "Transaction not found.")

    private fun live(t: Txn) = !t.deleted && !t.cancelled

    private fun fillTxn(c: Call, t: Txn) {
        val b = c.business; val body = c.body
        t.partyId = partyRef(b, body.idOrNull("party_id"))
        t.date = day(body.s("transaction_date")) ?: LocalDate.now()
        t.dueDate = day(body.s("due_date"))
        t.placeOfSupply = body.s("place_of_supply_code")
        t.reference = body.s("reference_number"); t.notes = body.s("notes"); t.terms = body.s("terms_conditions")
        t.discountBeforeTax = body.flag("discount_before_tax")
        t.roundOffEnabled = !body.has("round_off_enabled") || body.flag("round_off_enabled")
        t.overallDiscount = body.dec("overall_discount")
        t.otherCharges = body.dec("other_charges"); t.shipping = body.dec("shipping_charges")
        t.charges = body.arr("bk_charges") ?: JSONArray()
        t.tcs = body.obj("bk_tcs") ?: JSONObject()
        t.stockSkipped = body.flag("note")
        t.status = if (body.s("status") == "draft") "draft" else "open"
        val rows = body.arr("items").objs()
        if (rows.isEmpty()) fail(422, "Add at least one item.", "items")
        t.lines = rows.map { o ->
            Line(c.state.nextId()).apply {
                itemId = o.idOrNull("item_id")?.takeIf { b.items[it] != null }
                name = o.s("item_name").ifBlank { itemId?.let { b.items[it]?.name }.orEmpty() }
                hsn = o.s("hsn_code"); unit = o.s("unit").ifBlank { "Pcs" }; description = o.s("description")
                qty = o.dec("quantity"); price = o.dec("price_per_unit"); incl = o.flag("price_includes_tax")
                discountPct = o.dec("discount_percentage"); taxRate = o.dec("tax_rate_value")
                isCharge = description == "[bk-charge]"
            }
        }
        Calc.work(t, b.stateCode)
    }

    private fun createDoc(c: Call, type: String): JSONObject {
        val b = c.business
        val t = Txn(c.state.nextId(), type)
        fillTxn(c, t)
        checkStock(c, t, null)
        t.number = nextNumber(b, type)
        t.fromEstimate = c.body.idOrNull("from_estimate")
        b.txns[t.id] = t
        t.fromEstimate?.let { b.txns[it] }?.let { it.status = "converted"; it.changedAt = now() }
        applyStock(c, b, t)
        payFromBill(c, b, t)
        return JSONObject().put("id", t.id).put("number", t.number)
    }

    private fun updateDoc(c: Call, type: String): JSONObject {
        val b = c.business
        val old = txn(c)
        if (old.type != type) fail(404, "Transaction not found.")
        if (old.cancelled) fail(422, "A cancelled document cannot be edited.")
        val t = Txn(old.id, type)
        fillTxn(c, t)
        checkStock(c, t, old)
        t.number = old.number; t.createdAt = old.createdAt; t.fromEstimate = old.fromEstimate
        if (type in QUOTE_TYPES && old.status == "converted") t.status = "converted"
        old.extra.keys().forEach { t.extra.put(it, old.extra.get(it)) }
        revertStock(c, b, old, "edit_revert")
        b.txns[t.id] = t
        applyStock(c, b, t)
        if (c.body.has("payments") || t.status == "draft") { dropPayments(b, t.id); payFromBill(c, b, t) }
        return idReply(t.id)
    }

    private fun cancelDoc(c: Call, type: String): JSONObject {
        val b = c.business
        val t = txn(c)
        if (t.type != type) fail(404, "Transaction not found.")
        if (!t.cancelled) {
            t.cancelled = true; t.cancelReason = c.body.s("reason"); t.changedAt = now()
            revertStock(c, b, t, "cancelled")
            dropPayments(b, t.id)
        }
        return idReply(t.id)
    }

    private fun deleteDoc(c: Call, type: String): JSONObject {
        val b = c.business
        val t = txn(c)
        if (t.type != type) fail(404, "Transaction not found.")
        t.deleted = true; t.changedAt = now()
        revertStock(c, b, t, "deleted")
        dropPayments(b, t.id)
        return idReply(t.id)
    }

    /** Payments made from the bill itself: its payments list, or mark_paid for the whole total. */
    private fun payFromBill(c: Call, b: Business, t: Txn) {
        val type = when (t.type) { "sale_invoice" -> "payment_in"; "purchase_bill" -> "payment_out"; else -> return }
        if (t.status == "draft") return
        val rows = if (c.body.flag("mark_paid")) listOf(c.body.s("payment_method").ifBlank { "cash" } to t.total)
        else c.body.arr("payments").objs().map { it.s("method").ifBlank { "cash" } to it.dec("amount") }
        rows.filter { it.second.signum() > 0 }.forEach { (method, amount) ->
            val p = Payment(c.state.nextId(), type).apply {
                number = nextNumber(b, type); partyId = t.partyId; this.amount = amount; this.method = method
                date = t.date; fromTxn = t.id; allocations = mutableListOf(Alloc(t.id, amount))
            }
            b.payments[p.id] = p
        }
    }

    /** Takes the bill's own payments away and unlinks other payments from it. */
    private fun dropPayments(b: Business, txnId: Long) {
        b.payments.values.removeIf { it.fromTxn == txnId }
        b.payments.values.forEach { p -> p.allocations.removeIf { it.txnId == txnId } }
    }

    fun paid(b: Business, t: Txn): BigDecimal =
        b.payments.values.fold(BigDecimal.ZERO) { s, p -> s + p.allocations.filter { it.txnId == t.id }.fold(BigDecimal.ZERO) { a, x -> a + x.settled } }

    private fun due(b: Business, t: Txn): BigDecimal = when {
        t.type !in BILL_TYPES || t.cancelled -> BigDecimal.ZERO
        t.status == "draft" -> t.total
        else -> (t.total - paid(b, t)).max(BigDecimal.ZERO)
    }

    fun status(b: Business, t: Txn): String = when {
        t.cancelled -> "cancelled"
        t.status == "draft" || t.status == "converted" -> t.status
        t.type !in BILL_TYPES -> "open"
        due(b, t).signum() == 0 -> "paid"
        paid(b, t).signum() > 0 -> "partially_paid"
        else -> "unpaid"
    }

    // ── Stock ───────────────────────────────────────────────────────────────────────────────

    internal fun stockSign(t: Txn): Int = if (t.status == "draft" || t.stockSkipped) 0 else when (t.type) {
        "sale_invoice", "purchase_return" -> -1; "purchase_bill", "sale_return" -> 1; else -> 0
    }

    internal fun move(c: Call, b: Business, item: Item, source: String, q: BigDecimal, number: String, txnId: Long?, note: String = "") {
        b.movements += Movement(c.state.nextId(), item.id, source, q, number, txnId, note = note)
        item.stock += q
        item.updatedAt = now()
    }

    internal fun applyStock(c: Call, b: Business, t: Txn) {
        val sign = stockSign(t)
        if (sign == 0) return
        t.lines.filter { !it.isCharge }.forEach { l ->
            val item = l.itemId?.let { b.items[it] }?.takeIf { it.trackStock && !it.deleted } ?: return@forEach
            if (l.qty.signum() != 0) move(c, b, item, t.type, l.qty * BigDecimal(sign), t.number, t.id)
        }
    }

    /** Reverses whatever the document moved so far, under source <type>_<why>. */
    private fun revertStock(c: Call, b: Business, t: Txn, why: String) {
        netByItem(b, t.id).forEach { (itemId, net) ->
            val item = b.items[itemId] ?: return@forEach
            if (net.signum() != 0) move(c, b, item, "${t.type}_$why", net.negate(), t.number, t.id)
        }
    }

    internal fun netByItem(b: Business, txnId: Long): Map<Long, BigDecimal> =
        b.movements.filter { it.txnId == txnId }.groupBy { it.itemId }
            .mapValues { (_, ms) -> ms.fold(BigDecimal.ZERO) { s, m -> s + m.qty } }

    /**
     * A sale that would take an item below zero: with the business's stock mode "warn" (the
     * default) the answer is the low-stock warning unless the request has confirmed_low_stock;
     * "block" refuses it; "allow" lets it pass.
     */
    private fun checkStock(c: Call, t: Txn, old: Txn?) {
        if (t.type != "sale_invoice" || stockSign(t) == 0) return
        val b = c.business
        val mode = b.tools.general().s("stock_validation_mode").ifBlank { "warn" }
        if (mode == "allow") return
        val before = old?.let { netByItem(b, it.id) }.orEmpty()
        val short = t.lines.filter { !it.isCharge && it.itemId != null }.groupBy { it.itemId!! }.mapNotNull { (id, ls) ->
            val item = b.items[id]?.takeIf { it.trackStock && !it.deleted } ?: return@mapNotNull null
            val have = item.stock - (before[id] ?: BigDecimal.ZERO)
            val need = ls.fold(BigDecimal.ZERO) { s, l -> s + l.qty }
            if (have < need) "${item.name}: ${qty(have)} ${item.unit} in stock, ${qty(need)} needed" else null
        }
        if (short.isEmpty()) return
        val msg = "Low stock. " + short.joinToString("; ")
        if (mode == "block") fail(422, msg, "stock_validation")
        if (c.body.flag("confirmed_low_stock")) return
        throw ApiError(422, msg, JSONObject().put("_stock_mode", jsonArray(listOf("warn")))
            .put("stock_validation", jsonArray(listOf(msg))))
    }

    // ── Numbers ─────────────────────────────────────────────────────────────────────────────

    internal fun nextNumber(b: Business, type: String): String {
        val start = if (type == "sale_invoice") b.f.s("invoice_starting_number").toIntOrNull() ?: 1 else 1
        val n = maxOf((b.counters[type] ?: 0) + 1, start)
        b.counters[type] = n
        val prefix = if (type == "sale_invoice") b.f.s("invoice_prefix")
        else b.tools.general().optJSONObject("prefixes")?.s(type)?.ifBlank { null } ?: PREFIXES[type].orEmpty()
        return prefix + n
    }

    // ── Expenses ────────────────────────────────────────────────────────────────────────────

    private fun fillExpense(c: Call, e: Expense) {
        val b = c.body
        e.date = day(b.s("expense_date")) ?: LocalDate.now()
        e.category = b.s("category"); e.title = b.s("title").ifBlank { e.category }
        e.amount = b.dec("amount"); e.tax = b.dec("tax_amount")
        if (e.amount.signum() <= 0 && e.tax.signum() <= 0) fail(422, "Enter an amount above zero.", "amount")
        e.partyId = partyRef(c.business, b.idOrNull("party_id")); e.reference = b.s("reference")
        e.method = b.s("payment_method").ifBlank { "cash" }; e.description = b.s("description")
        e.withGst = b.flag("with_gst")
        e.lines = jsonArray(b.arr("lines").objs().map { l ->
            JSONObject().put("name", l.s("name")).put("qty", qty(l.dec("qty"))).put("price", money(l.dec("price")))
                .put("gst", qty(l.dec("gst"))).put("incl", l.flag("incl")).put("itc", l.s("itc").ifBlank { "eligible" })
        })
    }

    // ── Cash & bank ─────────────────────────────────────────────────────────────────────────

    /** Cash always; the bank account once the business has bank details. */
    private fun moneyAccounts(b: Business): List<JSONObject> = buildList {
        add(JSONObject().put("id", "1").put("name", "Cash").put("type", "cash").put("bank_name", "").put("account_number", ""))
        if (b.f.s("bank_name").isNotBlank() || b.f.s("bank_account_number").isNotBlank())
            add(JSONObject().put("id", "2").put("name", b.f.s("bank_name").ifBlank { "Bank" }).put("type", "bank")
                .put("bank_name", b.f.s("bank_name")).put("account_number", b.f.s("bank_account_number")))
    }

    private class Flow(val date: LocalDate, val at: String, val type: String, val number: String, val party: String,
                       val mode: String, val account: String, val paid: BigDecimal, val received: BigDecimal)

    private fun flows(b: Business): List<Flow> {
        val hasBank = moneyAccounts(b).size > 1
        fun acc(method: String) = if (method == "cash") "1" else if (hasBank) "2" else "unlinked"
        return b.payments.values.map { p ->
            val amt = p.amount
            Flow(p.date, p.createdAt.toString(), p.type, p.number, partyName(b, p.partyId), p.method, acc(p.method),
                if (p.type == "payment_out") amt else BigDecimal.ZERO, if (p.type == "payment_in") amt else BigDecimal.ZERO)
        } + b.expenses.values.map { e ->
            Flow(e.date, e.createdAt.toString(), "expense", e.number, e.title, e.method, acc(e.method), e.amount + e.tax, BigDecimal.ZERO)
        } + b.adjustments.map { a ->
            Flow(a.date, a.id.toString(), "adjustment", a.number, a.remarks, "adjustment", a.accountId,
                if (a.add) BigDecimal.ZERO else a.amount, if (a.add) a.amount else BigDecimal.ZERO)
        }
    }

    private fun accounts(c: Call): JSONObject {
        val b = c.business
        val from = day(c.q("from")) ?: LocalDate.MIN
        val to = day(c.q("to")) ?: LocalDate.MAX
        val all = flows(b).sortedWith(compareBy({ it.date }, { it.at }))
        fun balance(acc: String) = all.filter { it.account == acc && !it.date.isAfter(to) }
            .fold(BigDecimal.ZERO) { s, f -> s + f.received - f.paid }
        val accs = moneyAccounts(b).onEach { it.put("balance", money(balance(it.getString("id")))) }
        val ids = accs.map { it.getString("id") } + "unlinked"
        val selected = c.q("account").takeIf { it in ids } ?: "1"
        var running = all.filter { it.account == selected && it.date.isBefore(from) }
            .fold(BigDecimal.ZERO) { s, f -> s + f.received - f.paid }
        var paid = BigDecimal.ZERO; var received = BigDecimal.ZERO
        val rows = all.filter { it.account == selected && !it.date.isBefore(from) && !it.date.isAfter(to) }.map { f ->
            running += f.received - f.paid; paid += f.paid; received += f.received
            JSONObject().put("date", f.date.toString()).put("type", f.type).put("number", f.number).put("party", f.party)
                .put("mode", f.mode).put("paid", money(f.paid)).put("received", money(f.received)).put("balance", money(running))
        }.reversed()
        val unlinked = balance("unlinked")
        val total = accs.fold(unlinked) { s, a -> s + a.getString("balance").toBigDecimal() }
        return JSONObject().put("accounts", jsonArray(accs)).put("unlinked_balance", money(unlinked))
            .put("total", money(total)).put("selected", selected).put("ledger", jsonArray(rows))
            .put("paid", money(paid)).put("received", money(received))
    }

    // ── Reading back ────────────────────────────────────────────────────────────────────────

    internal fun url(c: Call, path: String): String? = path.takeIf { it.isNotBlank() }?.let { c.req.base + it }

    private fun lineJson(l: Line) = JSONObject().put("id", l.id).putN("item_id", l.itemId).put("name", l.name)
        .put("hsn", l.hsn).put("qty", qty(l.qty)).put("unit", l.unit).put("price", money(l.price))
        .put("price_includes_tax", l.incl).put("discount", money(l.discount)).put("tax_rate", qty(l.taxRate))
        .put("taxable", money(l.taxable)).put("tax", money(l.tax)).put("cgst", money(l.cgst)).put("sgst", money(l.sgst))
        .put("igst", money(l.igst)).put("total", money(l.total)).put("is_charge", l.isCharge)

    fun txnJson(b: Business, t: Txn) = JSONObject().put("id", t.id).put("number", t.number).put("type", t.type)
        .put("status", status(b, t)).put("date", t.date.toString()).putN("due_date", t.dueDate?.toString())
        .put("due", money(due(b, t))).putN("party_id", t.partyId).put("party_name", partyName(b, t.partyId))
        .put("place_of_supply_code", t.placeOfSupply).put("reference", t.reference)
        .put("taxable", money(t.taxable)).put("discount", money(t.discount)).put("cgst", money(t.cgst))
        .put("sgst", money(t.sgst)).put("igst", money(t.igst)).put("shipping", money(t.shipping))
        .put("other_charges", money(t.otherCharges)).put("round_off", money(t.roundOff)).put("total", money(t.total))
        .put("paid", money(paid(b, t))).put("notes", t.notes).put("created_at", t.createdAt.toString())
        .put("stock_skipped", t.stockSkipped).put("lines", jsonArray(t.lines.map { lineJson(it) }))

    private fun detail(c: Call, t: Txn): JSONObject {
        val b = c.business
        val j = txnJson(b, t).put("party_phone", t.partyId?.let { b.parties[it]?.f?.s("phone") }.orEmpty())
            .put("terms", t.terms).put("discount_before_tax", t.discountBeforeTax).put("charges", t.charges)
            .put("round_off_enabled", t.roundOffEnabled).put("cancel_reason", t.cancelReason)
        if (t.tcs.length() > 0) {
            val opt = b.tools.tcs.firstOrNull { it.optInt("k") == t.tcs.optInt("k", -1) }
            j.put("tcs", JSONObject().put("k", t.tcs.opt("k")).put("rate", opt?.optString("rate") ?: "")
                .put("section", opt?.optString("label") ?: "").put("base", t.tcs.s("base")).put("amount", money(t.tcs.dec("amount"))))
        }
        val pays = b.payments.values.flatMap { p -> p.allocations.filter { it.txnId == t.id }.map { p to it } }
        j.put("payments", jsonArray(pays.map { (p, a) ->
            JSONObject().put("id", p.id).put("number", p.number).put("date", p.date.toString()).put("method", p.method)
                .put("amount", money(a.amount))
        }))
        return j
    }

    private fun snapshot(c: Call): JSONObject {
        val b = c.business
        val cats = (b.items.values.filter { !it.deleted }.map { it.category to "item" } +
            b.expenses.values.map { it.category to "expense" }).filter { it.first.isNotBlank() }.distinct()
        val profile = JSONObject().putN("logo_url", url(c, b.f.s("logo"))).putN("signature_url", url(c, b.f.s("signature")))
            .putN("payment_qr_url", url(c, b.f.s("payment_qr")))
        PROFILE_FIELDS.forEach { profile.put(it, b.f.s(it)) }
        return JSONObject()
            .put("categories", jsonArray(cats.map { (n, t) -> JSONObject().put("name", n).put("type", t) }))
            .put("profile", profile)
            .put("business", JSONObject().put("id", b.id).put("name", b.name).put("gstin", b.f.s("gstin"))
                .put("phone", b.f.s("phone")).put("email", b.f.s("email")).put("address", address(b))
                .put("state_code", b.stateCode).put("state", b.f.s("state")).put("upi_id", b.f.s("upi_id"))
                .put("bank_name", b.f.s("bank_name")).put("account_no", b.f.s("bank_account_number"))
                .put("ifsc", b.f.s("bank_ifsc")).put("holder", b.f.s("bank_account_holder")))
            .put("items", jsonArray(b.items.values.map { i ->
                JSONObject().put("id", i.id).put("type", i.type).put("name", i.name).put("hsn", i.hsn.ifBlank { i.sac })
                    .put("tax_rate", qty(i.taxRate)).put("sale_price", money(i.salePrice)).put("unit", i.unit)
                    .put("updated_at", i.updatedAt.toString()).put("code", i.code).put("barcode", i.barcode)
                    .put("category", i.category).put("brand", i.brand).put("description", i.description)
                    .put("purchase_price", money(i.purchasePrice)).put("mrp", money(i.mrp))
                    .put("wholesale_price", money(i.wholesalePrice)).put("stock", qty(i.stock))
                    .put("low_stock_alert", qty(i.lowStockAlert)).put("photo", url(c, i.photo) ?: "")
                    .put("price_includes_tax", i.priceIncludesTax).put("track_stock", i.trackStock)
                    .put("deleted", i.deleted).put("active", i.active)
            }))
            .put("parties", jsonArray(b.parties.values.filter { !it.deleted }.map { p ->
                JSONObject().put("id", p.id).put("name", p.name).put("phone", p.f.s("phone")).put("gstin", p.f.s("gstin"))
                    .put("state_code", p.f.s("billing_state_code")).put("state", p.f.s("billing_state"))
                    .put("email", p.f.s("email")).put("type", p.type)
                    .put("address", listOf("billing_address_line1", "billing_city", "billing_pincode")
                        .map { p.f.s(it) }.filter { it.isNotBlank() }.joinToString(", "))
            }))
            .put("transactions", jsonArray(b.txns.values.filter { !it.deleted }.map { txnJson(b, it) }))
            .put("payments", jsonArray(b.payments.values.map { p ->
                JSONObject().put("id", p.id).put("type", p.type).put("number", p.number).putN("party_id", p.partyId)
                    .put("party_name", partyName(b, p.partyId)).put("amount", money(p.amount)).put("method", p.method)
                    .put("date", p.date.toString()).put("note", p.note).put("created_at", p.createdAt.toString())
                    .put("allocations", jsonArray(p.allocations.map { a ->
                        JSONObject().put("transaction_id", a.txnId).put("allocated_amount", money(a.amount))
                            .put("discount_amount", money(a.discount)).putN("tds_k", a.tdsK).put("tds_amount", money(a.tds))
                    }))
            }))
            .put("expenses", jsonArray(b.expenses.values.map { e ->
                JSONObject().put("id", e.id).put("number", e.number).put("date", e.date.toString()).put("category", e.category)
                    .put("title", e.title).put("amount", money(e.amount + e.tax)).put("method", e.method)
                    .put("note", e.description).put("created_at", e.createdAt.toString()).putN("party_id", e.partyId)
                    .put("tax", money(e.tax)).put("reference", e.reference).put("with_gst", e.withGst).put("lines", e.lines)
            }))
            .put("movements", jsonArray(b.movements.map { m ->
                JSONObject().put("id", m.id).put("item_id", m.itemId).put("source", m.source).put("qty", qty(m.qty))
                    .put("number", m.number).put("note", m.note).put("created_at", m.createdAt.format(MOVEMENT_TIME))
            }))
    }

    private fun idReply(id: Long) = JSONObject().put("id", id)

    companion object {
        val DOC_PATHS = listOf("sales" to "sale_invoice", "purchases" to "purchase_bill", "sale-returns" to "sale_return",
            "purchase-returns" to "purchase_return", "estimates" to "estimate")
        val SLUGS = mapOf("estimates" to "estimate", "delivery-challans" to "delivery_challan",
            "proforma-invoices" to "proforma_invoice", "purchase-orders" to "purchase_order")
        val BILL_TYPES = setOf("sale_invoice", "purchase_bill")
        val QUOTE_TYPES = setOf("estimate", "delivery_challan", "proforma_invoice", "purchase_order")
        val PREFIXES = mapOf("purchase_bill" to "PUR-", "sale_return" to "CN-", "purchase_return" to "DN-",
            "estimate" to "EST-", "delivery_challan" to "DC-", "proforma_invoice" to "PRO-", "purchase_order" to "PO-",
            "payment_in" to "REC-", "payment_out" to "PAY-", "expense" to "EXP-", "adjustment" to "ADJ-")
        val TYPE_TITLES = mapOf("sale_invoice" to "Tax Invoice", "purchase_bill" to "Purchase Bill",
            "sale_return" to "Credit Note", "purchase_return" to "Debit Note", "estimate" to "Estimate",
            "delivery_challan" to "Delivery Challan", "proforma_invoice" to "Proforma Invoice", "purchase_order" to "Purchase Order")
        val PROFILE_FIELDS = listOf("legal_name", "website", "business_type", "gst_type", "pan", "address_line1",
            "address_line2", "city", "pincode", "country", "invoice_prefix", "invoice_starting_number", "invoice_terms", "invoice_notes")
        val PARTY_FIELDS = listOf("phone", "whatsapp", "email", "contact_person", "category", "gst_type", "gstin", "pan",
            "billing_address_line1", "billing_address_line2", "billing_city", "billing_state", "billing_pincode",
            "billing_state_code", "shipping_address_line1", "shipping_address_line2", "shipping_city", "shipping_state",
            "shipping_pincode", "shipping_state_code", "opening_balance", "opening_balance_type", "credit_period_days",
            "credit_limit", "bank_name", "bank_account_number", "bank_ifsc", "upi_id", "notes")

        fun address(b: Business): String = listOf("address_line1", "address_line2", "city", "pincode")
            .map { b.f.s(it) }.filter { it.isNotBlank() }.joinToString(", ")

        fun fileReply(name: String, bytes: ByteArray): JSONObject =
            JSONObject().put("file", JSONObject().put("name", name).put("base64", Base64.getEncoder().encodeToString(bytes)))
    }
}
