/*
 * Lists each invoice settings sub-page with its title, optional subtitle and the section headings
 * it edits, in declaration order.
 */
package com.evtano.app.ui.screens.tools.settings

import androidx.annotation.StringRes
import com.evtano.app.R

/**
 * Every sub-page: its title, subtitle and the invoice sections it edits.
 */
enum class InvPage(
    @StringRes val title: Int,
    @StringRes val sub: Int?,
    val sections: List<Int>,
) {
    /**
     * An empty sections list means the page edits no invoice section, as with PRINTER too.
     */
    THEME(R.string.ivs_theme, R.string.ivs_theme_s, emptyList()),
    /**
     * Several pages reuse their title string as their single section heading.
     */
    BUSINESS(R.string.ws_sec_business_on_bill, R.string.ivs_business_s, listOf(R.string.ws_sec_business_on_bill)),
    DETAILS(R.string.ws_sec_invoice_details, R.string.ivs_details_s, listOf(R.string.ws_sec_invoice_details)),
    COLUMNS(R.string.ivs_columns, R.string.ivs_columns_s, listOf(R.string.ws_sec_columns)),
    TOTALS(R.string.ws_sec_totals, R.string.ivs_totals_s, listOf(R.string.ws_sec_totals)),
    EXTRA(R.string.ivs_extra, R.string.ivs_extra_s, listOf(R.string.ws_sec_billing_extra)),
    BARCODE(R.string.bl_sec, R.string.ivs_barcode_s, listOf(R.string.bl_sec)),
    PRINTER(R.string.ivs_printer, R.string.ivs_printer_s, emptyList()),
}
