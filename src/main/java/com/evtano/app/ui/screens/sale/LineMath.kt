package com.evtano.app.ui.screens.sale

import com.evtano.app.data.repository.Product
import com.evtano.app.domain.gst.GstInvoiceResult
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.UUID

/**
 * Converts between what the shop typed in a [LineEditor] and the figures of a sale line. Line totals are read from the
 * engine passed in as `totalsFor`.
 */
object LineMath {
    // rate × qty, with GST stripped out when the rate is tax-inclusive, rounded to two places.
    fun strippedBase(rate: BigDecimal, qty: BigDecimal, gst: BigDecimal, inclusive: Boolean): BigDecimal =
        if (inclusive) {
            // For example, rate 118, qty 1 and GST 18 give 118 / 1.18 = 100.00.
            rate.multiply(qty).divide(BigDecimal.ONE.add(gst.divide(BigDecimal(100))), 2, RoundingMode.HALF_UP)
        } else {
            rate.multiply(qty).setScale(2, RoundingMode.HALF_UP)
        }

    /**
     * The base must be non-zero or the division throws; both callers check this first. For
     * example, 5 against 200 gives "2.5".
     */
    fun pct(amount: BigDecimal, base: BigDecimal): String =
        amount.multiply(BigDecimal(100)).divide(base, 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

    // The base a discount is measured against: rate × qty, without stripping GST.
    fun discountBase(rate: BigDecimal, qty: BigDecimal): BigDecimal =
        rate.multiply(qty).setScale(2, RoundingMode.HALF_UP)

    // Builds an editor from a stored line, recovering the discount percentage from the stored amount.
    fun fromLine(line: SaleLine, totalsFor: (List<SaleLine>) -> GstInvoiceResult): LineEditor {
        // The percentage is measured against rate × qty as stored, so 20 off 2 × 100 shows "10".
        val base = discountBase(line.rate, line.qty)
        return LineEditor(
            lineId = line.id,
            productId = line.productId,
            name = line.name,
            hsn = line.hsn,
            qty = line.qty.stripTrailingZeros().toPlainString(),
            unit = line.unit,
            rate = line.rate.stripTrailingZeros().toPlainString(),
            inclusive = line.inclusive,
            discPct = if (line.discount.signum() == 0 || base.signum() == 0) "" else pct(line.discount, base),
            discAmt = if (line.discount.signum() == 0) "" else line.discount.toPlainString(),
            gstRate = line.gstRate,
            showSuggestions = false,
        ).let { it.copy(total = lineTotalText(it, totalsFor)) }
    }

    /**
     * The quantity is cleared, so the base is zero and any typed percentage clears the amount
     * until a quantity is entered.
     */
    fun pick(e: LineEditor, p: Product, rate: BigDecimal, totalsFor: (List<SaleLine>) -> GstInvoiceResult): LineEditor =
        resync(
            e.copy(
                productId = p.id, name = p.name, hsn = p.hsn, qty = "", unit = p.unit,
                rate = rate.stripTrailingZeros().toPlainString(), inclusive = p.priceInclusive,
                gstRate = p.gstRate, showSuggestions = false,
            ),
            true,
            totalsFor,
        )

    /**
     * Brings both discount fields into line after either changes, then recomputes the line total. When the percentage
     * was edited, the amount is derived from it against the current base; when the amount was edited, the percentage is
     * derived from it where the base allows, and cleared otherwise.
     */
    fun resync(e: LineEditor, fromPct: Boolean, totalsFor: (List<SaleLine>) -> GstInvoiceResult): LineEditor {
        val base = discountBase(e.rateValue, e.qtyValue)
        val next = if (fromPct) {
            val pct = e.discPct.toBigDecimalOrNull()
            val amt = when {
                // A typed amount survives only when the percentage field is blank; an unparsable
                // percentage, or one against a zero base, clears it.
                pct == null || base.signum() == 0 -> e.discAmt.takeIf { e.discPct.isBlank() }.orEmpty()
                else -> base.multiply(pct).divide(BigDecimal(100), 2, RoundingMode.HALF_UP).toPlainString()
            }
            // For example, a base of 200 at 10% gives "20.00".
            e.copy(discAmt = amt)
        } else {
            val amt = e.discAmt.toBigDecimalOrNull()
            // A blank amount or a zero base clears the percentage rather than leaving a stale one.
            e.copy(discPct = if (amt == null || base.signum() == 0) "" else pct(amt, base))
        }
        // The total is priced only after both discount fields agree.
        return next.copy(total = lineTotalText(next, totalsFor))
    }

    /**
     * Keeps the typed total as entered and, when it and the quantity allow, derives the rate that it implies.
     */
    fun fromTypedTotal(e: LineEditor, value: String): LineEditor {
        val total = value.toBigDecimalOrNull()
        val qty = e.qtyValue
        // The typed text is kept as it is, and without a positive quantity the rate is left
        // untouched rather than dividing by zero.
        return if (total == null || qty.signum() <= 0) {
            e.copy(total = value)
        } else {
            val gstMult = BigDecimal.ONE.add(e.gstRate.divide(BigDecimal(100)))
            // An inclusive rate uses the total as it is; otherwise GST is divided out. For
            // example, exclusive at 18%, total 236, qty 2 and no discount give rate 100.
            val exTax = if (e.inclusive) total else total.divide(gstMult, 6, RoundingMode.HALF_UP)
            // The discount is taken off rate × qty, so it is added back before dividing by the quantity.
            val rate = exTax.add(e.discountValue).divide(qty, 4, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString()
            // The engine is not asked here, so the typed total is not overwritten.
            e.copy(total = value, rate = rate)
        }
    }

    // The line's displayed total, read from the engine; empty while quantity or rate are not usable.
    fun lineTotalText(e: LineEditor, totalsFor: (List<SaleLine>) -> GstInvoiceResult): String {
        // Name and HSN are not checked, so a total can show before the line is valid.
        if (e.qtyValue.signum() <= 0 || e.rate.toBigDecimalOrNull() == null) return ""
        // A list holding only the probe is priced; an empty result gives an empty total.
        return totalsFor(listOf(probe(e))).lines.firstOrNull()?.lineTotal
            ?.stripTrailingZeros()?.toPlainString() ?: ""
    }

    // A SaleLine with a placeholder id, used only to have the engine price the line being edited.
    fun probe(e: LineEditor): SaleLine = SaleLine(
        "e", e.productId, e.name, e.hsn, e.qtyValue, e.unit,
        e.rateValue, e.inclusive, e.discountValue, e.gstRate,
    )

    // A full SaleLine, for the bill.
    fun toLine(e: LineEditor, productId: String?): SaleLine = SaleLine(
        id = e.lineId ?: UUID.randomUUID().toString(),
        productId = productId,
        name = e.name.trim(),
        hsn = e.hsn,
        qty = e.qtyValue,
        unit = e.unit,
        rate = e.rateValue,
        inclusive = e.inclusive,
        discount = e.discountValue,
        gstRate = e.gstRate,
    )

    // The rate of one unit without GST.
    fun unitBase(e: LineEditor): BigDecimal =
        if (e.inclusive) {
            // For example, 118 at 18% gives 100.00.
            strippedBase(e.rateValue, BigDecimal.ONE, e.gstRate, true)
        } else {
            e.rateValue
        }

    // A new product built from a manually entered line; from a purchase it also records the GST-inclusive rate.
    fun newProduct(e: LineEditor, fromPurchase: Boolean): Product {
        // For example, an exclusive 100 at 18% records 118.00.
        val inclusivePrice = if (e.inclusive) {
            e.rateValue
        } else {
            e.rateValue.multiply(BigDecimal.ONE.add(e.gstRate.divide(BigDecimal(100))))
                .setScale(2, RoundingMode.HALF_UP)
        }
        return Product(
            UUID.randomUUID().toString(), e.name.trim(), e.hsn, e.gstRate, e.rateValue, e.unit,
            purchasePrice = if (fromPurchase) inclusivePrice else BigDecimal.ZERO,
            priceInclusive = e.inclusive,
        )
    }
}
