package com.evtano.app.domain.gst

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Pure GST calculator for invoices and purchases. CGST/SGST for
 * intra-state supply, IGST for inter-state, optional cess, bill discount and
 * round-off — all with 2-decimal HALF_UP precision. No Android dependencies.
 *
 * Bill discount handling:
 *  - `billDiscountBeforeTax = false` (default): bill discount is applied AFTER tax
 *    on the lines total; GST is NOT proportionally reduced.
 *  - `billDiscountBeforeTax = true`: bill discount is applied BEFORE tax. It is
 *    allocated proportionally to each taxable line (last non-zero line gets the
 *    remainder for rounding accuracy); GST re-computed on the reduced taxable.
 */
object GstCalculator {

    private val HUNDRED = BigDecimal(100)

    fun calculate(
        lines: List<GstLineInput>,
        sellerStateCode: String,
        placeOfSupplyCode: String,
        taxMode: TaxMode = TaxMode.EXCLUSIVE,
        billDiscount: BigDecimal = BigDecimal.ZERO,
        roundOff: Boolean = true,
        extraCharges: BigDecimal = BigDecimal.ZERO,
        /** When true, billDiscount is pre-tax allocated across taxable lines. */
        billDiscountBeforeTax: Boolean = false,
    ): GstInvoiceResult {
        // A blank place of supply counts as intra-state. Codes are compared after trimming, so
        // stray spaces never switch a sale to IGST.
        val interState = !placeOfSupplyCode.isBlank() &&
            placeOfSupplyCode.trim() != sellerStateCode.trim()

        // ── Phase 1: per-line GST (no bill discount yet) ───────────────────
        val lineResults = lines.map { line ->
            val mode = line.taxMode ?: taxMode
            val inclusive = mode == TaxMode.INCLUSIVE
            val gross = money(line.unitPrice.multiply(line.quantity))
            // The line discount is clamped to the range 0 to gross, so net is never negative.
            var lineDiscount = money(line.lineDiscount.max(BigDecimal.ZERO).min(gross))
            val net = gross.subtract(lineDiscount)

            val gst: BigDecimal
            val cess: BigDecimal
            val taxable: BigDecimal
            when {
                // A zero or negative GST rate also suppresses cess, even when cessRate is set.
                line.gstRate.signum() <= 0 -> {
                    gst = money(BigDecimal.ZERO)
                    cess = money(BigDecimal.ZERO)
                    taxable = net
                }
                inclusive -> {
                    // Inclusive back-calculation treats cess as part of the price. For example,
                    // net 118.00 at 18% GST with no cess gives a taxable value of 11800 / 118 =
                    // 100.00.
                    taxable = net.multiply(HUNDRED)
                        .divide(HUNDRED + line.gstRate + line.cessRate, 2, RoundingMode.HALF_UP)
                    if (line.cessRate.signum() > 0) {
                        val gstPart = taxable.multiply(line.gstRate)
                            .divide(HUNDRED, 2, RoundingMode.HALF_UP)
                        // Cess takes the remainder, so taxable + GST + cess always equals net
                        // exactly and rounding never shifts the line total.
                        cess = net.subtract(taxable).subtract(gstPart)
                        gst = gstPart
                    } else {
                        cess = money(BigDecimal.ZERO)
                        // GST is the remainder so the paisa from rounding stays in the tax and not
                        // in the taxable value. For example, net 100.00 at 18% gives taxable 84.75
                        // and GST 15.25.
                        gst = net.subtract(taxable)
                    }
                }
                else -> {
                    taxable = net
                    gst = net.multiply(line.gstRate).divide(HUNDRED, 2, RoundingMode.HALF_UP)
                    cess = net.multiply(line.cessRate).divide(HUNDRED, 2, RoundingMode.HALF_UP)
                }
            }

            val cgst: BigDecimal
            val sgst: BigDecimal
            val igst: BigDecimal
            if (interState) {
                cgst = money(BigDecimal.ZERO); sgst = money(BigDecimal.ZERO); igst = gst
            } else {
                // CGST is rounded half up and SGST takes the rest, so the two always sum to the
                // line GST. For example, GST 0.05 splits into 0.03 and 0.02.
                cgst = gst.divide(BigDecimal(2), 2, RoundingMode.HALF_UP)
                sgst = gst.subtract(cgst)
                igst = money(BigDecimal.ZERO)
            }

            GstLineResult(
                id = line.id, gross = gross, discount = lineDiscount,
                taxableValue = taxable, gstRate = line.gstRate,
                cgst = cgst, sgst = sgst, igst = igst, cess = cess,
                // Inclusive: line total equals gross − discount (net already holds the tax).
                // Exclusive: add tax/cess on top of the taxable value.
                lineTotal = if (inclusive) net else taxable + gst + cess,
            )
        }

        // ── Phase 2: bill discount before tax (allocate to taxable lines) ──
        val goodsOnly = lineResults.filterNot { it.id.startsWith("chg:") }
        // Lines whose id starts with "chg:" are charges. They never share in a pre-tax bill
        // discount.
        val goodsTaxable = sumOf(goodsOnly) { it.taxableValue }

        val taxableLineResults: List<GstLineResult>
        val allocatedDiscount: BigDecimal

        val useBeforeTax = billDiscountBeforeTax &&
            billDiscount.signum() > 0 && goodsTaxable.signum() > 0
        if (useBeforeTax) {
            // The discount is capped at the goods taxable value, so allocation can never push the
            // total taxable value below zero.
            val effectiveDiscount = money(billDiscount.min(goodsTaxable))
            // Identify the last non-zero-taxable goods line to absorb rounding remainder
            val lastIdx = lineResults.indexOfLast {
                !it.id.startsWith("chg:") && it.taxableValue.signum() > 0
            }
            var totalAllocated = money(BigDecimal.ZERO)
            taxableLineResults = lineResults.mapIndexed { idx, result ->
                if (result.id.startsWith("chg:") || result.taxableValue.signum() <= 0) return@mapIndexed result
                val alloc = if (idx == lastIdx) {
                    // Last line absorbs remainder for exact sum
                    (effectiveDiscount.subtract(totalAllocated)).min(result.taxableValue)
                } else {
                    // The share is proportional to taxable value. For example, a 10.00 discount
                    // over taxables of 30.00 and 70.00 gives 3.00, and the last line takes the
                    // remaining 7.00.
                    effectiveDiscount.multiply(result.taxableValue)
                        .divide(goodsTaxable, 2, RoundingMode.HALF_UP)
                        .min(result.taxableValue)  // cap to avoid negative taxable
                }
                totalAllocated = totalAllocated + alloc
                // Re-derive GST on reduced taxable
                val origLine = lines[idx]
                val newTaxable = money(result.taxableValue.subtract(alloc))
                val newGst = if (origLine.gstRate.signum() > 0) {
                    // GST and cess are recomputed as a percentage of the reduced taxable value,
                    // even for inclusive lines.
                    newTaxable.multiply(origLine.gstRate).divide(HUNDRED, 2, RoundingMode.HALF_UP)
                } else money(BigDecimal.ZERO)
                val newCess = if (origLine.gstRate.signum() > 0) {
                    newTaxable.multiply(origLine.cessRate).divide(HUNDRED, 2, RoundingMode.HALF_UP)
                } else money(BigDecimal.ZERO)
                val newCgst = if (interState) money(BigDecimal.ZERO) else newGst.divide(BigDecimal(2), 2, RoundingMode.HALF_UP)
                val newSgst = if (interState) money(BigDecimal.ZERO) else newGst.subtract(newGst.divide(BigDecimal(2), 2, RoundingMode.HALF_UP))
                val newIgst = if (interState) newGst else money(BigDecimal.ZERO)
                // Note: do NOT change `discount` here — `discount` is the per-line price
                // discount (gross - net). The bill-discount is tracked separately via
                // allocatedDiscount → header discount.
                result.copy(
                    result.id,
                    result.gross,
                    result.discount,
                    newTaxable,
                    result.gstRate,
                    newCgst, newSgst, newIgst, newCess,
                    newTaxable + newGst + newCess,
                    // Line total before the bill discount was allocated
                    result.lineTotal,
                )
            }
            // allocatedDiscount is the total bill-discount actually allocated
            allocatedDiscount = totalAllocated
        } else {
            taxableLineResults = lineResults
            allocatedDiscount = money(BigDecimal.ZERO) // computed below after extraCharges
        }

        // ── Aggregate (goods + charges) ────────────────────────────────────
        val taxableSum = sumOf(taxableLineResults) { it.taxableValue }
        val cgst = sumOf(taxableLineResults) { it.cgst }
        val sgst = sumOf(taxableLineResults) { it.sgst }
        val igst = sumOf(taxableLineResults) { it.igst }
        val cess = sumOf(taxableLineResults) { it.cess }
        val totalTax = cgst + sgst + igst + cess
        // Negative extra charges are ignored. Extra charges add to the total untaxed and stay out
        // of the slabs.
        val linesTotal = sumOf(taxableLineResults) { it.lineTotal } + extraCharges.max(BigDecimal.ZERO)

        // ── After-tax bill discount ─────────────────────────────────────────
        val appliedDiscount = if (useBeforeTax) {
            allocatedDiscount
        } else {
            // The after-tax discount is clamped to the range 0 to linesTotal, so the payable
            // amount is never negative.
            money(billDiscount.max(BigDecimal.ZERO).min(linesTotal))
        }
        // The pre-tax discount is already inside each lineTotal, so subtracting it here would
        // count it twice.
        val afterDiscount = if (useBeforeTax) linesTotal else linesTotal.subtract(appliedDiscount)

        val payable = if (roundOff) {
            // The total is rounded to a whole unit and then kept at 2 decimals. For example,
            // 100.50 becomes 101.00, giving a roundOff of 0.50.
            money(afterDiscount.setScale(0, RoundingMode.HALF_UP))
        } else {
            money(afterDiscount)
        }

        // ── Slabs ──────────────────────────────────────────────────────────
        val slabs = taxableLineResults.groupBy { it.gstRate }.map { (rate, group) ->
            GstSlab(
                rate = rate,
                taxable = sumOf(group) { it.taxableValue },
                cgst = sumOf(group) { it.cgst },
                sgst = sumOf(group) { it.sgst },
                igst = sumOf(group) { it.igst },
            )
        }.sortedBy { it.rate }

        // The subtotal uses taxable values from before bill-discount allocation, and it includes
        // charge lines.
        val subtotal = sumOf(lineResults) { it.taxableValue }
        val totalDiscount = sumOf(taxableLineResults) { it.discount } + appliedDiscount
        return GstInvoiceResult(
            isInterState = interState,
            subtotal = subtotal,
            discount = totalDiscount,
            taxableValue = taxableSum,
            cgst = cgst,
            sgst = sgst,
            igst = igst,
            cess = cess,
            taxTotal = totalTax,
            roundOff = money(payable.subtract(afterDiscount)),
            grandTotal = payable,
            lines = taxableLineResults,
            slabs = slabs,
            billDiscount = appliedDiscount,
            beforeDiscount = if (billDiscountBeforeTax) goodsTaxable else money(linesTotal),
            discountBeforeTax = billDiscountBeforeTax,
        )
    }

    private fun money(value: BigDecimal): BigDecimal = value.setScale(2, RoundingMode.HALF_UP)

    /**
     * Only the final sum is rescaled. The addends are already at 2 decimals, so the sum is exact.
     */
    private fun sumOf(lines: List<GstLineResult>, selector: (GstLineResult) -> BigDecimal): BigDecimal =
        money(lines.fold(BigDecimal.ZERO) { acc, item -> acc + selector(item) })
}
