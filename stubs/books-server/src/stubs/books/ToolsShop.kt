// The project's stand-in for the books web server: the stock- and bill-side tools: godowns,
// bulk item edit, the online store (settings, orders, photos), recurring bills, recovering
// cancelled or deleted bills, and closing a financial year (new number prefixes).
package stubs.books

import java.math.BigDecimal
import java.time.LocalDate
import java.time.LocalDateTime
import org.json.JSONObject

class ToolsShop(private val server: BooksServer, private val books: BooksApi) {
    fun register(r: Router, get: (String, Handler) -> Unit, post: (String, Handler) -> Unit) {
        // ── Godowns ──
        get("godowns") { c ->
            val b = c.business
            JSONObject().put("enabled", b.tools.obj("godowns_on").optBoolean("on")).put("godowns", jsonArray(ToolsApi.godowns(b).map { g ->
                val rows = stockIn(b, g)
                JSONObject(g.toString()).put("line", listOf("address", "city", "state", "pincode").map { g.s(it) }.filter { it.isNotBlank() }.joinToString(", "))
                    .put("items", rows.size).put("value", rows.sumOf { it.second.toDouble() * price(it.first) })
            }))
        }
        get("godowns/{id}/stock") { c ->
            val b = c.business
            val g = ToolsApi.godowns(b).firstOrNull { it.optLong("id") == c.id() } ?: fail(404, "Godown not found.")
            JSONObject().put("rows", jsonArray(stockIn(b, g).map { (i, q) ->
                JSONObject().put("id", i.id).put("name", i.name).put("code", i.code).put("qty", q.toDouble()).put("unit", i.unit)
                    .put("value", q.toDouble() * price(i))
            }))
        }
        post("godowns/enable") { c -> c.business.tools.obj("godowns_on").put("on", true); ok() }
        post("godowns") { c ->
            val b = c.business
            if (c.body.s("name").isBlank()) fail(422, "The name is required.", "name")
            val gs = ToolsApi.godowns(b)
            val g = c.body.idOrNull("id")?.let { id -> gs.firstOrNull { it.optLong("id") == id } ?: fail(404, "Godown not found.") }
                ?: JSONObject().put("id", c.state.nextId()).put("main", false).also { gs += it }
            listOf("name", "address", "city", "state", "pincode").forEach { g.put(it, c.body.s(it)) }
            JSONObject().put("id", g.get("id"))
        }
        post("godowns/{id}/delete") { c ->
            val b = c.business
            val g = ToolsApi.godowns(b).firstOrNull { it.optLong("id") == c.id() } ?: fail(404, "Godown not found.")
            if (g.optBoolean("main")) fail(422, "The main godown cannot be deleted.")
            ToolsApi.godowns(b).remove(g)
            b.items.values.forEach { it.godownQty.remove(c.id()) }
            ok()
        }
        post("godowns/transfer") { c ->
            val b = c.business
            val gs = ToolsApi.godowns(b)
            val from = gs.firstOrNull { it.optLong("id") == c.body.optLong("from", -1) } ?: fail(422, "Pick the godown to move from.", "from")
            val to = gs.firstOrNull { it.optLong("id") == c.body.optLong("to", -1) } ?: fail(422, "Pick the godown to move to.", "to")
            if (from === to) fail(422, "Pick two different godowns.", "to")
            val ids = c.body.arr("items").strings().mapNotNull { it.toLongOrNull() }.toSet()
            val moved = stockIn(b, from).filter { it.first.id in ids }
            if (moved.isEmpty()) fail(422, "Pick the items to move.", "items")
            moved.forEach { (item, q) ->
                if (!from.optBoolean("main")) item.godownQty.remove(from.optLong("id"))
                if (!to.optBoolean("main")) item.godownQty[to.optLong("id")] = (item.godownQty[to.optLong("id")] ?: BigDecimal.ZERO) + q
            }
            JSONObject().put("message", "Moved ${moved.size} item(s) to ${to.s("name")}.")
        }

        // ── Bulk edit ──
        get("bulk-items") { c ->
            val b = c.business
            val rates = ToolsApi.SYSTEM_RATES + b.tools.taxRates.filter { it.s("type") == "gst" }
            JSONObject().put("rows", jsonArray(b.items.values.filter { !it.deleted }.map { i ->
                JSONObject().put("id", i.id).put("name", i.name).put("item_code", i.code).put("track_stock", i.trackStock)
                    .put("type", i.type).put("is_active", i.active).put("sale_price", money(i.salePrice))
                    .put("price_includes_tax", i.priceIncludesTax).put("purchase_price", money(i.purchasePrice))
                    .put("mrp", money(i.mrp)).put("stock", qty(i.stock)).put("low_stock_alert", qty(i.lowStockAlert))
                    .put("tax_rate_id", rates.firstOrNull { BigDecimal(it.optDouble("rate").toString()).compareTo(i.taxRate) == 0 }?.get("id")?.toString() ?: "")
                    .put("hsn", i.hsn)
            })).put("opts", JSONObject().put("taxRates", jsonArray(rates.map {
                JSONObject().put("id", it.get("id").toString()).put("label", it.s("name")).put("rate", it.optDouble("rate"))
            })))
        }
        post("bulk-items") { c ->
            val b = c.business
            val rates = ToolsApi.SYSTEM_RATES + b.tools.taxRates
            val rows = c.body.arr("rows").objs()
            val errors = JSONObject()
            rows.forEach { row ->
                val bad = listOf("sale_price", "purchase_price", "mrp", "low_stock_alert").firstOrNull { row.has(it) && row.dec(it).signum() < 0 }
                if (b.items[row.optLong("id")]?.deleted != false) errors.put(row.optLong("id").toString(), "Item not found.")
                else if (bad != null) errors.put(row.optLong("id").toString(), "The ${bad.replace('_', ' ')} cannot be below zero.")
            }
            if (errors.length() > 0) throw ApiError(422, "Some rows could not be saved.", errors)
            rows.forEach { row ->
                val i = b.items.getValue(row.optLong("id"))
                if (row.has("sale_price")) i.salePrice = row.dec("sale_price")
                if (row.has("purchase_price")) i.purchasePrice = row.dec("purchase_price")
                if (row.has("mrp")) i.mrp = row.dec("mrp")
                if (row.has("low_stock_alert")) i.lowStockAlert = row.dec("low_stock_alert")
                if (row.has("price_includes_tax")) i.priceIncludesTax = row.flag("price_includes_tax")
                if (row.has("hsn")) i.hsn = row.s("hsn")
                rates.firstOrNull { it.get("id").toString() == row.s("tax_rate_id") }?.let { i.taxRate = BigDecimal(it.optDouble("rate").toString()) }
                if (row.has("stock") && i.trackStock) {
                    val d = row.dec("stock") - i.stock
                    if (d.signum() != 0) books.move(c, b, i, "adjustment", d, "", null)
                }
                i.updatedAt = now()
            }
            JSONObject().put("message", "${rows.size} item(s) saved.")
        }

        // ── Store ──
        get("store") { c ->
            val b = c.business
            val st = store(b)
            val orders = b.tools.list("store_orders")
            val status = c.q("status").ifBlank { "all" }
            JSONObject().put("counts", JSONObject().also { j -> ORDER_STATUSES.forEach { s -> j.put(s, orders.count { it.s("status") == s }) } })
                .put("items", jsonArray(b.items.values.filter { !it.deleted }.map { i ->
                    JSONObject().put("id", i.id).put("name", i.name).put("code", i.code).put("price", i.salePrice.toDouble())
                        .put("photo", books.url(c, i.photo) ?: "").put("out", i.trackStock && i.stock.signum() <= 0)
                        .put("hidden", st.getJSONArray("hidden_items").strings().contains(i.id.toString()))
                }))
                .put("settings", st)
                .put("orders", jsonArray(orders.filter { status == "all" || it.s("status") == status }.reversed().map { o ->
                    JSONObject().put("id", o.get("id")).put("number", o.s("number")).put("customer", o.s("customer"))
                        .put("phone", o.s("phone")).put("status", o.s("status")).put("delivery_type", o.s("delivery_type"))
                        .put("total", o.optDouble("total")).put("items", o.getJSONArray("lines").length())
                        .putN("estimate_id", o.opt("estimate_id")?.takeIf { it != JSONObject.NULL }).put("created_at", o.s("created_at"))
                }))
                .put("url", "${c.req.base}shop/${st.s("slug")}")
        }
        post("store") { c ->
            val b = c.business
            val slug = c.body.s("slug").lowercase()
            if (!Regex("[a-z0-9][a-z0-9-]{2,39}").matches(slug)) fail(422, "The store link takes 3 to 40 letters, digits or dashes.", "slug")
            if (c.state.businesses.values.any { it !== b && it.tools.objects["store"]?.s("slug") == slug }) fail(422, "This store link is taken.", "slug")
            store(b).put("enabled", c.body.flag("enabled")).put("slug", slug).put("about", c.body.s("about"))
                .put("pickup", c.body.flag("pickup")).put("delivery", c.body.flag("delivery"))
                .put("delivery_charge", c.body.dec("delivery_charge").toDouble()).put("min_order", c.body.dec("min_order").toDouble())
                .put("hide_out_of_stock", c.body.flag("hide_out_of_stock"))
                .put("hidden_items", jsonArray(c.body.s("hidden_items").split(',').mapNotNull { it.trim().toLongOrNull() }))
            ok()
        }
        get("store/orders/{id}") { c -> JSONObject().put("order", orderJson(c.business, order(c))) }
        post("store/orders/{id}/status") { c ->
            val s = c.body.s("status").takeIf { it in ORDER_STATUSES } ?: fail(422, "Unknown status.", "status")
            order(c).put("status", s); ok()
        }
        post("store/orders/{id}/quotation") { c ->
            val b = c.business; val o = order(c)
            o.opt("estimate_id")?.takeIf { it != JSONObject.NULL }?.let { return@post JSONObject().put("location", "${c.req.base}books/estimates/$it") }
            val t = Txn(c.state.nextId(), "estimate").apply {
                number = books.nextNumber(b, "estimate"); date = LocalDate.now(); dueDate = date.plusDays(15)
                partyId = b.parties.values.firstOrNull { !it.deleted && it.f.s("phone") == o.s("phone") && o.s("phone").isNotBlank() }?.id
                notes = "Store order ${o.s("number")}: ${o.s("customer")} ${o.s("phone")}".trim()
                otherCharges = o.dec("delivery_charge")
                lines = o.getJSONArray("lines").objs().map { l ->
                    Line(c.state.nextId()).apply {
                        itemId = l.idOrNull("item_id"); name = l.s("name"); unit = l.s("unit"); qty = l.dec("qty"); price = l.dec("price")
                        val item = itemId?.let { b.items[it] }
                        taxRate = item?.taxRate ?: BigDecimal.ZERO; incl = true; hsn = item?.hsn.orEmpty()
                    }
                }
            }
            Calc.work(t, b.stateCode)
            b.txns[t.id] = t
            o.put("estimate_id", t.id).put("estimate_number", t.number).put("status", if (o.s("status") == "new") "accepted" else o.s("status"))
            JSONObject().put("location", "${c.req.base}books/estimates/${t.id}")
        }
        post("store/orders/{id}/delete") { c -> c.business.tools.list("store_orders").remove(order(c)); ok() }
        get("store/items/{id}/photos") { c -> photos(c, c.id()) }
        post("store/items/{id}/photos") { c ->
            val b = c.business; val itemId = c.id()
            if (b.items[itemId]?.deleted != false) fail(404, "Item not found.")
            val list = b.tools.list("store_photos")
            val ups = c.req.files.values.flatten()
            if (ups.isEmpty()) fail(422, "Pick a photo.", "photos")
            if (list.count { it.optLong("item_id") == itemId } + ups.size > 8) fail(422, "An item can have up to 8 photos.", "photos")
            ups.forEach { up -> list += JSONObject().put("id", c.state.nextId()).put("item_id", itemId).put("path", server.keep(up, "store")) }
            photos(c, itemId)
        }
        post("store/photos/{id}/delete") { c ->
            val list = c.business.tools.list("store_photos")
            val p = list.firstOrNull { it.optLong("id") == c.id() } ?: fail(404, "Photo not found.")
            list.remove(p)
            photos(c, p.optLong("item_id"))
        }
        // The web store's order form posts here (no sign-in): {customer, phone, address, note, delivery_type, lines[{item_id, qty}]}.
        r.post("shop/{slug}/orders", Need.NONE) { c ->
            val b = c.state.businesses.values.firstOrNull { it.tools.objects["store"]?.let { s -> s.s("slug") == c.p["slug"] && s.optBoolean("enabled") } == true }
                ?: fail(404, "Store not found.")
            val st = store(b)
            val lines = c.body.arr("lines").objs().mapNotNull { l ->
                val i = l.idOrNull("item_id")?.let { b.items[it] }?.takeIf { !it.deleted } ?: return@mapNotNull null
                val q = l.dec("qty").takeIf { it.signum() > 0 } ?: return@mapNotNull null
                JSONObject().put("item_id", i.id).put("name", i.name).put("unit", i.unit).put("qty", q.toDouble())
                    .put("price", i.salePrice.toDouble()).put("total", (i.salePrice * q).toDouble())
            }
            if (lines.isEmpty() || c.body.s("customer").isBlank()) fail(422, "Name and at least one item are needed.")
            val itemsTotal = lines.sumOf { it.getDouble("total") }
            if (itemsTotal < st.optDouble("min_order")) fail(422, "The order is below the store's minimum.")
            val delivery = c.body.s("delivery_type").ifBlank { "pickup" }
            val charge = if (delivery == "delivery") st.optDouble("delivery_charge") else 0.0
            val list = b.tools.list("store_orders")
            val o = JSONObject().put("id", c.state.nextId()).put("number", "ORD-${list.size + 1}").put("customer", c.body.s("customer"))
                .put("phone", c.body.s("phone")).put("address", c.body.s("address")).put("note", c.body.s("note"))
                .put("delivery_type", delivery).put("status", "new").put("items_total", itemsTotal).put("delivery_charge", charge)
                .put("total", itemsTotal + charge).put("created_at", now().toString()).put("lines", jsonArray(lines))
            list += o
            JSONObject().put("id", o.get("id")).put("number", o.s("number"))
        }

        // ── Recurring bills ──
        get("recurring") { c ->
            val b = c.business
            JSONObject().put("rows", jsonArray(b.tools.list("recurring").map { a ->
                val t = b.txns[a.optLong("bill_id")]
                JSONObject().put("id", a.get("id")).put("name", "${t?.number.orEmpty()} · ${t?.let { books.partyName(b, it.partyId) }.orEmpty()}".trim(' ', '·'))
                    .put("party", t?.let { books.partyName(b, it.partyId) }.orEmpty()).put("every", a.optInt("every")).put("unit", a.s("unit"))
                    .put("next", a.s("next")).put("last", a.s("last")).put("active", a.optBoolean("active")).put("runs", a.optInt("runs"))
                    .put("billed", a.optDouble("billed")).put("amount", t?.total?.toDouble() ?: 0.0)
            }))
        }
        post("recurring/from-bill/{id}") { c ->
            val b = c.business
            val t = b.txns[c.id()]?.takeIf { it.type == "sale_invoice" && !it.deleted } ?: fail(404, "Bill not found.")
            val every = c.body.optInt("repeat_interval", 0)
            val unit = c.body.s("repeat_unit").takeIf { it in setOf("days", "weeks", "months", "years") } ?: fail(422, "Pick how often.", "repeat_unit")
            if (every < 1) fail(422, "Repeat at least every 1 $unit.", "repeat_interval")
            val start = day(c.body.s("start_date")) ?: fail(422, "Pick the first bill date.", "start_date")
            val a = JSONObject().put("id", c.state.nextId()).put("bill_id", t.id).put("every", every).put("unit", unit)
                .put("next", start.toString()).put("last", "").put("active", true).put("runs", 0).put("billed", 0.0)
                .put("payment_terms", c.body.optInt("payment_terms", 0))
            b.tools.list("recurring") += a
            JSONObject().put("id", a.get("id"))
        }
        post("recurring/{id}/toggle") { c -> val a = recurring(c); a.put("active", !a.optBoolean("active")); ok() }
        post("recurring/{id}/delete") { c -> c.business.tools.list("recurring").remove(recurring(c)); ok() }
        post("recurring/{id}/run") { c ->
            val b = c.business; val a = recurring(c)
            val src = b.txns[a.optLong("bill_id")]?.takeIf { !it.deleted } ?: fail(422, "The bill it copies is gone.")
            val t = Txn(c.state.nextId(), "sale_invoice").apply {
                number = books.nextNumber(b, type); date = LocalDate.now(); dueDate = date.plusDays(a.optLong("payment_terms"))
                partyId = src.partyId; placeOfSupply = src.placeOfSupply; notes = src.notes; terms = src.terms
                discountBeforeTax = src.discountBeforeTax; roundOffEnabled = src.roundOffEnabled; overallDiscount = src.overallDiscount
                otherCharges = src.otherCharges; shipping = src.shipping; charges = src.charges
                lines = src.lines.map { l -> Line(c.state.nextId()).apply {
                    itemId = l.itemId; name = l.name; hsn = l.hsn; unit = l.unit; description = l.description; qty = l.qty
                    price = l.price; incl = l.incl; discountPct = l.discountPct; taxRate = l.taxRate; isCharge = l.isCharge } }
            }
            Calc.work(t, b.stateCode)
            b.txns[t.id] = t
            books.applyStock(c, b, t)
            val next = (day(a.s("next")) ?: LocalDate.now()).let { d -> val n = a.optLong("every")
                when (a.s("unit")) { "days" -> d.plusDays(n); "weeks" -> d.plusWeeks(n); "years" -> d.plusYears(n); else -> d.plusMonths(n) } }
            a.put("last", t.date.toString()).put("next", next.toString()).put("runs", a.optInt("runs") + 1)
                .put("billed", a.optDouble("billed") + t.total.toDouble())
            JSONObject().put("id", t.id).put("number", t.number)
        }

        // ── Recover cancelled or deleted bills ──
        get("recover") { c ->
            val b = c.business
            val days = c.q("days").toLongOrNull() ?: 0
            val since = if (days > 0) LocalDateTime.now().minusDays(days) else LocalDateTime.MIN
            fun pick(deleted: Boolean) = b.txns.values.filter { (if (deleted) it.deleted else it.cancelled && !it.deleted) && !it.changedAt.toLocalDateTime().isBefore(since) }
            val rows = pick(c.q("tab") == "deleted")
            JSONObject().put("counts", JSONObject().put("cancelled", pick(false).size).put("deleted", pick(true).size))
                .put("rows", jsonArray(rows.sortedByDescending { it.changedAt }.map { t ->
                    JSONObject().put("id", t.id).put("number", t.number).put("type", t.type).put("date", t.date.toString())
                        .put("party", books.partyName(b, t.partyId)).put("amount", t.total.toDouble()).put("paid", 0.0)
                        .put("when", t.changedAt.format(TOOLS_DAY)).put("restore", true).put("short", jsonArray(short(b, t)))
                }))
        }
        post("recover/{id}/restore") { c ->
            val b = c.business
            val t = b.txns[c.id()]?.takeIf { it.deleted || it.cancelled } ?: fail(404, "Bill not found.")
            t.deleted = false; t.cancelled = false; t.cancelReason = ""; t.changedAt = now()
            books.applyStock(c, b, t)
            JSONObject().put("message", "${t.number} restored.")
        }

        // ── Close the financial year ──
        get("close-fy") { c ->
            val b = c.business
            val cur = fyOf(LocalDate.now())
            val fy = c.q("fy").ifBlank { prevFy(cur) }
            val history = b.tools.list("fy_closed")
            JSONObject().put("fy", fy).put("choices", jsonArray(listOf(prevFy(cur), cur)))
                .put("rows", jsonArray(FY_TYPES.map { (type, label) ->
                    val px = prefix(b, type)
                    JSONObject().put("type", type).put("label", label).put("current", px)
                        .put("last", b.counters[type]?.let { px + it }.orEmpty())
                        .put("new", px.trimEnd('-', '/', ' ').replace(Regex("/?\\d{2}-\\d{2}$"), "") + "/" + nextFy(fy) + "/")
                }))
                .put("history", jsonArray(history))
        }
        post("close-fy") { c ->
            val b = c.business
            if (!c.body.flag("confirm")) fail(422, "Tick the box to confirm.", "confirm")
            val fy = c.body.s("fy").takeIf { Regex("\\d{2}-\\d{2}").matches(it) } ?: fail(422, "Pick the year to close.", "fy")
            val history = b.tools.list("fy_closed")
            if (history.any { it.s("fy") == fy }) fail(422, "FY 20$fy is already closed.", "fy")
            val px = c.body.obj("prefixes") ?: JSONObject()
            FY_TYPES.forEach { (type, _) ->
                val p = px.s(type).takeIf { it.isNotBlank() } ?: return@forEach
                if (type == "sale_invoice") b.f.put("invoice_prefix", p).put("invoice_starting_number", "1")
                else b.tools.general().getJSONObject("prefixes").put(type, p)
                b.counters.remove(type)
            }
            history += JSONObject().put("fy", fy).put("closed_at", now().toString())
            JSONObject().put("message", "FY 20$fy closed.")
        }
    }

