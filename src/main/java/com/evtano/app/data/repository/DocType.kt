/*
 * Each document kind carries a web type value, a slug, a title string resource and a PDF heading.
 * Lookups by web value or by enum name fall back to ESTIMATE when nothing matches, including a
 * null name.
 */
package com.evtano.app.data.repository

import com.evtano.app.R

/** Document kinds, each mapped to its web type value. */
enum class DocType(val web: String, val slug: String, val title: Int, val pdfTitle: String) {
    ESTIMATE("estimate", "estimates", R.string.qa_quotation, ""),
    CHALLAN("delivery_challan", "delivery-challans", R.string.doc_challan, "DELIVERY CHALLAN"),
    PROFORMA("proforma_invoice", "proforma-invoices", R.string.doc_proforma, "PROFORMA INVOICE"),
    PURCHASE_ORDER("purchase_order", "purchase-orders", R.string.doc_purchase_order, "PURCHASE ORDER");

    /**
     * Only purchase orders are addressed to a supplier.
     */
    val forSupplier: Boolean get() = this == PURCHASE_ORDER

    companion object {
        fun fromWeb(type: String) = entries.firstOrNull { it.web == type } ?: ESTIMATE
        fun of(name: String?) = entries.firstOrNull { it.name == name } ?: ESTIMATE
    }
}
