/*
 * Decodes the Store backend's JSON into form, item and order models, and provides the text helpers
 * used for dates, slugs and amounts. Every decoder relies on the same tolerant readers: s, flag,
 * idOrNull and list. As a result, missing or null fields become empty text, false, zero or null
 * rather than exceptions.
 */
package com.evtano.app.ui.screens.tools.store

import java.math.BigDecimal
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/** Backend JSON decoding for the online Store. */
object StoreJson {

    /**
     * The English locale fixes the month names and AM/PM text whatever the device language is.
     */
    private val DATE: DateTimeFormatter = DateTimeFormatter.ofPattern("dd MMM yyyy, hh:mm a", Locale.ENGLISH)

    /**
     * A missing or JSON-null key gives empty text, and any other value comes back trimmed.
     */
    fun JSONObject.s(k: String): String {
        if (isNull(k)) return ""
        return optString(k, "").trim()
    }

    /**
     * Absent, null, blank, "0" and the literal text "null" all count as no id, so callers only
     * need to test for null.
     */
    private fun idOrNull(obj: JSONObject, key: String): String? {
        if (obj.isNull(key)) return null
        val v = obj.optString(key, "")
        return v.ifBlank { null }.takeIf { it != "0" && it != "null" }
    }

    /** The API may send true, 1, or "1" for the same flag. */
    private fun flag(obj: JSONObject, key: String): Boolean = when (val v = obj.opt(key)) {
        is Boolean -> v
        is Number -> v.toInt() != 0
        is String -> v == "1" || v.equals("true", ignoreCase = true)
        else -> false
    }

    /**
     * A null array gives an empty list. Entries that are not objects, or for which f returns null,
     * are dropped, so f can also act as a filter.
     */
    private fun <T : Any> JSONArray?.list(f: (JSONObject) -> T?): List<T> {
        if (this == null) return emptyList()
        return (0 until length()).mapNotNull { optJSONObject(it)?.let(f) }
    }

    /** Plain decimal text from a double, without trailing zeros. */
    fun numText(v: Double): String =
        if (v == 0.0) "0" else BigDecimal.valueOf(v).stripTrailingZeros().toPlainString()

    /**
     * A null object yields the StoreForm defaults, where pickup is on. A present object reads
     * every flag through flag, so a missing pickup key comes out false.
     */
    fun form(o: JSONObject?): StoreForm {
        if (o == null) return StoreForm()
        val hiddenArr = o.optJSONArray("hidden_items")
        val hidden =
            if (hiddenArr == null) emptySet()
            else (0 until hiddenArr.length()).map { hiddenArr.optInt(it) }.toSet()
        // Amounts become editable text through numText: a delivery_charge of 150.0 becomes "150",
        // and a missing one becomes "0".
        return StoreForm(
            enabled = flag(o, "enabled"),
            slug = o.s("slug"),
            about = o.s("about"),
            pickup = flag(o, "pickup"),
            delivery = flag(o, "delivery"),
            deliveryCharge = numText(o.optDouble("delivery_charge", 0.0)),
            minOrder = numText(o.optDouble("min_order", 0.0)),
            hideOutOfStock = flag(o, "hide_out_of_stock"),
            hidden = hidden,
        )
    }

    fun items(a: JSONArray?): List<StoreItem> = a.list {
        StoreItem(
            id = it.optInt("id"),
            name = it.s("name"),
            code = it.s("code"),
            price = it.optDouble("price", 0.0),
            photo = it.s("photo"),
            out = flag(it, "out"),
        )
    }

    /**
     * Keeps the ids of only those items whose hidden flag is set, and duplicate ids collapse in
     * the set.
     */
    fun hiddenFlags(a: JSONArray?): Set<Int> = a.list {
        if (flag(it, "hidden")) it.optInt("id") else null
    }.toSet()

    /**
     * The id is read with optString and left untrimmed, while the other text fields go through s.
     */
    fun orders(a: JSONArray?): List<OrderRow> = a.list {
        OrderRow(
            id = it.optString("id"),
            number = it.s("number"),
            customer = it.s("customer"),
            phone = it.s("phone"),
            status = OrderStatus.of(it.s("status")),
            deliveryType = it.s("delivery_type"),
            total = it.optDouble("total", 0.0),
            items = it.optInt("items", 0),
            estimateId = idOrNull(it, "estimate_id"),
            createdAt = it.s("created_at"),
        )
    }

    /**
     * Unlike orders, this needs a non-null object, and a missing lines array gives no lines.
     */
    fun detail(o: JSONObject): OrderDetail = OrderDetail(
        id = o.optString("id"),
        number = o.s("number"),
        customer = o.s("customer"),
        phone = o.s("phone"),
        address = o.s("address"),
        note = o.s("note"),
        deliveryType = o.s("delivery_type"),
        status = OrderStatus.of(o.s("status")),
        itemsTotal = o.optDouble("items_total", 0.0),
        deliveryCharge = o.optDouble("delivery_charge", 0.0),
        total = o.optDouble("total", 0.0),
        createdAt = o.s("created_at"),
        estimateId = idOrNull(o, "estimate_id"),
        estimateNumber = o.s("estimate_number"),
        lines = o.optJSONArray("lines").list {
            OrderLine(
                name = it.s("name"),
                unit = it.s("unit"),
                qty = it.optDouble("qty", 0.0),
                price = it.optDouble("price", 0.0),
                total = it.optDouble("total", 0.0),
            )
        },
    )

    /** Formats an offset date-time (in the system zone) or a local date-time; returns the input if neither parses. */
    fun date(iso: String): String {
        if (iso.isBlank()) return ""
        // A timestamp with an offset is shifted to the device zone, so the clock time shown is
        // local.
        val time = runCatching {
            OffsetDateTime.parse(iso).atZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime()
        }.getOrNull()
            ?: runCatching {
                // Each space is replaced with T so that "date time" text parses as ISO.
                LocalDateTime.parse(iso.replace(' ', 'T'))
            }.getOrNull()
            ?: return iso
        return time.format(DATE)
    }

    /**
     * Lowercases, turns spaces into hyphens, drops other characters, then merges runs of hyphens:
     * "My  Shop!" becomes "my--shop" and then "my-shop".
     */
    fun cleanSlug(v: String): String {
        val s = v.lowercase(Locale.ENGLISH)
            .replace(' ', '-')
            .filter { it in 'a'..'z' || it in '0'..'9' || it == '-' }
            .replace(Regex("-{2,}"), "-")
        // Leading or trailing hyphens can survive cleaning, and slugValid rejects them.
        return s.take(60)
    }

    /**
     * Needs one or more lowercase alphanumeric runs joined by single hyphens, so empty text fails.
     */
    fun slugValid(v: String): Boolean = v.matches(Regex("^[a-z0-9]+(-[a-z0-9]+)*\$"))

    /**
     * Keeps digits and dots, with at most nine whole digits and two decimals. For example,
     * "12a.3.45" filters to "12.3.45", splits at the first dot, drops the later dots and becomes
     * "12.34".
     */
    fun cleanAmount(v: String): String {
        val digits = v.filter { it.isDigit() || it == '.' }
        val dot = digits.indexOf('.')
        if (dot < 0) return digits.take(9)
        return digits.substring(0, dot).take(9) + "." + digits.substring(dot + 1).replace(".", "").take(2)
    }
}
