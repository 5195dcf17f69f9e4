/*
 * Pure helpers shared by the marketing screens. They map audience and template-field keys to
 * string resources, format titles and dates, clean up phone numbers, count SMS segments and fill
 * placeholders. None of them keeps state, so they can be called in any order. Unknown keys give
 * null labels, and unparseable dates come back unchanged instead of throwing.
 */
package com.evtano.app.ui.screens.tools.marketing

import androidx.annotation.StringRes

import com.evtano.app.R

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Audience options and their human labels. [AUD_CUSTOM] is an explicit numbers list. */
internal val AUDIENCES = listOf("all", "due", "recent", "inactive")
/**
 * AUD_CUSTOM is not in AUDIENCES, so a list of presets built from AUDIENCES leaves it out, yet
 * audienceLabel still maps it.
 */
internal const val AUD_CUSTOM = "custom"

@StringRes
internal fun audienceLabel(key: String): Int? = when (key) {
    "all" -> R.string.mk_aud_all
    "due" -> R.string.mk_aud_due
    "recent" -> R.string.mk_aud_recent
    "inactive" -> R.string.mk_aud_inactive
    AUD_CUSTOM -> R.string.mk_aud_custom
    else -> null
}

/** Human label for a template field key, or null for an unknown key. */
@StringRes
internal fun fieldLabel(key: String): Int? = when (key) {
    "item" -> R.string.mk_f_item
    "offer" -> R.string.mk_f_offer
    "combo" -> R.string.mk_f_combo
    "date" -> R.string.mk_f_date
    "amount" -> R.string.mk_f_amount
    "update" -> R.string.mk_f_update
    "details" -> R.string.mk_f_details
    "festival" -> R.string.mk_f_festival
    "percent" -> R.string.mk_f_percent
    "ends" -> R.string.mk_f_ends
    "from" -> R.string.mk_f_from
    "gift" -> R.string.mk_f_gift
    "address" -> R.string.mk_f_address
    "phone" -> R.string.mk_f_phone
    "till" -> R.string.mk_f_till
    "condition" -> R.string.mk_f_condition
    "reward" -> R.string.mk_f_reward
    "shop" -> R.string.mk_f_shop
    "sale_name" -> R.string.mk_f_sale_name
    else -> null
}

/** "promo_deal_drop" → "Deal drop". */
internal fun templateTitle(key: String): String {
    val words = key.removePrefix("promo_").replace('_', ' ').trim()
    return words.replaceFirstChar { it.uppercaseChar() }
}

/**
 * Locale.ENGLISH fixes both parsing and month abbreviations, so output does not change with the
 * device language.
 */
private val ISO_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ENGLISH)
private val SHOW_DATE = DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH)

/** Display an ISO date as d MMM yyyy; passes the raw string through if it won't parse. */
internal fun showDate(iso: String): String = runCatching {
    LocalDate.parse(iso, ISO_DATE).format(SHOW_DATE)
}.getOrElse { iso }

internal fun isoDate(d: LocalDate): String = d.format(ISO_DATE)

/** Indian 10-digit mobiles from any input (commas/semicolons/whitespace, 91 or 0 prefix). */
internal fun validNumbers(raw: String): List<String> =
    raw.split(Regex("[\\s,;]+"))
        .map { t -> t.filter { it.isDigit() }.let {
            // Strips a country code or trunk zero by length. 919876543210 (12 digits, leading 91)
            // and 09876543210 (11 digits, leading 0) both become 9876543210. Other lengths pass
            // through and are kept only if they are already 10 digits starting with 6 to 9.
            when {
                it.length == 12 && it.startsWith("91") -> it.substring(2)
                it.length == 11 && it.startsWith("0") -> it.substring(1)
                else -> it
            }
        } }
        .filter { it.length == 10 && it[0] in '6'..'9' }
        .distinct()

/** SMS segment count: 160/153 chars for plain ASCII text, 70/67 once any non-ASCII char appears. */
internal fun smsParts(text: String): Int {
    // Any char with code 128 or above switches to the smaller limits. For example, 200 ASCII chars
    // exceed 160, so the count is (200 + 152) / 153 = 2. Empty text counts as 1.
    val unicode = text.any { it.code >= 128 }
    val single = if (unicode) 70 else 160
    val multi = if (unicode) 67 else 153
    val len = text.length
    if (len <= single) return 1
    return (len + multi - 1) / multi
}

/** Fill [text]'s {1}..{N} slots from [slots], optionally preceded by [first] (for {1}). */
internal fun fillTemplate(text: String, slots: List<String>, first: String? = null): String {
    val all = if (first != null) listOf(first) + slots else slots
    var out = text
    // Placeholders are numbered from 1, so index 0 fills {1}. Extra values with no matching slot
    // are ignored, and slots with no value stay in the text.
    all.forEachIndexed { i, v -> out = out.replace("{${i + 1}}", v) }
    return out
}
