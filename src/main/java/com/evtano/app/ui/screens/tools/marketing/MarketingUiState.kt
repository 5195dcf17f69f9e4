/*
 * Holds the marketing screen's state and derives what the screen shows from it. The current
 * channel decides which template key, value map and template list the getters read. preview fills
 * the chosen template. recipients times unitCost gives totalCost, which short compares with the
 * available credits. blockReason runs its checks in order and returns the message for the first
 * one that fails.
 */
package com.evtano.app.ui.screens.tools.marketing

import com.evtano.app.R

/** The whole screen's state as one immutable value. */
data class MarketingUiState(
    val loading: Boolean = true,
    val failed: Boolean = false,
    val data: MarketingData? = null,
    val channel: MkChannel = MkChannel.SMS,
    val smsKey: String? = null,
    val waKey: String? = null,
    val smsValues: Map<String, String> = emptyMap(),
    val waValues: Map<String, String> = emptyMap(),
    val audience: String = "all",
    val numbers: String = "",
    val confirm: Boolean = false,
    val sending: Boolean = false,
    val showPacks: Boolean = false,
    val photo: String = "",
) {
    val isSms: Boolean get() = channel == MkChannel.SMS
    val templates: List<MkTemplate> get() = if (isSms) data?.sms.orEmpty() else data?.wa.orEmpty()
    /**
     * A key that matches none of the current channel's templates gives null, as does missing data.
     */
    val template: MkTemplate? get() = (if (isSms) smsKey else waKey)?.let { key -> templates.firstOrNull { it.key == key } }
    val values: Map<String, String> get() = if (isSms) smsValues else waValues

    /** The input type a field of the current channel renders as. */
    fun fieldType(f: String): String = if (isSms) {
        if (f == "percent") "number" else "text"
    } else {
        data?.waFields?.get(f)?.type ?: "text"
    }

    /** Character cap for a free-text field. */
    fun fieldMax(f: String): Int = if (isSms) {
        if (f == "percent") 2 else 40
    } else {
        data?.waFields?.get(f)?.max ?: 40
    }

    /** The sample message with the filled fields dropped in. */
    fun preview(customer: String, blank: (String) -> String): String {
        val tpl = template ?: return ""
        // The "phone" field always takes the shop's phone, never an entered value, and any blank
        // field becomes a bracketed label from blank.
        val filled = tpl.fields.map { f ->
            val raw = if (f == "phone") data?.shopPhone.orEmpty() else values[f].orEmpty().trim()
            when {
                raw.isBlank() -> "[${blank(f)}]"
                fieldType(f) == "date" -> showDate(raw)
                else -> raw
            }
        }
        return if (isSms) {
            fillTemplate(tpl.text, filled)
        } else {
            // Only the WA path passes the customer into the template.
            fillTemplate(tpl.text, filled, customer)
        }
    }

    /**
     * A custom audience counts the valid entered numbers, and any other audience is looked up in
     * counts, with a missing key giving 0.
     */
    val recipients: Int get() = if (audience == "custom") validNumbers(numbers).size else data?.counts?.get(audience) ?: 0
    /**
     * SMS cost is the part count of a preview that uses field names as placeholders, so blank
     * fields still take space, and WA falls back to 1 when waCost is absent.
     */
    val unitCost: Int get() = if (isSms) smsParts(preview("") { it }) else (data?.waCost ?: 1)

    /** Credits the whole send costs. */
    val totalCost: Int get() = recipients * unitCost
    /**
     * Without data this is false.
     */
    val short: Boolean get() = data?.let { totalCost > it.credits } ?: false

    /** Why you can't send yet, as a string resource; null once ready. */
    val blockReason: Int?
        get() {
            val d = data ?: return R.string.mk_load_failed
            val t = template ?: return R.string.mk_err_template
            if (!t.ready) return if (isSms) R.string.mk_err_template else R.string.mk_wa_not_ready
            // The sending-window check applies to SMS only.
            if (isSms && !d.inWindow) return R.string.mk_window_warning
            if (!isSms && "phone" in t.fields && d.shopPhone.isNullOrBlank()) return R.string.mk_err_phone
            // "phone" is exempt here because it comes from shopPhone, which is checked above.
            val filled = t.fields.all { f -> f == "phone" || !values[f].isNullOrBlank() }
            if (!filled) return R.string.mk_err_fields
            if ("percent" in t.fields) {
                // For example, "0", "100" and "ab" (read as 0) all fail, while "15" passes.
                val p = values["percent"]?.toIntOrNull() ?: 0
                if (p !in 1..99) return R.string.mk_err_percent
            }
            if (recipients == 0) return R.string.mk_err_no_numbers
            if (short) return R.string.mk_err_credits
            return null
        }
}
