// The project's stand-in for the books web server: the books/tools/* endpoints. Settings and the
// tools' records are stored and returned; figures the screens read (stock by godown, payroll
// month, reports, recoverable bills) are worked out from the books.
package stubs.books

import java.math.BigDecimal
import org.json.JSONArray
import org.json.JSONObject

class ToolsApi(private val server: BooksServer) {
    private val books = BooksApi(server)

    fun register(r: Router) {
        fun get(path: String, h: Handler) = r.get("books/tools/$path", Need.BUSINESS, h)
        fun post(path: String, h: Handler) = r.post("books/tools/$path", Need.BUSINESS, h)
        val ok = { JSONObject().put("message", "Saved.") }

        // ── Settings, tax lists, tax config ──
        get("settings") { c -> settings(c) }
        post("settings/{tab}") { c ->
            val name = SECTIONS[c.p["tab"]] ?: fail(404, "Not found.")
            val sec = c.business.tools.settings.getJSONObject(name)
            c.body.keys().forEach { k ->
                if (k == "prefixes" && name == "general") {
                    val px = sec.getJSONObject("prefixes")
                    c.body.obj("prefixes")?.let { p -> p.keys().forEach { t -> px.put(t, p.s(t)) } }
                } else if (sec.opt(k) is Boolean) sec.put(k, c.body.flag(k))
                else sec.put(k, c.body.s(k))
            }
            ok()
        }
        post("tax-rates") { c ->
            val t = c.business.tools
            if (c.body.s("name").isBlank()) fail(422, "The name is required.", "name")
            t.taxRates += JSONObject().put("id", c.state.nextId()).put("name", c.body.s("name"))
                .put("rate", c.body.dec("rate").toDouble()).put("type", c.body.s("type").ifBlank { "gst" }).put("own", true)
            ok()
        }
        post("tax-rates/{id}/delete") { c -> c.business.tools.taxRates.removeIf { it.optLong("id") == c.id() && it.optBoolean("own") }; ok() }
        post("tax-groups") { c ->
            val t = c.business.tools
            val ids = c.body.arr("component_ids").strings().mapNotNull { it.toLongOrNull() }
            val parts = (SYSTEM_RATES + t.taxRates).filter { it.optLong("id") in ids }
            if (c.body.s("name").isBlank() || parts.isEmpty()) fail(422, "Name the group and pick its taxes.", "name")
            t.taxGroups += JSONObject().put("id", c.state.nextId()).put("name", c.body.s("name"))
                .put("total_rate", parts.sumOf { it.optDouble("rate") })
                .put("components", jsonArray(parts.map { JSONObject().put("id", it.get("id")).put("name", it.getString("name")) }))
            ok()
        }
        post("tax-groups/{id}/delete") { c -> c.business.tools.taxGroups.removeIf { it.optLong("id") == c.id() }; ok() }
        get("tax-config") { c ->
            val t = c.business.tools
            JSONObject().put("tcs_on", t.taxes().optBoolean("enable_tcs")).put("tcs", jsonArray(t.tcs))
                .put("tds_on", t.taxes().optBoolean("enable_tds")).put("tds", jsonArray(t.tds))
        }

        // ── Help ──
        get("support") { _ -> JSONObject().put("whatsapp", "+91 90000 00001").put("phone", "+91 90000 00002").put("email", "support@shopledger.example") }
        post("ai-chat") { c ->
            JSONObject().put("reply", "This stand-in server has no assistant. Your message was: " + c.body.s("message"))
        }

        // ── Party prices, item extras ──
        get("party-prices") { c ->
            val t = c.business.tools
            val pid = c.q("party_id").toLongOrNull()
            val prices = JSONObject()
            if (t.partyPricesOn) t.partyPrices.filter { it.optLong("party_id") == pid }
                .forEach { prices.put(it.get("item_id").toString(), it.getString("price")) }
            JSONObject().put("on", t.partyPricesOn).put("prices", prices)
        }
        post("party-prices/setting") { c -> c.business.tools.partyPricesOn = c.body.flag("on"); ok() }
        get("items/{id}/party-prices") { c ->
            val b = c.business; val itemId = c.id()
            JSONObject().put("on", b.tools.partyPricesOn).put("rows", jsonArray(b.tools.partyPrices.filter { it.optLong("item_id") == itemId }.map { row ->
                val p = b.parties[row.optLong("party_id")]
                JSONObject().put("id", row.get("id")).put("party_id", row.get("party_id")).put("name", p?.name.orEmpty())
                    .put("phone", p?.f?.s("phone").orEmpty()).put("price", row.getString("price"))
            }))
        }
        post("items/{id}/party-prices") { c ->
            val b = c.business; val itemId = c.id()
            val pid = c.body.idOrNull("party_id")?.takeIf { b.parties[it]?.deleted == false } ?: fail(422, "Pick a party.", "party_id")
            b.tools.partyPrices.removeIf { it.optLong("item_id") == itemId && it.optLong("party_id") == pid }
            b.tools.partyPrices += JSONObject().put("id", c.state.nextId()).put("item_id", itemId).put("party_id", pid)
                .put("price", money(c.body.dec("price")))
            ok()
        }
        post("items/{id}/party-prices/{row}/delete") { c ->
            c.business.tools.partyPrices.removeIf { it.optLong("id") == c.id("row") }; ok()
        }
        get("items/{id}/extras") { c ->
            val b = c.business; val item = b.items[c.id()] ?: fail(404, "Item not found.")
            JSONObject().put("godowns", jsonArray(godownStock(b, item).map { (g, q) ->
                JSONObject().put("name", g.getString("name")).put("main", g.optBoolean("main")).put("qty", q.toDouble())
            })).put("serials", JSONArray())
        }

        // ── Files and links ──
        get("payments/{id}/pdf") { c ->
            val b = c.business; val p = b.payments[c.id()] ?: fail(404, "Payment not found.")
            val party = p.partyId?.let { b.parties[it]?.name }.orEmpty()
            BooksApi.fileReply("${p.number}.pdf", Pdf.page(listOf(b.name,
                (if (p.type == "payment_in") "Payment Receipt " else "Payment Voucher ") + p.number,
                "Date: ${p.date}", "Party: $party", "Amount: ${money(p.amount)}", "Method: ${p.method}"), b.tools.paper()))
        }
        post("parties/{id}/share-ledger") { c ->
            val b = c.business; val p = b.parties[c.id()] ?: fail(404, "Party not found.")
            val key = p.f.s("ledger_key").ifBlank { "${b.id}-${p.id}-${c.state.nextId()}".also { p.f.put("ledger_key", it) } }
            JSONObject().put("url", "${c.req.base}ledger/$key")
        }
        r.get("ledger/{key}", Need.NONE) { c ->
            val key = c.p["key"].orEmpty()
            val b = c.state.businesses[key.substringBefore('-').toLongOrNull()] ?: fail(404, "Not found.")
            val p = b.parties.values.firstOrNull { it.f.s("ledger_key") == key } ?: fail(404, "Not found.")
            val rows = b.txns.values.filter { it.partyId == p.id && !it.deleted && !it.cancelled && it.type in BooksApi.BILL_TYPES }
                .joinToString("") { "<tr><td>${it.date}</td><td>${it.number}</td><td>${money(it.total)}</td><td>${money(books.paid(b, it))}</td></tr>" }
            Reply(200, "text/html; charset=utf-8", ("<!doctype html><html><body><h3>${b.name}: ${p.name}</h3>" +
                "<table><tr><th>Date</th><th>Bill</th><th>Total</th><th>Paid</th></tr>$rows</table></body></html>").toByteArray())
        }

        ToolsStaff().register(::get, ::post)
        ToolsGst(books).register(::get, ::post)
        ToolsShop(server, books).register(r, ::get, ::post)
        ToolsMisc(books).register(::get, ::post)
    }

