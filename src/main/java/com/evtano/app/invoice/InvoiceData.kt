/*
 * Holds one tax invoice's header, parties, line items and labels, and recomputes its totals from
 * the items on every read. Tax goes either into IGST or into equal CGST and SGST halves.
 */
package com.evtano.app.invoice

/**
 * Everything needed to render a tax invoice. Rates/GST are per item; CGST+SGST vs
 * IGST is derived from [isInterState].
 */
data class InvoiceData(
    val business: BusinessInfo,
    val invoiceNo: String,
    val invoiceDate: String,
    val dueDate: String,
    val placeOfSupply: String,
    val billTo: PartyInfo,
    val shipTo: PartyInfo? = null,
    val items: List<InvoiceItem>,
    val isInterState: Boolean = false,
    val receivedAmount: Double = 0.0,
    val notes: List<String> = emptyList(),
    val terms: List<String> = emptyList(),
    val footerText: String = "Thank you for your business",
    // Optional customisation, all with defaults.
    val title: String = "TAX INVOICE",
    val dueLabel: String = "Due Date",
    val copyLabel: String = "ORIGINAL FOR RECIPIENT",
    val roundOff: Double = 0.0,
    val otherCharges: Double = 0.0,
) {
    val taxableAmount: Double get() = items.sumOf { it.taxable }
    val totalTax: Double get() = items.sumOf { it.taxAmount }
    /**
     * Intra-state tax is split evenly, so a totalTax of 180 gives cgst 90, sgst 90 and igst 0.
     */
    val cgst: Double get() = if (isInterState) 0.0 else totalTax / 2
    val sgst: Double get() = if (isInterState) 0.0 else totalTax / 2
    val igst: Double get() = if (isInterState) totalTax else 0.0
    /**
     * Other charges and round-off are added untaxed: 1000 taxable + 180 tax + 50 other + -0.4
     * round-off gives 1229.6.
     */
    val totalAmount: Double get() = taxableAmount + totalTax + otherCharges + roundOff
}