    private fun ok() = JSONObject().put("message", "Saved.")
    private fun price(i: Item) = (if (i.purchasePrice.signum() > 0) i.purchasePrice else i.salePrice).toDouble()

    /** Items with stock in a godown: the main one holds what no other godown does. */
    private fun stockIn(b: Business, g: JSONObject): List<Pair<Item, BigDecimal>> = b.items.values
        .filter { !it.deleted && it.trackStock }
        .map { i -> i to (if (g.optBoolean("main")) i.stock - i.godownQty.values.fold(BigDecimal.ZERO) { s, q -> s + q } else i.godownQty[g.optLong("id")] ?: BigDecimal.ZERO) }
        .filter { it.second.signum() != 0 }

    private fun store(b: Business) = b.tools.obj("store") {
        JSONObject().put("enabled", false).put("slug", "shop-${b.id}").put("about", "").put("pickup", true).put("delivery", false)
            .put("delivery_charge", 0.0).put("min_order", 0.0).put("hide_out_of_stock", false).put("hidden_items", jsonArray(emptyList()))
    }
    private fun order(c: Call) = c.business.tools.list("store_orders").firstOrNull { it.optLong("id") == c.id() } ?: fail(404, "Order not found.")
    private fun orderJson(b: Business, o: JSONObject) = JSONObject(o.toString())
        .put("estimate_number", o.opt("estimate_id")?.let { id -> (id as? Number)?.let { b.txns[it.toLong()]?.number } }.orEmpty())
    private fun photos(c: Call, itemId: Long): JSONObject {
        val b = c.business
        return JSONObject().putN("main", b.items[itemId]?.photo?.let { books.url(c, it) })
            .put("photos", jsonArray(b.tools.list("store_photos").filter { it.optLong("item_id") == itemId }.map {
                JSONObject().put("id", it.get("id")).put("url", c.req.base + it.s("path"))
            }))
    }
    private fun recurring(c: Call) = c.business.tools.list("recurring").firstOrNull { it.optLong("id") == c.id() } ?: fail(404, "Not found.")