    private fun settings(c: Call): JSONObject {
        val t = c.business.tools
        val print = t.settings.getJSONObject("print")
        val size = ToolsData.LABEL_SIZES.firstOrNull { it[0] == print.s("barcode_size") } ?: ToolsData.LABEL_SIZES[1]
        val fields = JSONObject()
        listOf("shop", "code", "name", "mrp", "price").forEach { k ->
            fields.put(k, JSONObject().put("on", print.optBoolean("barcode_f_$k")).put("size", print.s("barcode_fs_$k").toIntOrNull() ?: 22)
                .put("bold", print.optBoolean("barcode_fb_$k")))
        }
        val barcode = JSONObject().put("printer", if (size[5] == true) "a4" else "label").put("w", size[2]).put("h", size[3])
            .put("perRow", size[4]).put("top", 0).put("left", 0).put("gap", 2).put("size", size[0])
            .put("sizes", jsonArray(ToolsData.LABEL_SIZES.map { JSONObject().put("key", it[0]).put("label", it[1]) }))
            .put("fields", fields)
        val reminders = JSONObject(t.settings.getJSONObject("reminders").toString())
            .put("credits", marketing(c).optInt("credits"))
            .put("previews", JSONObject(PREVIEWS.mapValues { (_, v) -> v.replace("{shop}", c.business.name) }))
        val rates = SYSTEM_RATES + t.taxRates
        return JSONObject(t.settings.toString()).put("reminders", reminders).put("barcode", barcode)
            .put("tax_rates", jsonArray(rates)).put("tax_components", jsonArray(rates.filter { it.getString("type") != "gst" || it.optBoolean("own") }))
            .put("tax_groups", jsonArray(t.taxGroups))
    }

