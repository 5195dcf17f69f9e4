// The project's stand-in for the books web server: what the tools endpoints keep per business
// (settings pages, tax lists, TCS/TDS options, party prices and the tools' own records).
package stubs.books

import org.json.JSONObject

class ToolsData {
    /** Settings pages by their JSON name: general, print, reminders, taxes. Toggles are booleans. */
    val settings = JSONObject()
        .put("general", defaults(GENERAL).put("prefixes", JSONObject()))
        .put("print", defaults(PRINT))
        .put("reminders", defaults(REMINDERS))
        .put("taxes", defaults(TAXES))

    fun general(): JSONObject = settings.getJSONObject("general")
    fun taxes(): JSONObject = settings.getJSONObject("taxes")
    /** The paper size the business prints on (A4 or A5): its PDFs come on it. */
    fun paper(): String = settings.getJSONObject("print").s("print_paper_size")

    val tcs = listOf(
        JSONObject().put("k", 1).put("rate", "0.1").put("label", "206C(1H)").put("name", "TCS on sale of goods"),
        JSONObject().put("k", 2).put("rate", "1").put("label", "206C(1)").put("name", "TCS on scrap"),
    )
    val tds = listOf(
        JSONObject().put("k", 1).put("rate", "1").put("sec", "194C").put("label", "194C contractor (individual) 1%"),
        JSONObject().put("k", 2).put("rate", "2").put("sec", "194C").put("label", "194C contractor (company) 2%"),
        JSONObject().put("k", 3).put("rate", "10").put("sec", "194J").put("label", "194J professional fees 10%"),
        JSONObject().put("k", 4).put("rate", "0.1").put("sec", "194Q").put("label", "194Q purchase of goods 0.1%"),
    )

    /** Tax rates and components (own = added by the business), and groups of components. */
    val taxRates = mutableListOf<JSONObject>()
    val taxGroups = mutableListOf<JSONObject>()

    var partyPricesOn = false
    /** Party price rows: id, item_id, party_id, price. */
    val partyPrices = mutableListOf<JSONObject>()

    /** Records of the other tools, by kind (godowns, staff, recurring, store orders, users, …). */
    val records = HashMap<String, MutableList<JSONObject>>()
    fun list(kind: String): MutableList<JSONObject> = records.getOrPut(kind) { mutableListOf() }
    /** Single-object settings of the tools (ca-sharing, store, godowns on/off, …). */
    val objects = HashMap<String, JSONObject>()
    fun obj(kind: String, init: () -> JSONObject = { JSONObject() }): JSONObject = objects.getOrPut(kind, init)

    companion object {
        private fun defaults(pairs: List<Pair<String, Any>>) = JSONObject().also { j -> pairs.forEach { (k, v) -> j.put(k, v) } }

        val GENERAL: List<Pair<String, Any>> = listOf(
            "decimal_places" to "2", "show_gstin" to true, "block_new_items_from_txn" to false,
            "block_new_parties_from_txn" to false, "cash_sale_default" to false, "show_profit_on_sale" to true,
            "display_purchase_price" to false, "enable_due_date" to true, "enable_eway_bill" to false,
            "auto_round_off" to true, "round_off_mode" to "nearest", "round_off_to" to "1",
            "default_item_type" to "product", "default_low_stock_alert" to "0", "stock_validation_mode" to "warn",
            "enable_stock_maintenance" to true, "enable_barcode_scan" to false, "enable_item_unit" to true,
            "enable_item_category" to true, "enable_item_description" to true, "enable_item_wise_tax" to true,
            "enable_item_wise_discount" to true, "enable_wholesale_price" to false, "enable_mrp" to false,
            "fy_start_month" to "4", "audit_trail" to false, "lock_past_enabled" to false,
        )
        val TAXES: List<Pair<String, Any>> = listOf(
            "enable_gst" to true, "enable_hsn_sac" to true, "enable_place_of_supply" to true, "enable_cess" to false,
            "reverse_charge" to false, "composite_scheme" to false, "composite_rate" to "1",
            "enable_tcs" to false, "enable_tds" to false,
        )
        private val BARCODE_FIELDS = listOf("shop", "name", "code", "mrp", "price")
        val PRINT: List<Pair<String, Any>> = listOf(
            "print_theme" to "stylish", "print_paper_size" to "A4", "print_default_mode" to "regular",
            "print_company_name" to true, "print_company_logo" to true, "print_company_address" to true,
            "print_company_phone" to true, "print_company_email" to true, "print_company_gstin" to true,
            "print_company_pan" to false, "print_company_state" to true, "print_show_po" to false,
            "print_show_eway" to false, "print_show_vehicle" to false, "print_show_time" to false,
            "print_show_party_balance" to false, "print_show_sno" to true, "print_show_hsn" to true,
            "print_show_item_code" to false, "print_show_description" to false, "print_show_unit" to true,
            "print_show_discount" to true, "print_show_tax" to true, "print_show_mrp_discount" to false,
            "print_show_alt_unit" to false, "print_show_total_qty" to true, "print_show_received" to true,
            "print_show_balance" to true, "print_show_tax_summary" to true, "print_show_amount_words" to true,
            "print_show_payment_mode" to true, "print_show_bank_details" to true, "print_show_qr_code" to true,
            "print_show_signature" to true, "print_show_terms" to true, "terms_and_conditions" to "",
            "enable_free_qty" to false, "price_history" to false, "barcode_size" to "50x25",
            "thermal_page_size" to "2", "thermal_theme" to "compact", "thermal_copies" to "1",
            "thermal_extra_lines" to "2", "thermal_use_bold" to true, "thermal_auto_cut" to false,
            "thermal_open_drawer" to false, "thermal_show_hsn" to true, "thermal_show_description" to false,
            "thermal_show_party_balance" to false, "thermal_show_qr" to true, "thermal_show_tax_summary" to true,
            "thermal_show_terms" to false, "thermal_show_time" to true,
        ) + BARCODE_FIELDS.flatMap { listOf("barcode_f_$it" to (it != "mrp"), "barcode_fs_$it" to "22", "barcode_fb_$it" to (it == "price")) }
        val REMINDERS: List<Pair<String, Any>> = listOf(
            "msg_wa_invoice" to true, "msg_wa_thanks" to false, "msg_sms_bill" to false, "msg_wa_receipt" to true,
            "msg_sms_receipt" to false, "msg_wa_due" to true, "msg_sms_due" to false, "rem_party_sale_before" to false,
            "rem_party_sale_due" to true, "msg_wa_quote" to true, "msg_wa_order" to true, "rem_wa_payment" to false,
            "msg_wa_new_order" to true, "rem_you_sale_before" to false, "rem_you_sale_due" to true,
            "rem_you_purchase_before" to false, "rem_you_purchase_due" to true, "rem_you_low_stock" to true,
            "rem_you_daily_outstanding" to false, "rem_you_daily_sales" to false, "rem_you_daily_email" to false,
        )

        /** Label sizes: key → (label, width mm, height mm, labels per row, A4 sheet). */
        val LABEL_SIZES = listOf(
            listOf("50x25x1", "50 × 25 mm, 1 across", 50.0, 25.0, 1, false), listOf("50x25", "50 × 25 mm, 2 across", 50.0, 25.0, 2, false),
            listOf("38x25", "38 × 25 mm, 2 across", 38.0, 25.0, 2, false), listOf("100x50", "100 × 50 mm", 100.0, 50.0, 1, false),
            listOf("a4-65", "A4 sheet, 65 labels", 38.1, 21.2, 5, true), listOf("a4-21", "A4 sheet, 21 labels", 63.5, 38.1, 3, true),
        )
    }
}
