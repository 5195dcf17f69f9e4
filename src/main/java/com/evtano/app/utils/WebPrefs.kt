/*
 * Serves boolean feature toggles taken from the server's settings. refresh fetches "settings"
 * through ToolsRepository, flattens the general and taxes sections into one JSON object, and
 * stores it in a volatile in-memory copy and in preferences. on reads the memo, loading and
 * parsing the stored JSON on first use. Keys missing from it fall back to DEFAULTS, and unknown
 * keys fall back to false.
 */
package com.evtano.app.utils

import android.content.Context
import com.evtano.app.data.tools.ToolsRepository
import org.json.JSONObject

/**
 * Feature toggles mirrored from the server's settings, cached in preferences.
 */
object WebPrefs {
	private const val PREF = "web_prefs_json"
	/**
	 * Once set, the memo is never reread from preferences; only refresh replaces it.
	 */
	@Volatile private var memo: JSONObject? = null

	// Fallback values for keys missing from the cached settings.
	private val DEFAULTS = mapOf(
		"enable_stock_maintenance" to true,
		"enable_barcode_scan" to false,
		"enable_item_unit" to true,
		"enable_item_category" to true,
		"enable_item_description" to true,
		"enable_item_wise_tax" to true,
		"enable_item_wise_discount" to true,
		"enable_wholesale_price" to false,
		"enable_mrp" to false,
		"show_gstin" to true,
		"cash_sale_default" to false,
		"show_profit_on_sale" to true,
		"display_purchase_price" to false,
		"enable_due_date" to true,
		"block_new_items_from_txn" to false,
		"block_new_parties_from_txn" to false,
		"enable_gst" to true,
		"enable_hsn_sac" to true,
		"enable_place_of_supply" to true,
		"auto_round_off" to true,
	)

	private fun sp(c: Context) = c.getSharedPreferences("billkoro_prefs", Context.MODE_PRIVATE)

	private fun json(c: Context): JSONObject {
		memo?.let { return it }
		val raw = sp(c).getString(PREF, null)
		if (raw != null) {
			val parsed = runCatching { JSONObject(raw) }.getOrNull()
			if (parsed != null) { memo = parsed; return parsed }
		}
		// An empty object is memoised so that a missing or corrupt cache is not re-parsed, and
		// every key then uses DEFAULTS.
		return JSONObject().also { memo = it }
	}

	fun on(c: Context, key: String): Boolean {
		val j = json(c)
		// A key that is present but holds a non-boolean value, such as 1, yields false rather than
		// its default.
		return if (j.has(key)) j.optBoolean(key) else (DEFAULTS[key] ?: false)
	}

	suspend fun refresh(c: Context, tools: ToolsRepository) {
		// If the fetch fails or returns null, the previous memo and stored cache stay unchanged.
		val res = runCatching { tools.get("settings") }.getOrNull() ?: return
		// Flatten the general and taxes sections into one toggle map.
		val merged = JSONObject()
		for (section in listOf("general", "taxes")) {
			// The taxes section is merged second, so its keys overwrite same-named keys from
			// general.
			res.optJSONObject(section)?.let { s -> s.keys().forEach { k -> merged.put(k, s.get(k)) } }
		}
		// The memo is set before the write, so on sees the new values at once.
		memo = merged
		sp(c).edit().putString(PREF, merged.toString()).apply()
	}

	fun roundOff(c: Context) = on(c, "auto_round_off")
	fun stock(c: Context) = on(c, "enable_stock_maintenance")
	fun barcode(c: Context) = on(c, "enable_barcode_scan")
	fun unit(c: Context) = on(c, "enable_item_unit")
	fun category(c: Context) = on(c, "enable_item_category")
	fun description(c: Context) = on(c, "enable_item_description")
	/**
	 * Both toggles must be on, so turning enable_gst off hides item-wise tax even when its own
	 * toggle is true.
	 */
	fun itemTax(c: Context) = on(c, "enable_item_wise_tax") && on(c, "enable_gst")
	fun hsn(c: Context) = on(c, "enable_hsn_sac") && on(c, "enable_gst")
	fun wholesale(c: Context) = on(c, "enable_wholesale_price")
	fun mrp(c: Context) = on(c, "enable_mrp")
	fun gstin(c: Context) = on(c, "show_gstin")
	fun cashSale(c: Context) = on(c, "cash_sale_default")
	fun profit(c: Context) = on(c, "show_profit_on_sale")
	fun costPrice(c: Context) = on(c, "display_purchase_price")
	fun dueDate(c: Context) = on(c, "enable_due_date")
	fun placeOfSupply(c: Context) = on(c, "enable_place_of_supply")
	// Inverted: true means new items/parties may be added from a transaction.
	fun newItems(c: Context) = !on(c, "block_new_items_from_txn")
	fun newParties(c: Context) = !on(c, "block_new_parties_from_txn")
}
