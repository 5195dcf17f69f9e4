/*
 * Turns one JSON object into a MarketingData snapshot, filling any absent field with a default
 * instead of failing. The companion's helpers read strings, object arrays and string arrays
 * tolerantly, and of() builds templates, field specs, packs and campaigns from them. WhatsApp
 * templates all share the top-level wa_ready flag, while each SMS template carries its own.
 */
package com.evtano.app.ui.screens.tools.marketing

import org.json.JSONArray
import org.json.JSONObject

// ───────────────────────────── data ─────────────────────────────

/** Marketing panel data parsed from JSON. */
data class MarketingData(
    val credits: Int,
    val counts: Map<String, Int>,
    val sms: List<MkTemplate>,
    val wa: List<MkTemplate>,
    val waFields: Map<String, MkField>,
    val waReady: Boolean,
    val waCost: Int,
    val shopPhone: String,
    val shop: String,
    val inWindow: Boolean,
    val packs: List<MkPack>,
    val campaigns: List<MkCampaign>,
) {
    companion object {
        /**
         * An explicit JSON null yields an empty string rather than the text "null" that optString
         * would return for it.
         */
        private fun s(o: JSONObject, k: String): String = if (o.isNull(k)) "" else o.optString(k, "")
        /**
         * Entries that are not objects are dropped, so the list can be shorter than the JSON
         * array.
         */
        private fun objects(a: JSONArray?): List<JSONObject> =
            if (a == null) emptyList() else (0 until a.length()).mapNotNull { a.optJSONObject(it) }
        private fun strings(a: JSONArray?): List<String> =
            if (a == null) emptyList() else (0 until a.length()).map { a.optString(it) }

        /**
         * The wa_cost value is clamped to at least 1, so 0 or a negative cost becomes 1.
         */
        fun of(o: JSONObject): MarketingData {
            val waReady = o.optBoolean("wa_ready", false)
            val co = o.optJSONObject("counts")
            val wf = o.optJSONObject("wa_fields")
            return MarketingData(
                credits  = o.optInt("credits", 0),
                counts   = AUDIENCES.associateWith { co?.optInt(it, 0) ?: 0 },
                sms      = objects(o.optJSONArray("sms")).map {
                    MkTemplate(s(it, "key"), s(it, "text"), strings(it.optJSONArray("fields")), it.optBoolean("ready", false))
                },
                wa       = objects(o.optJSONArray("wa")).map {
                    MkTemplate(s(it, "key"), s(it, "text"), strings(it.optJSONArray("fields")), waReady)
                },
                waFields = wf?.keys()?.asSequence()?.associateWith {
                    val a = wf.optJSONArray(it)
                    // Each spec is a two-element array, and a missing array or entry falls back to
                    // 40 and "text", so [80] gives MkField(80, "text").
                    MkField(a?.optInt(0, 40) ?: 40, a?.optString(1, "text") ?: "text")
                } ?: emptyMap(),
                waReady  = waReady,
                waCost   = o.optInt("wa_cost", 1).coerceAtLeast(1),
                shopPhone = s(o, "shop_phone"),
                shop     = s(o, "shop"),
                inWindow = o.optBoolean("in_window", true),
                packs    = objects(o.optJSONArray("packs")).map {
                    // When absent, price becomes 0.0, gst becomes 18.0 and credits becomes 0.
                    MkPack(s(it, "key"), it.optInt("credits"), it.optDouble("price", 0.0), it.optDouble("gst", 18.0))
                },
                campaigns = objects(o.optJSONArray("campaigns")).map {
                    // A blank or missing channel falls back to "sms", and a missing id becomes 0.
                    MkCampaign(
                        it.optLong("id"), s(it, "channel").ifBlank { "sms" }, s(it, "template"),
                        s(it, "audience"), s(it, "message"), it.optInt("recipients"), it.optInt("sent"),
                        it.optInt("credits"), s(it, "status"), s(it, "created_at"),
                    )
                },
            )
        }
    }
}