    /** Items a restored sale would take below zero. */
    private fun short(b: Business, t: Txn): List<String> {
        if (t.type != "sale_invoice" || t.status == "draft") return emptyList()
        return t.lines.filter { !it.isCharge && it.itemId != null }.groupBy { it.itemId!! }.mapNotNull { (id, ls) ->
            val i = b.items[id]?.takeIf { it.trackStock && !it.deleted } ?: return@mapNotNull null
            val need = ls.fold(BigDecimal.ZERO) { s, l -> s + l.qty }
            if (i.stock < need) "${i.name}: ${qty(i.stock)} ${i.unit} in stock, ${qty(need)} needed" else null
        }
    }

    private fun prefix(b: Business, type: String) = if (type == "sale_invoice") b.f.s("invoice_prefix")
        else b.tools.general().getJSONObject("prefixes").s(type).ifBlank { BooksApi.PREFIXES[type].orEmpty() }

    companion object {
        val ORDER_STATUSES = listOf("new", "accepted", "delivered", "cancelled")
        val FY_TYPES = listOf("sale_invoice" to "Sale invoices", "purchase_bill" to "Purchase bills", "estimate" to "Estimates",
            "sale_return" to "Sale returns", "purchase_return" to "Purchase returns", "payment_in" to "Payments in",
            "payment_out" to "Payments out", "expense" to "Expenses")
        /** "24-25" for 1 April 2024 … 31 March 2025. */
        fun fyOf(d: LocalDate): String { val y = if (d.monthValue >= 4) d.year else d.year - 1; return "%02d-%02d".format(y % 100, (y + 1) % 100) }
        private fun prevFy(fy: String) = fy.take(2).toInt().let { "%02d-%02d".format((it + 99) % 100, it) }
        private fun nextFy(fy: String) = fy.takeLast(2).toInt().let { "%02d-%02d".format(it, (it + 1) % 100) }
    }
}
