/*
 * Shared payroll helpers: fixed English-locale date formatters, money and number formatting, and
 * forgiving JSONObject readers that turn absent, null or malformed values into "", 0.0, false or
 * null.
 */
package com.evtano.app.ui.screens.tools.payroll

import com.evtano.app.invoice.IndianCurrency
import java.math.BigDecimal
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.floor
import org.json.JSONArray
import org.json.JSONObject

internal val ISO: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE
internal val DAY_FMT: DateTimeFormatter = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy", Locale.ENGLISH)
internal val SHORT_FMT: DateTimeFormatter = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)
internal val MONTH_FMT: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM yyyy", Locale.ENGLISH)
internal val MONTH_KEY: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM", Locale.ENGLISH)

internal fun prMoney(v: Double): String = IndianCurrency.format(v, true)

// Drops a trailing ".0" so 4.0 reads as "4".
internal fun plain(v: Double): String =
    if (v == floor(v)) v.toLong().toString() else BigDecimal(v.toString()).stripTrailingZeros().toPlainString()

internal fun JSONObject.str(key: String): String =
    if (has(key) && !isNull(key)) optString(key, "").trim() else ""

/**
 * Absent or JSON-null keys give 0.0, and a NaN result is also replaced by 0.0.
 */
internal fun JSONObject.num(key: String): Double =
    if (!has(key) || isNull(key)) 0.0 else optDouble(key, 0.0).let { if (it.isNaN()) 0.0 else it }

/**
 * Numbers are truncated before the zero test, so 0.5 reads false. Among strings only "1" and
 * "true" in any case count as true. Absent keys also give false.
 */
internal fun JSONObject.bool(key: String): Boolean = when (val v = opt(key)) {
    is Boolean -> v
    is Number -> v.toInt() != 0
    is String -> v == "1" || v.equals("true", true)
    else -> false
}

/**
 * Only the first ten characters are parsed, so a value with a time part still yields its date.
 * Blank or malformed input gives null.
 */
internal fun date(v: String): LocalDate? = runCatching { LocalDate.parse(v.take(10)) }.getOrNull()

/**
 * The result can be shorter than the array, because entries that are not objects and entries for
 * which f returns null are skipped.
 */
internal inline fun <T> list(array: JSONArray?, f: (JSONObject) -> T?): List<T> {
    if (array == null) return emptyList()
    return (0 until array.length()).mapNotNull { i -> array.optJSONObject(i)?.let(f) }
}
