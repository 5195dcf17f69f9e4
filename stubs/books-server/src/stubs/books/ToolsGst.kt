// The project's stand-in for the books web server: e-invoice and e-way bill tools. It lists the
// month's sale bills by e-invoice state, finds what keeps a bill from the portal, writes the
// portal JSON, and keeps the IRN / e-way bill numbers typed in or uploaded.
package stubs.books

import java.math.BigDecimal
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import org.json.JSONArray
import org.json.JSONObject

class ToolsGst(private val books: BooksApi) {
    fun register(get: (String, Handler) -> Unit, post: (String, Handler) -> Unit) {
        get("einvoice") { c ->
            val b = c.business
            val month = runCatching { YearMonth.parse(c.q("month")) }.getOrDefault(YearMonth.now())
            val bills = b.txns.values.filter { it.type == "sale_invoice" && !it.deleted && it.status != "draft" && YearMonth.from(it.date) == month }
            val byTab = bills.groupBy { tab(b, it) }
            val tab = c.q("tab").ifBlank { "pending" }
            JSONObject().put("counts", JSONObject().also { j -> TABS.forEach { j.put(it, byTab[it]?.size ?: 0) } })
                .put("rows", jsonArray(byTab[tab].orEmpty().map { t ->
                    val e = t.extra.optJSONObject("einvoice") ?: JSONObject()
                    JSONObject().put("id", t.id).put("type", t.type).put("number", t.number).put("date", t.date.toString())
                        .put("party", party(b, t)?.name.orEmpty()).put("gstin", gstin(b, t)).put("total", t.total.toDouble())
                        .put("irn", e.s("irn")).put("ack_no", e.s("ack_no")).put("ack_date", e.s("ack_date"))
                        .put("cancel_reason", e.s("cancel_reason")).put("problems", jsonArray(problems(b, t)))
                })).put("seller_ok", sellerOk(b))
        }
        post("einvoice/json") { c ->
            val b = c.business
            val bills = c.body.s("ids").split(',').mapNotNull { it.trim().toLongOrNull()?.let { id -> b.txns[id] } }
                .filter { it.type == "sale_invoice" && !it.deleted }
            if (bills.isEmpty()) fail(422, "Pick at least one bill.", "ids")
            BooksApi.fileReply("einvoice-${bills.first().number}.json", jsonArray(bills.map { portal(b, it) }).toString(2).toByteArray())
        }
        post("einvoice/upload") { c ->
            val b = c.business
            val text = c.body.s("response")
            val rows = runCatching { JSONArray(text) }.getOrNull()?.objs()
                ?: runCatching { JSONObject(text) }.getOrNull()?.let { o -> o.optJSONArray("data")?.objs() ?: listOf(o) }
                ?: fail(422, "The portal response could not be read.", "response")
            var n = 0
            rows.forEach { r ->
                val no = r.s("DocNo").ifBlank { r.optJSONObject("DocDtls")?.s("No").orEmpty() }
                val t = b.txns.values.firstOrNull { it.type == "sale_invoice" && it.number == no && !it.deleted } ?: return@forEach
                if (r.s("Irn").isBlank()) return@forEach
                t.extra.put("einvoice", JSONObject().put("irn", r.s("Irn")).put("ack_no", r.s("AckNo")).put("ack_date", r.s("AckDt")).put("status", "active"))
                n++
            }
            if (n == 0) fail(422, "No bill in the response matched.", "response")
            JSONObject().put("message", "$n bill(s) updated.")
        }
        post("einvoice/{id}/irn") { c ->
            val t = bill(c)
            if (c.body.s("irn").length != 64) fail(422, "An IRN has 64 characters.", "irn")
            t.extra.put("einvoice", JSONObject().put("irn", c.body.s("irn")).put("ack_no", c.body.s("ack_no"))
                .put("ack_date", c.body.s("ack_date")).put("status", "active"))
            JSONObject().put("message", "IRN saved.")
        }
        post("einvoice/{id}/cancel") { c ->
            val e = bill(c).extra.optJSONObject("einvoice") ?: fail(422, "This bill has no IRN.")
            e.put("status", "cancelled").put("cancel_reason", c.body.s("reason"))
            JSONObject().put("message", "IRN cancelled.")
        }
        post("einvoice/{id}/clear") { c -> bill(c).extra.remove("einvoice"); JSONObject().put("message", "Cleared.") }

        get("eway/{id}") { c ->
            val b = c.business; val t = bill(c)
            val w = t.extra.optJSONObject("eway") ?: JSONObject()
            JSONObject().put("eligible", t.total >= BigDecimal(50000) && !t.cancelled)
                .put("status", w.s("status").ifBlank { "none" }).put("bill", JSONObject().put("number", t.number))
                .put("problems", jsonArray(problems(b, t).filter { !it.startsWith("Party GSTIN") }))
                .put("w", JSONObject(w.toString()).apply { if (!has("trans_mode")) put("trans_mode", "1"); if (!has("sub_supply_type")) put("sub_supply_type", "1"); if (!has("distance")) put("distance", 0) })
                .put("sub_supply", JSONObject(SUB_SUPPLY)).put("modes", JSONObject(MODES))
        }
        post("eway/{id}/json") { c ->
            val b = c.business; val t = bill(c)
            val w = t.extra.optJSONObject("eway") ?: JSONObject().also { t.extra.put("eway", it) }
            FORM.forEach { k -> if (c.body.has(k)) w.put(k, if (k == "distance") c.body.dec(k).toInt() else c.body.s(k)) }
            if (w.s("trans_mode").ifBlank { "1" } == "1" && w.s("vehicle_no").isBlank() && w.s("transporter_id").isBlank())
                fail(422, "Enter the vehicle number or the transporter id.", "vehicle_no")
            val j = portal(b, t).put("TransDtls", JSONObject().put("TransMode", w.s("trans_mode")).put("Distance", w.optInt("distance"))
                .put("TransId", w.s("transporter_id")).put("TransName", w.s("transporter_name")).put("VehNo", w.s("vehicle_no"))
                .put("VehType", w.s("vehicle_type")).put("TransDocNo", w.s("trans_doc_no")).put("TransDocDt", w.s("trans_doc_date")))
                .put("SubSupplyType", w.s("sub_supply_type")).put("SubSupplyDesc", w.s("sub_supply_desc"))
            BooksApi.fileReply("ewaybill-${t.number}.json", j.toString(2).toByteArray())
        }
        post("eway/{id}/save") { c ->
            val t = bill(c)
            if (c.body.s("ewb_no").filter(Char::isDigit).length != 12) fail(422, "An e-way bill number has 12 digits.", "ewb_no")
            val w = t.extra.optJSONObject("eway") ?: JSONObject().also { t.extra.put("eway", it) }
            w.put("ewb_no", c.body.s("ewb_no")).put("ewb_date", c.body.s("ewb_date")).put("valid_upto", c.body.s("valid_upto")).put("status", "active")
            JSONObject().put("message", "E-way bill saved.")
        }
        post("eway/{id}/cancel") { c ->
            val w = bill(c).extra.optJSONObject("eway")?.takeIf { it.s("status") == "active" } ?: fail(422, "This bill has no e-way bill.")
            w.put("status", "cancelled").put("cancel_reason", c.body.s("reason"))
            JSONObject().put("message", "E-way bill cancelled.")
        }
        post("eway/{id}/clear") { c ->
            bill(c).extra.optJSONObject("eway")?.let { w -> listOf("ewb_no", "ewb_date", "valid_upto", "cancel_reason", "status").forEach { w.remove(it) } }
            JSONObject().put("message", "Cleared.")
        }
    }

