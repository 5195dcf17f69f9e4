/*
 * Caches category names as JSON arrays in their own preferences file, split into item and expense
 * lists. The readers merge these with caller-supplied defaults. Until save has run, or when the
 * cache cannot be parsed, callers get only the defaults.
 */
package com.evtano.app.utils

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

/** Cached item and expense category names. */
object WebLists {
	private const val PREFS = "billkoro_web_lists"

	fun save(context: Context, categories: JSONArray?) {
		// A null array yields empty lists and still overwrites both cached keys. Entries that are
		// not objects are skipped.
		val all = buildList {
			val n = categories?.length() ?: 0
			for (i in 0 until n) categories?.optJSONObject(i)?.let { add(it) }
		}
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
			.putString("item_categories", saveNames(all, "item").toString())
			.putString("expense_categories", saveNames(all, "expense").toString())
			.apply()
	}

	/**
	 * Matches "type" exactly and drops blank names. Duplicates are removed case-sensitively.
	 */
	private fun saveNames(list: List<JSONObject>, type: String): JSONArray = JSONArray(
		list.filter { it.optString("type") == type }
			.map { it.optString("name") }.filter { it.isNotBlank() }.distinct()
	)

	private fun read(context: Context, key: String): List<String> {
		val raw = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null)
			?: return emptyList()
		// A corrupt cache is treated as empty rather than thrown.
		val arr = runCatching { JSONArray(raw) }.getOrNull() ?: return emptyList()
		return (0 until arr.length()).map { arr.optString(it) }.filter { it.isNotBlank() }
	}

	/** Web categories first, then any defaults not already included (case-insensitive). */
	private fun merge(web: List<String>, defaults: List<String>): List<String> =
		web + defaults.filter { d -> web.none { it.equals(d, ignoreCase = true) } }

	/**
	 * With a cache of ["Food"] and defaults ["food", "Misc"], the result is ["Food", "Misc"].
	 */
	fun itemCategories(context: Context, defaults: List<String>): List<String> =
		merge(read(context, "item_categories"), defaults)

	fun expenseCategories(context: Context, defaults: List<String>): List<String> =
		merge(read(context, "expense_categories"), defaults)
}
