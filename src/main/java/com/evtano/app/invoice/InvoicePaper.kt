package com.evtano.app.invoice

/**
 * Standard paper sizes (points at 72dpi, portrait dims):
 *  • A4 = 595×842  • A5 = 420×595
 */
enum class InvoicePaper(val label: String, val widthPt: Int, val heightPt: Int) {
    /**
     * At 72 points per inch, 595 points is about 8.26 inches.
     */
    A4("A4", 595, 842),
    A5("A5", 420, 595),
}