    private fun bill(c: Call): Txn = c.business.txns[c.id()]?.takeIf { it.type == "sale_invoice" && !it.deleted } ?: fail(404, "Bill not found.")
    private fun party(b: Business, t: Txn) = t.partyId?.let { b.parties[it] }
    private fun gstin(b: Business, t: Txn) = party(b, t)?.f?.s("gstin").orEmpty()

    private fun tab(b: Business, t: Txn): String {
        val e = t.extra.optJSONObject("einvoice")
        return when {
            e?.s("status") == "cancelled" -> "cancelled"
            e != null -> "active"
            gstin(b, t).isBlank() -> "b2c"
            t.cancelled -> "cancelled"
            else -> "pending"
        }
    }

    private fun sellerOk(b: Business) = listOf("gstin", "address_line1", "city", "pincode").all { b.f.s(it).isNotBlank() }

    private fun problems(b: Business, t: Txn): List<String> = buildList {
        val p = party(b, t)
        if (!sellerOk(b)) add("Your GSTIN, address, city and PIN code are needed.")
        if (p == null) add("The bill has no party.")
        else {
            if (p.f.s("gstin").isBlank()) add("Party GSTIN is missing.")
            if (p.f.s("billing_address_line1").isBlank()) add("Party address is missing.")
            if (!Regex("[1-9][0-9]{5}").matches(p.f.s("billing_pincode"))) add("Party PIN code is missing.")
        }
        if (t.lines.any { !it.isCharge && it.hsn.isBlank() }) add("Every item needs an HSN code.")
    }

