/*
 * Models one itemised expense line, splitting its qty × price total into a net amount and GST. It
 * also converts lists of lines to and from a JSON array string; tax() builds on the net value from
 * taxable().
 */
package com.evtano.app.data.repository

import java.math.BigDecimal
import java.math.RoundingMode
import org.json.JSONArray
import org.json.JSONObject

data class ExpenseLine(
    val name: String,
    val qty: BigDecimal,
    val price: BigDecimal,
    val gst: BigDecimal,
    /** True = price entered inclusive of GST (back it out); false = exclusive (GST on top). */
    val incl: Boolean
) {
    /** Line net (exclusive) amount and the GST charged on it. */
    fun taxable(): BigDecimal {
        // The gross is rounded to two decimal places before any GST is backed out.
        val gross = qty.multiply(price).setScale(2, RoundingMode.HALF_UP)
        return if (incl && gst.signum() > 0)
            // For example, qty 1, price 118, gst 18 inclusive gives 118 / 1.18 = 100.00.
            gross.divide(BigDecimal.ONE.add(gst.divide(BigDecimal(100))), 2, RoundingMode.HALF_UP)
        else gross
    }

    fun tax(): BigDecimal =
        taxable().multiply(gst).divide(BigDecimal(100), 2, RoundingMode.HALF_UP)

    companion object {
        fun toJson(lines: List<ExpenseLine>): String {
            // An empty list serialises to an empty string, which fromJson maps back to an empty
            // list.
            if (lines.isEmpty()) return ""
            val arr = JSONArray(lines.map {
                JSONObject().put("name", it.name).put("qty", it.qty.toPlainString())
                    .put("price", it.price.toPlainString()).put("gst", it.gst.toPlainString())
                    .put("incl", it.incl)
            })
            return arr.toString()
        }

        fun fromJson(s: String): List<ExpenseLine> {
            if (s.isBlank()) return emptyList()
            // Malformed JSON or a non-object element yields an empty list instead of throwing. A
            // missing or unparsable qty becomes 1, and price and gst become 0.
            return runCatching {
                val arr = JSONArray(s)
                (0 until arr.length()).map { arr.getJSONObject(it) }.map {
                    ExpenseLine(
                        name = it.optString("name"),
                        qty = it.optString("qty").toBigDecimalOrNull() ?: BigDecimal.ONE,
                        price = it.optString("price").toBigDecimalOrNull() ?: BigDecimal.ZERO,
                        gst = it.optString("gst").toBigDecimalOrNull() ?: BigDecimal.ZERO,
                        incl = it.optBoolean("incl")
                    )
                }
            }.getOrDefault(emptyList())
        }
    }
}
