/*
 * Pairs permission section keys with their label resources and turns server JSON into login rows,
 * staff users and activities. The small helpers objs, strs and s read absent arrays or fields as
 * empty lists or empty strings, so the parsers don't fail on them.
 */
package com.evtano.app.ui.screens.tools.users

import com.evtano.app.R
import org.json.JSONArray
import org.json.JSONObject

// Permission sections.
val PERM_SECTIONS = listOf(
    "sale" to R.string.mu_sec_sale,
    "purchase" to R.string.mu_sec_purchase,
    "item" to R.string.mu_sec_item,
    "party" to R.string.mu_sec_party,
    "payment" to R.string.mu_sec_payment,
    "stock" to R.string.mu_sec_stock,
    "account" to R.string.mu_sec_account,
    "report" to R.string.mu_sec_report,
    "gst" to R.string.mu_sec_gst,
    "settings" to R.string.mu_sec_settings,
    "staff" to R.string.mu_sec_staff,
    "audit" to R.string.mu_sec_audit,
    "pos" to R.string.mu_sec_pos,
)

/**
 * Uses the text after the first dot: "sale.delete" gives the delete label. "sale" has no dot, so
 * the whole string is kept; it and any unknown action fall back to view.
 */
fun permAction(p: String): Int = when (p.substringAfter('.')) {
    "view" -> R.string.mu_act_view
    "create" -> R.string.mu_act_create
    "edit" -> R.string.mu_act_edit
    "delete" -> R.string.mu_act_delete
    "use" -> R.string.mu_act_use
    "adjust" -> R.string.mu_act_adjust
    "discount" -> R.string.mu_act_discount
    "transfer" -> R.string.mu_act_transfer
    "export" -> R.string.mu_act_export
    else -> R.string.mu_act_view
}

/**
 * The device text joins only non-blank parts: browser "Chrome" and os "Android" with a blank
 * device give "Chrome · Android".
 */
fun parseLogins(o: JSONObject): List<LoginRow> = o.optJSONArray("logins").objs().map { e ->
    LoginRow(
        user = e.s("user"),
        event = e.s("event"),
        device = listOf("device", "browser", "os")
            .map { e.s(it) }
            .filter { it.isNotBlank() }
            .joinToString(" · "),
        ip = e.s("ip"),
        at = e.s("at"),
    )
}

fun parseUsers(o: JSONObject): Pair<List<StaffUser>, List<Activity>> {
    // A user with no active field counts as active; custom, me and virtual default to false.
    val users = o.optJSONArray("users").objs().map { u ->
        StaffUser(
            id = u.s("id"), name = u.s("name"),
            email = u.s("email"), phone = u.s("phone"),
            role = u.s("role"), active = u.optBoolean("active", true),
            custom = u.optBoolean("custom"), me = u.optBoolean("me"),
            virtual = u.optBoolean("virtual"),
        )
    }
    val acts = o.optJSONArray("activities").objs().map { a ->
        Activity(a.s("user"), a.s("action"), a.s("label"),
            a.s("notes"), a.s("at"))
    }
    return users to acts
}

/**
 * Null arrays give an empty list, and entries that aren't objects are skipped.
 */
fun JSONArray?.objs(): List<JSONObject> = buildList {
    if (this@objs == null) return@buildList
    for (i in 0 until length()) optJSONObject(i)?.let(::add)
}

fun JSONArray?.strs(): List<String> =
    if (this == null) emptyList() else List(length()) { optString(it) }

/**
 * isNull is true for a missing key or a JSON null, so both read as "" rather than as text.
 */
fun JSONObject.s(k: String): String =
    if (isNull(k)) "" else optString(k, "")