    /** The marketing record (credits and campaigns). */
    private fun marketing(c: Call): JSONObject = c.business.tools.obj("marketing") { JSONObject().put("credits", 0).put("campaigns", JSONArray()) }

    companion object {
        /** Stock by godown: the main godown holds whatever is not placed in another. */
        fun godownStock(b: Business, item: Item): List<Pair<JSONObject, BigDecimal>> {
            val gs = godowns(b)
            val placed = item.godownQty.filterKeys { k -> gs.any { it.optLong("id") == k && !it.optBoolean("main") } }
            val main = gs.first()
            return listOf(main to (item.stock - placed.values.fold(BigDecimal.ZERO) { s, q -> s + q })) +
                gs.drop(1).map { g -> g to (placed[g.optLong("id")] ?: BigDecimal.ZERO) }
        }

        fun godowns(b: Business): MutableList<JSONObject> = b.tools.list("godowns").also {
            if (it.isEmpty()) it += JSONObject().put("id", 0).put("name", "Main godown").put("main", true)
                .put("address", listOf("address_line1", "address_line2").map { b.f.s(it) }.filter { it.isNotBlank() }.joinToString(", ")).put("city", b.f.s("city")).put("state", b.f.s("state")).put("pincode", b.f.s("pincode"))
        }

        val SECTIONS = mapOf("general" to "general", "print" to "print", "service-reminders" to "reminders", "taxes" to "taxes")
        val SYSTEM_RATES: List<JSONObject> = listOf(0, 0.25, 3, 5, 12, 18, 28, 40).mapIndexed { i, r ->
            JSONObject().put("id", i + 1).put("name", "GST@${BigDecimal(r.toString()).stripTrailingZeros().toPlainString()}%")
                .put("rate", r.toDouble()).put("type", "gst").put("own", false)
        }
        val PREVIEWS = mapOf(
            "msg_wa_invoice" to "Thank you for shopping at {shop}. Your bill is attached.",
            "msg_wa_thanks" to "Thank you for your payment to {shop}.",
            "msg_sms_bill" to "{shop}: your bill is ready.",
            "msg_wa_receipt" to "{shop} received your payment. The receipt is attached.",
            "msg_sms_receipt" to "{shop}: payment received.",
            "msg_wa_due" to "A payment to {shop} is due. Please pay at your convenience.",
            "msg_sms_due" to "{shop}: a payment is due.",
            "msg_wa_quote" to "{shop} has sent you a quotation.",
            "msg_wa_order" to "{shop} has received your order.",
            "rem_wa_payment" to "Today's summary for {shop}.",
            "msg_wa_new_order" to "A new order has come in at {shop}.",
        )
    }
}
