package com.evtano.app.data.repository

/**
 * INV-0099 becomes INV-0100; null if blank or no trailing digits.
 */
fun nextInSeries(last: String?): String? {
    if (last.isNullOrBlank()) return null
    val m = Regex("^(.*?)(\\d+)$").find(last) ?: return null
    val digits = m.groupValues[2]; val prefix = m.groupValues[1]
    val next = (digits.toLong() + 1).toString().padStart(digits.length, '0')
    return prefix + next
}