    /** The bill in the shape of the GST portal's JSON. */
    private fun portal(b: Business, t: Txn): JSONObject {
        val p = party(b, t)
        val dt = DateTimeFormatter.ofPattern("dd/MM/yyyy")
        return JSONObject().put("Version", "1.1")
            .put("TranDtls", JSONObject().put("TaxSch", "GST").put("SupTyp", "B2B"))
            .put("DocDtls", JSONObject().put("Typ", "INV").put("No", t.number).put("Dt", t.date.format(dt)))
            .put("SellerDtls", JSONObject().put("Gstin", b.f.s("gstin")).put("LglNm", b.f.s("legal_name").ifBlank { b.name })
                .put("Addr1", b.f.s("address_line1")).put("Loc", b.f.s("city")).put("Pin", b.f.s("pincode").toIntOrNull() ?: 0).put("Stcd", b.stateCode))
            .put("BuyerDtls", JSONObject().put("Gstin", p?.f?.s("gstin").orEmpty()).put("LglNm", p?.name.orEmpty())
                .put("Pos", t.placeOfSupply.ifBlank { b.stateCode }).put("Addr1", p?.f?.s("billing_address_line1").orEmpty())
                .put("Loc", p?.f?.s("billing_city").orEmpty()).put("Pin", p?.f?.s("billing_pincode")?.toIntOrNull() ?: 0)
                .put("Stcd", p?.f?.s("billing_state_code").orEmpty()))
            .put("ItemList", jsonArray(t.lines.mapIndexed { i, l ->
                JSONObject().put("SlNo", "${i + 1}").put("PrdDesc", l.name).put("IsServc", "N").put("HsnCd", l.hsn)
                    .put("Qty", l.qty.toDouble()).put("Unit", l.unit.uppercase().take(3)).put("UnitPrice", l.price.toDouble())
                    .put("TotAmt", (l.taxable + l.discount).toDouble()).put("Discount", l.discount.toDouble())
                    .put("AssAmt", l.taxable.toDouble()).put("GstRt", l.taxRate.toDouble()).put("CgstAmt", l.cgst.toDouble())
                    .put("SgstAmt", l.sgst.toDouble()).put("IgstAmt", l.igst.toDouble()).put("TotItemVal", l.total.toDouble())
            }))
            .put("ValDtls", JSONObject().put("AssVal", t.taxable.toDouble()).put("CgstVal", t.cgst.toDouble()).put("SgstVal", t.sgst.toDouble())
                .put("IgstVal", t.igst.toDouble()).put("OthChrg", (t.otherCharges + t.shipping).toDouble()).put("RndOffAmt", t.roundOff.toDouble())
                .put("TotInvVal", t.total.toDouble()))
    }

    companion object {
        val TABS = listOf("pending", "active", "cancelled", "b2c")
        val FORM = listOf("sub_supply_type", "sub_supply_desc", "trans_mode", "vehicle_no", "vehicle_type", "transporter_id",
            "transporter_name", "trans_doc_no", "trans_doc_date", "distance")
        val SUB_SUPPLY = linkedMapOf("1" to "Supply", "2" to "Import", "3" to "Export", "4" to "Job Work", "5" to "For Own Use",
            "6" to "Job work Returns", "7" to "Sales Return", "8" to "Others", "9" to "SKD/CKD/Lots", "10" to "Line Sales",
            "11" to "Recipient Not Known", "12" to "Exhibition or Fairs")
        val MODES = linkedMapOf("1" to "Road", "2" to "Rail", "3" to "Air", "4" to "Ship")
    }
}
