/*
 * Keeps billing numbering prefixes, the invoice start number, the default GST rate, terms and a
 * round-off flag in private preferences. Each getter reads the stored value on every call, and
 * each setter normalises its input and writes it with apply.
 */
package com.evtano.app.utils

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.math.BigDecimal
import javax.inject.Inject
import javax.inject.Singleton

/** Local, user-editable billing tax settings (prefixes, defaults). */
@Singleton
class TaxSettings @Inject constructor(@ApplicationContext context: Context) {
/**
 * This is the same preferences file WebPrefs uses, so keys here must not clash with its
 * "web_prefs_json" key.
 */
private val sp = context.getSharedPreferences("billkoro_prefs", Context.MODE_PRIVATE)

var invoicePrefix: String
	get() = sp.getString("invoice_prefix", "SS") ?: "SS"
	set(v) {
		// A blank or whitespace-only prefix is stored as "SS", so "  " becomes "SS".
		sp.edit().putString("invoice_prefix", v.trim().trimEnd(*charArrayOf()).ifBlank { "SS" }).apply()
	}

var invoiceStart: Int
	get() = sp.getInt("invoice_start", 24101)
	set(v) {
		// Values below 1 are stored as 1, so 0 or -5 become 1.
		sp.edit().putInt("invoice_start", v.coerceAtLeast(1)).apply()
	}

var quotePrefix: String
	get() = sp.getString("quote_prefix", "") ?: ""
	set(v) {
		sp.edit().putString("quote_prefix", v.trim().trimEnd(*charArrayOf()).ifBlank { "" }).apply()
	}

var purchasePrefix: String
	get() = sp.getString("purchase_prefix", "") ?: ""
	set(v) {
		sp.edit().putString("purchase_prefix", v.trim().trimEnd(*charArrayOf()).ifBlank { "" }).apply()
	}

var defaultGst: BigDecimal
	get() = BigDecimal(sp.getString("default_gst", "18") ?: "18")
	set(v) {
		// Strips trailing zeros and writes plain notation, so 18.00 is stored as "18", not
		// "1.8E+1", and the getter's BigDecimal constructor can parse it back.
		sp.edit().putString("default_gst", v.stripTrailingZeros().toPlainString()).apply()
	}

/** Free-text default terms, stored trimmed. */
var terms: String
	get() = sp.getString("invoice_terms", "") ?: ""
	set(v) {
		sp.edit().putString("invoice_terms", v.trim()).apply()
	}

val termsList: List<String>
	get() = terms.lines().map { it.trim() }.filter { it.isNotEmpty() }

/** Round-off flag; defaults to on. */
var roundOff: Boolean
	get() = sp.getBoolean("round_off", true)
	set(v) {
		sp.edit().putBoolean("round_off", v).apply()
	}
fun next(prefix: String, last: String?, start: Int): String {
	// Adds 1 to the integer after the last '-' in last, so "SS-24105" gives "SS-24106". When last
	// is null, has no numeric tail or is "SS-X", it uses start.
	val n = last?.substringAfterLast('-')?.toIntOrNull()?.plus(1) ?: start
	return "$prefix-$n"
}
}
