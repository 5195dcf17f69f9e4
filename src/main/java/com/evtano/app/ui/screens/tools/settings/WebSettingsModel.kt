/*
 * Declares the settings screens as data. sectionsOf turns each SettingsPage into an ordered list
 * of Section values, each pairing a title string resource with rows keyed by a setting name.
 * PREFIX_TYPES lists the voucher kinds, as key and label, that can take a prefix override. Rows
 * come in five kinds here: Toggle, Msg, Choice, Number and Text. Every Choice carries its allowed
 * values as strings paired with label resources, and the private helper t only shortens Toggle
 * construction, passing a null subtitle when it is omitted. sectionsOf is a when expression with
 * no else branch, so a new SettingsPage value needs its own branch here before the code compiles.
 */
package com.evtano.app.ui.screens.tools.settings

import com.evtano.app.R

/** The voucher kinds that can have a prefix override, as (key, label). */
val PREFIX_TYPES: List<Pair<String, Int>> = listOf(
    "sale_invoice" to R.string.ws_px_sale,
    "purchase_bill" to R.string.ws_px_purchase,
    "estimate" to R.string.ws_px_estimate,
    "sale_return" to R.string.ws_px_sale_return,
    "purchase_return" to R.string.ws_px_purchase_return,
    "payment_in" to R.string.ws_px_pay_in,
    "payment_out" to R.string.ws_px_pay_out,
    "expense" to R.string.ws_px_expense
)

/** Shorthand for a toggle row with an optional subtitle. */
private fun t(k: String, l: Int, s: Int? = null) = Row.Toggle(k, l, s)

