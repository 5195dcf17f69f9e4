package com.evtano.app.invoice

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.roundToLong

/**
 * Indian numbering system & rupee-word conversion. Amounts are shown with two
 * decimal places in wording; the rupee figure uses lakh/crore grouping.
 */
object IndianCurrency {

    /**
     * Two fraction digits are fixed, so 5.0 formats as "5.00".
     */
    private val formatter = NumberFormat.getNumberInstance(Locale("en", "IN")).apply {
        minimumFractionDigits = 2
        maximumFractionDigits = 2
    }

    /** Formats a value as ₹ with Indian digit grouping: ₹ 18,45,000.00 */
    fun money(value: Double): String = "₹ ${formatter.format(value)}"

    /** Plain number with Indian grouping, no symbol. */
    fun plain(value: Double): String = formatter.format(value)

    /**
     * Amount for display with lakh/crore grouping: "₹ 18,45,000". [paise] keeps two decimals
     * ("₹ 18,45,000.50"), otherwise the amount is rounded to whole rupees. [compact] shortens
     * amounts from one lakh up to lakh and crore units ("₹ 1.25 L", "₹ 3.4 Cr"). A negative
     * amount puts its minus sign before the symbol.
     */
    fun format(value: Double, paise: Boolean = false, withSymbol: Boolean = true, compact: Boolean = false): String {
        val amount = BigDecimal.valueOf(value).abs()
        val body = when {
            compact && amount >= CRORE -> short(amount.divide(CRORE)) + " Cr"
            compact && amount >= LAKH -> short(amount.divide(LAKH)) + " L"
            paise -> amount.setScale(2, RoundingMode.HALF_UP).let { grouped(it.toBigInteger().toString()) + "." + it.toPlainString().substringAfter('.') }
            else -> grouped(amount.setScale(0, RoundingMode.HALF_UP).toPlainString())
        }
        // The sign is dropped when the amount shows as zero, so -0.001 reads "0".
        val negative = value < 0 && body.any { it in '1'..'9' }
        return (if (negative) "-" else "") + (if (withSymbol) "₹ " else "") + body
    }

    /** A count with lakh/crore grouping and no decimals: 125000 gives "1,25,000". */
    fun formatCount(count: Int): String =
        (if (count < 0) "-" else "") + grouped(kotlin.math.abs(count.toLong()).toString())

    private val LAKH = BigDecimal(100_000)
    private val CRORE = BigDecimal(10_000_000)

    /** At most two decimals, trailing zeros dropped: 1.50 gives "1.5". */
    private fun short(units: BigDecimal): String =
        units.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

    /** Groups whole-rupee digits as the Indian system does: the last three, then pairs. */
    private fun grouped(digits: String): String {
        if (digits.length <= 3) return digits
        val head = digits.dropLast(3)
        val pairs = head.reversed().chunked(2).joinToString(",").reversed()
        return pairs + "," + digits.takeLast(3)
    }

    /** Converts an amount to English words in the Indian numbering style. */
    fun amountInWords(value: Double): String {
        // Rounding to whole paise before splitting keeps float error out of the paise part: 10.5
        // gives 1050, so "Ten Rupees and Fifty Paise Only".
        val paise = (value * 100).roundToLong()
        val rupees = paise / 100
        val paiseRem = paise % 100

        val rupeeWords = if (rupees == 0L) "Zero" else toIndianWords(rupees)
        return if (paiseRem > 0) {
            "$rupeeWords Rupees and ${toIndianWords(paiseRem)} Paise Only"
        } else {
            "$rupeeWords Rupees Only"
        }
    }

    private fun toIndianWords(number: Long): String {
        if (number == 0L) return "Zero"
        val parts = mutableListOf<String>()
        var n = number

        // Groups go crore, lakh, thousand, then the rest: 1845000 gives 18 Lakh and 45 Thousand,
        // so "Eighteen Lakh Forty Five Thousand".
        val crore = n / 10_000_000
        if (crore > 0) { parts.add(belowThousand(crore) + " Crore"); n %= 10_000_000 }
        val lakh = n / 100_000
        if (lakh > 0) { parts.add(belowThousand(lakh) + " Lakh"); n %= 100_000 }
        val thousand = n / 1_000
        if (thousand > 0) { parts.add(belowThousand(thousand) + " Thousand"); n %= 1_000 }
        if (n > 0) parts.add(belowThousand(n))

        return parts.joinToString(" ")
    }

    private fun belowThousand(number: Long): String {
        var n = number
        val ones = arrayOf(
            "", "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight", "Nine",
            "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen", "Sixteen",
            "Seventeen", "Eighteen", "Nineteen",
        )
        // The first two entries stay empty because values below 20 are read from ones.
        val tens = arrayOf(
            "", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty", "Seventy", "Eighty", "Ninety",
        )
        val parts = mutableListOf<String>()
        if (n >= 100) { parts.add(ones[(n / 100).toInt()] + " Hundred"); n %= 100 }
        when {
            // A remainder of zero adds nothing, so 200 gives "Two Hundred".
            n in 1..19 -> parts.add(ones[n.toInt()])
            n >= 20 -> {
                parts.add(tens[(n / 10).toInt()])
                val rem = (n % 10).toInt()
                if (rem > 0) parts.add(ones[rem])
            }
        }
        return parts.joinToString(" ")
    }
}
