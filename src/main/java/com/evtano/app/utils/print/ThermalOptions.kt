/*
 * Builds thermal printing options from a JSON "print" settings object and keeps the raw JSON in
 * shared preferences. fresh fetches the settings from the repository, stores them and parses them
 * with of, while cached parses the stored copy. Both pass a page size based on the local paper
 * width, used when the JSON has no valid size.
 */
package com.evtano.app.utils.print

import android.content.Context
import android.content.SharedPreferences
import com.evtano.app.data.tools.ToolsRepository
import org.json.JSONObject

/**
 * Layout and behaviour options for thermal receipt printing.
 */
data class ThermalOptions(
    val theme: String = "compact", // compact, boxed, receipt, classic
    val pageSize: String = "3", // "2", "3" or "4"
    val copies: Int = 1,
    val extraLines: Int = 2,
    val bold: Boolean = true,
    val autoCut: Boolean = false,
    val drawer: Boolean = false,
    val hsn: Boolean = true,
    val description: Boolean = false,
    val partyBalance: Boolean = false,
    val qr: Boolean = true,
    val taxSummary: Boolean = true,
    val terms: Boolean = false,
    val time: Boolean = true,
) {
    /**
     * "2" gives 32 columns, "4" gives 64, and "3" or any other string gives 48.
     */
    val columns: Int get() = if (pageSize == "2") 32 else if (pageSize == "4") 64 else 48

    companion object {
        private const val PREF = "thermal_options_json"
        val THEMES = listOf("compact", "boxed", "receipt", "classic")
        private fun prefs(c: Context): SharedPreferences =
            c.getSharedPreferences("billkoro_prefs", Context.MODE_PRIVATE)

        /**
         * A missing key gives fallback; a present key goes to optBoolean, which also returns
         * fallback for values it cannot read as a boolean.
         */
        private fun JSONObject.optBooleanOr(name: String, fallback: Boolean): Boolean =
            if (has(name)) optBoolean(name, fallback) else fallback

        fun of(p: JSONObject, fallbackSize: String): ThermalOptions {
            val theme = p.optString("thermal_theme").takeIf { THEMES.contains(it) } ?: "compact"
            // Anything outside "2", "3" or "4", such as "5" or a missing key, uses fallbackSize.
            val pageSize = p.optString("thermal_page_size").takeIf { it in setOf("2", "3", "4") }
                ?: fallbackSize
            // Counts are read through optString, so a JSON 9 becomes "9" and is clamped to 5
            // copies, while 3.0 becomes "3.0", fails toIntOrNull and gives the default.
            return ThermalOptions(
                theme = theme,
                pageSize = pageSize,
                copies = p.optString("thermal_copies").toIntOrNull()?.coerceIn(1, 5) ?: 1,
                extraLines = p.optString("thermal_extra_lines").toIntOrNull()?.coerceIn(0, 10) ?: 2,
                bold = p.optBooleanOr("thermal_use_bold", true),
                autoCut = p.optBooleanOr("thermal_auto_cut", false),
                drawer = p.optBooleanOr("thermal_open_drawer", false),
                hsn = p.optBooleanOr("thermal_show_hsn", true),
                description = p.optBooleanOr("thermal_show_description", false),
                partyBalance = p.optBooleanOr("thermal_show_party_balance", false),
                qr = p.optBooleanOr("thermal_show_qr", true),
                taxSummary = p.optBooleanOr("thermal_show_tax_summary", true),
                terms = p.optBooleanOr("thermal_show_terms", false),
                time = p.optBooleanOr("thermal_show_time", true),
            )
        }

        /**
         * A width of 80 or more maps to "3", anything smaller to "2"; "4" only comes from the
         * settings JSON.
         */
        private fun localSize(c: Context) =
            if (PrinterSettings.paperWidth(c) >= 80) "3" else "2"

        fun cached(c: Context): ThermalOptions {
            val raw = prefs(c).getString(PREF, null)
            // The return inside runCatching exits cached at once; a parse failure is swallowed and
            // falls through to the defaults.
            raw?.let { runCatching { return of(JSONObject(it), localSize(c)) } }
            return ThermalOptions(pageSize = localSize(c))
        }

        suspend fun fresh(c: Context, tools: ToolsRepository): ThermalOptions {
            // A failed fetch or a missing "print" object falls back to the stored copy.
            val p = runCatching { tools.get("settings").optJSONObject("print") }.getOrNull()
                ?: return cached(c)
            prefs(c).edit().putString(PREF, p.toString()).apply()
            return of(p, localSize(c))
        }
    }
}