/** Each settings page as sections of rows. */
fun sectionsOf(p: SettingsPage): List<Section> = when (p) {

    // ── Reminders & Alerts
    SettingsPage.REMINDERS -> {
        // The Reminders page has seven sections: the first six are built mainly from Msg rows, and
        // the last is built only from toggles. The third Msg argument is true on every key
        // starting msg_wa_ or rem_wa_ and false on each msg_sms_ key, so a new message row should
        // follow that split. The due-payment section mixes two Msg rows with the party toggles
        // rem_party_sale_before and rem_party_sale_due, which carry no subtitle. No key repeats on
        // this page, and rem_wa_payment keeps its rem_ prefix even though it is a Msg row among
        // msg_ keys.
        listOf(
            Section(
                R.string.pm_g_bill,
                listOf(
                    Row.Msg("msg_wa_invoice", R.string.pm_wa_invoice, true),
                    Row.Msg("msg_wa_thanks", R.string.pm_wa_thanks, true),
                    Row.Msg("msg_sms_bill", R.string.pm_sms_bill, false)
                )
            ),
            Section(
                R.string.pm_g_pay,
                listOf(
                    Row.Msg("msg_wa_receipt", R.string.pm_wa_receipt, true),
                    Row.Msg("msg_sms_receipt", R.string.pm_sms_receipt, false)
                )
            ),
            Section(
                R.string.pm_g_due,
                listOf(
                    Row.Msg("msg_wa_due", R.string.pm_wa_due, true),
                    Row.Msg("msg_sms_due", R.string.pm_sms_due, false),
                    t("rem_party_sale_before", R.string.ws_r_before),
                    t("rem_party_sale_due", R.string.ws_r_on_due)
                )
            ),
            Section(
                R.string.pm_g_quote,
                listOf(Row.Msg("msg_wa_quote", R.string.pm_wa_quote, true))
            ),
            Section(
                R.string.pm_g_order,
                listOf(Row.Msg("msg_wa_order", R.string.pm_wa_order, true))
            ),
            Section(
                R.string.pm_g_you,
                listOf(
                    Row.Msg("rem_wa_payment", R.string.pm_owner_summary, true),
                    Row.Msg("msg_wa_new_order", R.string.pm_wa_new_order, true)
                )
            ),

            // Reminders that come to you.
            Section(
                R.string.ws_sec_to_you,
                listOf(
                    t("rem_you_sale_before", R.string.ws_r_you_sale_before),
                    t("rem_you_sale_due", R.string.ws_r_you_sale_due),
                    t("rem_you_purchase_before", R.string.ws_r_you_pur_before),
                    t("rem_you_purchase_due", R.string.ws_r_you_pur_due),
                    t("rem_you_low_stock", R.string.ws_r_you_low),
                    t("rem_you_daily_outstanding", R.string.ws_r_you_out),
                    t("rem_you_daily_sales", R.string.ws_r_you_sales),
                    t("rem_you_daily_email", R.string.ws_r_you_email)
                )
            )
        )
    }

    // ── Business Settings · Taxes
    SettingsPage.TAXES -> listOf(
        Section(
            R.string.tx_sec_gst,
            listOf(
                t("enable_gst", R.string.tx_gst, R.string.tx_gst_s),
                t("enable_hsn_sac", R.string.tx_hsn, R.string.tx_hsn_s),
                t("enable_place_of_supply", R.string.tx_pos, R.string.tx_pos_s),
                t("enable_cess", R.string.tx_cess, R.string.tx_cess_s),
                t("reverse_charge", R.string.tx_rcm, R.string.tx_rcm_s),
                t("composite_scheme", R.string.tx_comp, R.string.tx_comp_s),
                Row.Choice("composite_rate", R.string.tx_comp_rate, listOf("1" to R.string.tx_cr1, "2.5" to R.string.tx_cr25, "5" to R.string.tx_cr5, "6" to R.string.tx_cr6)),
                t("enable_tcs", R.string.tx_tcs, R.string.tx_tcs_s),
                t("enable_tds", R.string.tx_tds, R.string.tx_tds_s)
            )
        )
    )

    // ── Business Settings · General
    SettingsPage.GENERAL -> {
        // Builds six options with values "0" through "5". Every option shares the single label
        // ws_n_digits, so the value string is what tells them apart. For example, the third
        // element is "2" to R.string.ws_n_digits. The same pattern reappears on the invoice page
        // for thermal copies and extra lines.
        val decimals = (0..5).map { it.toString() to R.string.ws_n_digits }
        // The General page has four sections, in this order: application, transactions, items and
        // accounting. Choice values are stored as strings even when numeric, such as "1", "5" and
        // "10" for round_off_to, or "4", "1", "7" and "10" for fy_start_month, whose first listed
        // option is "4" rather than the lowest number. auto_round_off, round_off_mode and
        // round_off_to are three independent rows, and this list does not tie the two choices to
        // the toggle. default_low_stock_alert is the only Number row on this page.
        listOf(
            Section(
                R.string.ws_sec_application,
                listOf(
                    Row.Choice("decimal_places", R.string.ws_decimals, decimals),
                    t("show_gstin", R.string.ws_show_gstin),
                    t("block_new_items_from_txn", R.string.ws_block_items, R.string.ws_block_items_s),
                    t("block_new_parties_from_txn", R.string.ws_block_parties, R.string.ws_block_parties_s)
                )
            ),
            Section(
                R.string.ws_sec_transactions,
                listOf(
                    t("cash_sale_default", R.string.ws_cash_sale, R.string.ws_cash_sale_s),
                    t("show_profit_on_sale", R.string.ws_show_profit),
                    t("display_purchase_price", R.string.ws_show_cost, R.string.ws_show_cost_s),
                    t("enable_due_date", R.string.ws_due_date),
                    t("enable_eway_bill", R.string.ws_eway_field),
                    t("auto_round_off", R.string.ws_round_off),
                    Row.Choice("round_off_mode", R.string.ws_round_mode, listOf("nearest" to R.string.ws_round_nearest, "up" to R.string.ws_round_up, "down" to R.string.ws_round_down)),
                    Row.Choice("round_off_to", R.string.ws_round_to, listOf("1" to R.string.ws_rs1, "5" to R.string.ws_rs5, "10" to R.string.ws_rs10))
                )
            ),
            Section(
                R.string.ws_sec_items,
                listOf(
                    Row.Choice("default_item_type", R.string.ws_item_type, listOf("product" to R.string.pf_product, "service" to R.string.pf_service)),
                    Row.Number("default_low_stock_alert", R.string.ws_low_stock_default),
                    Row.Choice("stock_validation_mode", R.string.ws_stock_mode, listOf("allow" to R.string.ws_stock_allow, "warn" to R.string.ws_stock_warn, "block" to R.string.ws_stock_block)),
                    t("enable_stock_maintenance", R.string.ws_stock_maint),
                    t("enable_barcode_scan", R.string.ws_barcode),
                    t("enable_item_unit", R.string.ws_item_unit),
                    t("enable_item_category", R.string.ws_item_category),
                    t("enable_item_description", R.string.ws_item_desc),
                    t("enable_item_wise_tax", R.string.ws_item_tax),
                    t("enable_item_wise_discount", R.string.ws_item_disc),
                    t("enable_wholesale_price", R.string.ws_wholesale),
                    t("enable_mrp", R.string.ws_mrp)
                )
            ),
            Section(
                R.string.ws_sec_accounting,
                listOf(
                    Row.Choice("fy_start_month", R.string.ws_fy, listOf("4" to R.string.ws_fy_apr, "1" to R.string.ws_fy_jan, "7" to R.string.ws_fy_jul, "10" to R.string.ws_fy_oct)),
                    t("audit_trail", R.string.ws_audit, R.string.ws_audit_s),
                    t("lock_past_enabled", R.string.ws_lock_past, R.string.ws_lock_past_s)
                )
            )
        )
    }

    // ── Business Settings · Invoice Settings (print)
    SettingsPage.INVOICE -> {
        // Barcode-label section: a size choice, then show / font size /
        // bold rows for each label field.
        val barcodeFields = listOf(
            "shop" to R.string.bl_f_shop, "name" to R.string.bl_f_name,
            "code" to R.string.bl_f_code, "mrp" to R.string.bl_f_mrp,
            "price" to R.string.bl_f_price
        ).flatMap { (s, l) ->
            listOf(
                Row.Toggle("barcode_f_$s", l, R.string.bl_show),
                Row.Number("barcode_fs_$s", R.string.bl_fsize),
                // The bold row names its field in the subtitle.
                Row.Toggle("barcode_fb_$s", R.string.bl_bold, l)
            )
        }
        // The barcode-label rows are one size Choice followed by the field rows, declared as
        // List<Row> so that the Choice and the mixed Toggle and Number rows form one list. Each of
        // the five fields expands to three rows, so the section holds 1 + 5 × 3 = 16 rows; for
        // "mrp" the keys are barcode_f_mrp, barcode_fs_mrp and barcode_fb_mrp. The show toggle
        // uses the field label as its title with bl_show as its subtitle. The font-size Number row
        // has no field label at all and is identified only by its place after that toggle, so
        // reordering the flatMap output would detach it from its field.
        val barcodeRows: List<Row> = listOf(
            Row.Choice("barcode_size", R.string.bl_size, listOf(
                "50x25x1" to R.string.bl_s1, "50x25" to R.string.bl_s2,
                "38x25" to R.string.bl_s3, "100x50" to R.string.bl_s4,
                "a4-65" to R.string.bl_s5, "a4-21" to R.string.bl_s6
            ))
        ) + barcodeFields

        // Thermal receipt section.
        val thermalRows: List<Row> = listOf(
            Row.Choice("thermal_page_size", R.string.ws_thermal_size, listOf("2" to R.string.ws_in2, "3" to R.string.ws_in3, "4" to R.string.ws_in4)),
            Row.Choice("thermal_theme", R.string.ws_thermal_theme, listOf("compact" to R.string.ws_tt_compact, "boxed" to R.string.ws_tt_boxed, "receipt" to R.string.ws_tt_receipt, "classic" to R.string.ws_tt_classic)),
            Row.Choice("thermal_copies", R.string.ws_thermal_copies, (1..5).map { it.toString() to R.string.ws_n_digits }),
            Row.Choice("thermal_extra_lines", R.string.ws_thermal_extra, (0..10).map { it.toString() to R.string.ws_n_digits }),
            t("thermal_use_bold", R.string.ws_t_bold),
            t("thermal_auto_cut", R.string.ws_t_cut),
            t("thermal_open_drawer", R.string.ws_t_drawer),
            t("thermal_show_hsn", R.string.ws_p_hsn),
            t("thermal_show_description", R.string.ws_p_desc),
            t("thermal_show_party_balance", R.string.ws_p_party_bal),
            t("thermal_show_qr", R.string.ws_p_qr),
            t("thermal_show_tax_summary", R.string.ws_p_tax_summary),
            t("thermal_show_terms", R.string.ws_p_terms),
            t("thermal_show_time", R.string.ws_p_time)
        )
        // The Invoice page has eight sections, ending with the barcode and thermal sections
        // assembled above. Regular and thermal printing use separate keys even where they share a
        // label: print_show_hsn and thermal_show_hsn both use ws_p_hsn but are distinct settings
        // here. The totals section places the terms_and_conditions text field, three lines tall,
        // right after the print_show_terms toggle. In the thermal rows, copies offer "1" to "5"
        // and extra lines offer "0" to "10", eleven options, all under the shared ws_n_digits
        // label.
        listOf(
        // Paper & template.
        Section(
            R.string.ws_sec_theme,
            listOf(
                Row.Choice("print_theme", R.string.ws_theme, listOf("stylish" to R.string.ws_th_stylish, "advanced" to R.string.ws_th_advanced, "ledger" to R.string.ws_th_ledger, "tally" to R.string.ws_th_tally, "jomakhata" to R.string.ws_th_brand)),
                Row.Choice("print_paper_size", R.string.ws_paper, listOf("A4" to R.string.ws_a4, "A5" to R.string.ws_a5)),
                Row.Choice("print_default_mode", R.string.ws_print_mode, listOf("regular" to R.string.ws_mode_regular, "thermal" to R.string.ws_mode_thermal))
            )
        ),
        Section(
            R.string.ws_sec_business_on_bill,
            listOf(
                t("print_company_name", R.string.ws_p_name),
                t("print_company_logo", R.string.ws_p_logo),
                t("print_company_address", R.string.ws_p_address),
                t("print_company_phone", R.string.ws_p_phone),
                t("print_company_email", R.string.ws_p_email),
                t("print_company_gstin", R.string.ws_p_gstin),
                t("print_company_pan", R.string.ws_p_pan),
                t("print_company_state", R.string.ws_p_state)
            )
        ),
        Section(
            R.string.ws_sec_invoice_details,
            listOf(
                t("print_show_po", R.string.ws_p_po),
                t("print_show_eway", R.string.ws_p_eway),
                t("print_show_vehicle", R.string.ws_p_vehicle),
                t("print_show_time", R.string.ws_p_time),
                t("print_show_party_balance", R.string.ws_p_party_bal)
            )
        ),
        Section(
            R.string.ws_sec_columns,
            listOf(
                t("print_show_sno", R.string.ws_p_sno),
                t("print_show_hsn", R.string.ws_p_hsn),
                t("print_show_item_code", R.string.ws_p_code),
                t("print_show_description", R.string.ws_p_desc),
                t("print_show_unit", R.string.ws_p_unit),
                // Switches of the discount & tax columns.
                t("print_show_discount", R.string.ws_p_disc),
                t("print_show_tax", R.string.ws_p_tax),
                t("print_show_mrp_discount", R.string.ws_p_mrp_disc),
                t("print_show_alt_unit", R.string.ws_p_alt_unit)
            )
        ),
        Section(
            R.string.ws_sec_totals,
            listOf(
                t("print_show_total_qty", R.string.ws_p_total_qty),
                t("print_show_received", R.string.ws_p_received),
                t("print_show_balance", R.string.ws_p_balance),
                t("print_show_tax_summary", R.string.ws_p_tax_summary),
                t("print_show_amount_words", R.string.ws_p_words),
                t("print_show_payment_mode", R.string.ws_p_pay_mode),
                t("print_show_bank_details", R.string.ws_p_bank),
                t("print_show_qr_code", R.string.ws_p_qr),
                t("print_show_signature", R.string.ws_p_sign),
                t("print_show_terms", R.string.ws_p_terms),
                Row.Text("terms_and_conditions", R.string.ws_terms_text, lines = 3)
            )
        ),
        // Extra billing switches.
        Section(
            R.string.ws_sec_billing_extra,
            listOf(
                t("enable_free_qty", R.string.ws_free_qty),
                t("price_history", R.string.ws_price_history, R.string.ws_price_history_s)
            )
        ),
        Section(R.string.bl_sec, barcodeRows),
        Section(R.string.ws_sec_thermal, thermalRows)
        )
    }
}
