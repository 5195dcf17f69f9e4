// The project's stand-in for the books web server: what it works out for a document.
// Line discount from its percentage, taxable and tax per line (inclusive prices are taken
// apart), the bill discount before or after tax, CGST+SGST within the state or IGST across
// states, charges, round-off and the total. Two decimals, half up.
package stubs.books

import java.math.BigDecimal
import java.math.RoundingMode

object Calc {
    private val HUNDRED = BigDecimal(100)
    private fun m(b: BigDecimal) = b.setScale(2, RoundingMode.HALF_UP)

    /** Inter-state when a place of supply is given and differs from the business's state. */
    fun interState(sellerState: String, placeOfSupply: String) =
        placeOfSupply.isNotBlank() && placeOfSupply.trim() != sellerState.trim()

    fun work(t: Txn, sellerState: String) {
        val inter = interState(sellerState, t.placeOfSupply)
        for (l in t.lines) {
            val gross = m(l.price * l.qty)
            l.discount = m(gross * l.discountPct.min(HUNDRED).max(BigDecimal.ZERO) / HUNDRED).min(gross)
            val net = gross - l.discount
            when {
                l.taxRate.signum() <= 0 -> { l.taxable = net; l.tax = m(BigDecimal.ZERO) }
                l.incl -> { l.taxable = (net * HUNDRED).divide(HUNDRED + l.taxRate, 2, RoundingMode.HALF_UP); l.tax = net - l.taxable }
                else -> { l.taxable = net; l.tax = m(net * l.taxRate / HUNDRED) }
            }
            l.total = if (l.incl) net else l.taxable + l.tax
        }
        // Bill discount before tax: shared over the goods lines by taxable value, tax worked out again.
        val goods = t.lines.filter { !it.isCharge && it.taxable.signum() > 0 }
        val goodsTaxable = goods.fold(BigDecimal.ZERO) { a, l -> a + l.taxable }
        val beforeTax = t.discountBeforeTax && t.overallDiscount.signum() > 0 && goodsTaxable.signum() > 0
        var applied = BigDecimal.ZERO
        if (beforeTax) {
            val disc = m(t.overallDiscount.min(goodsTaxable))
            goods.forEachIndexed { i, l ->
                val share = if (i == goods.lastIndex) (disc - applied).min(l.taxable)
                else (disc * l.taxable).divide(goodsTaxable, 2, RoundingMode.HALF_UP).min(l.taxable)
                applied += share
                l.taxable = m(l.taxable - share)
                l.tax = if (l.taxRate.signum() > 0) m(l.taxable * l.taxRate / HUNDRED) else m(BigDecimal.ZERO)
                l.total = l.taxable + l.tax
            }
        }
        for (l in t.lines) {
            if (inter) { l.igst = l.tax; l.cgst = m(BigDecimal.ZERO); l.sgst = m(BigDecimal.ZERO) }
            else { l.cgst = l.tax.divide(BigDecimal(2), 2, RoundingMode.HALF_UP); l.sgst = l.tax - l.cgst; l.igst = m(BigDecimal.ZERO) }
        }
        fun sum(f: (Line) -> BigDecimal) = m(t.lines.fold(BigDecimal.ZERO) { a, l -> a + f(l) })
        t.taxable = sum { it.taxable }
        t.cgst = sum { it.cgst }; t.sgst = sum { it.sgst }; t.igst = sum { it.igst }
        val linesTotal = sum { it.total } + t.otherCharges.max(BigDecimal.ZERO) + t.shipping.max(BigDecimal.ZERO)
        if (!beforeTax) applied = m(t.overallDiscount.max(BigDecimal.ZERO).min(linesTotal))
        val after = if (beforeTax) linesTotal else linesTotal - applied
        val payable = if (t.roundOffEnabled) m(after.setScale(0, RoundingMode.HALF_UP)) else m(after)
        t.roundOff = m(payable - after)
        t.total = payable
        t.discount = sum { it.discount } + m(applied)
    }
}
