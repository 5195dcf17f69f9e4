/*
 * Label geometry plus per-field on/size/bold print settings; of parses JSON with per-value
 * fallbacks to the constructor defaults, and on reads a field's enabled flag.
 */
package com.evtano.app.ui.screens.tools.barcode

import org.json.JSONObject

/** Print layout for barcode labels. */
data class LabelLayout(
    val printer: String = "label",
    val w: Double = 50.0,
    val h: Double = 25.0,
    val perRow: Int = 1,
    val top: Double = 0.0,
    val left: Double = 0.0,
    val gap: Double = 2.0,
    /** key -> Triple(on, size, bold) */
    val fields: Map<String, Triple<Boolean, Int, Boolean>> =
        mapOf("shop" to Triple(true, 20, true), "code" to Triple(true, 23, false),
              "name" to Triple(true, 22, false), "mrp" to Triple(false, 22, false),
              "price" to Triple(true, 28, true)),
    val sizeLabel: String = "50 x 25mm (1 Label/Row)",
) {
    /**
     * Unknown keys count as disabled.
     */
    fun on(k: String) = fields[k]?.first ?: false
    companion object {
        fun of(o: JSONObject): LabelLayout {
            val f = o.optJSONObject("fields")
            val keys = listOf("shop", "code", "name", "mrp", "price")
            // Only these five keys are read; a present object lacking on or bold reads false and
            // lacking size reads 22, while an absent one keeps the default triple.
            val fields = keys.associateWith { k ->
                val x = f?.optJSONObject(k)
                if (x != null) Triple(x.optBoolean("on"), x.optInt("size", 22), x.optBoolean("bold"))
                else LabelLayout().fields.getValue(k)   // default if missing
            }
            // Takes the label of the sizes entry whose key matches size; empty if none matches.
            val sz = o.optJSONArray("sizes")?.let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
                ?.firstOrNull { it.optString("key") == o.optString("size") }?.optString("label") ?: ""
            // A perRow below 1 is coerced to 1.
            return LabelLayout(o.optString("printer", "label"), o.optDouble("w", 50.0),
                o.optDouble("h", 25.0), o.optInt("perRow", 1).coerceAtLeast(1),
                o.optDouble("top", 0.0), o.optDouble("left", 0.0), o.optDouble("gap", 2.0), fields, sz)
        }
    }
}
