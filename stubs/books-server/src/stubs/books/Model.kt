// The project's stand-in for the books web server: the in-memory state it keeps.
// Accounts, their plans and businesses, and every business's books live here; nothing is
// written to disk. Tests may change an account (for example its plan) directly.
package stubs.books

import java.math.BigDecimal
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import org.json.JSONArray
import org.json.JSONObject

/** An account's plan. A new account has no mobile access; only test code changes it. */
class Plan(
    var status: String = "expired",
    var key: String? = null,
    var name: String? = null,
    var scope: String? = null,
    var endsAt: String? = null,
    var daysRemaining: Int = 0,
    var mobileAccess: Boolean = false,
    var webAccess: Boolean = false,
)

class Account(
    val id: Long,
    var phone: String = "",
    var email: String = "",
    var name: String = "",
    var password: String? = null,
    /** "owner" for a sign-up; a staff login made in tools/users carries its role and owner. */
    var role: String = "owner",
    var ownerId: Long? = null,
    var active: Boolean = true,
    val plan: Plan = Plan(),
    val businessIds: MutableList<Long> = mutableListOf(),
    var currentBusiness: Long? = null,
    val deviceTokens: MutableSet<String> = mutableSetOf(),
)

class Item(val id: Long) {
    var type = "product"; var name = ""; var code = ""; var barcode = ""; var brand = ""
    var description = ""; var hsn = ""; var sac = ""; var taxRate = BigDecimal.ZERO; var unit = "Pcs"
    var category = ""; var salePrice = BigDecimal.ZERO; var purchasePrice = BigDecimal.ZERO
    var mrp = BigDecimal.ZERO; var wholesalePrice = BigDecimal.ZERO; var lowStockAlert = BigDecimal.ZERO
    var priceIncludesTax = false; var trackStock = true; var stock = BigDecimal.ZERO
    /** Path of an uploaded photo under files/, or "". */
    var photo = ""; var deleted = false; var active = true; var updatedAt = now()
    /** Godown id → quantity, when godowns are in use (tools/godowns). */
    val godownQty = LinkedHashMap<Long, BigDecimal>()
}

class Party(val id: Long) {
    var type = "customer"; var name = ""; var deleted = false
    /** Every other field as posted (phone, gstin, email, billing_*, shipping_*, …). */
    val f = JSONObject()
}

class Line(val id: Long) {
    var itemId: Long? = null; var name = ""; var hsn = ""; var unit = "Pcs"; var description = ""
    var qty = BigDecimal.ZERO; var price = BigDecimal.ZERO; var incl = false
    var discountPct = BigDecimal.ZERO; var taxRate = BigDecimal.ZERO; var isCharge = false
    // worked out by Calc
    var discount = BigDecimal.ZERO; var taxable = BigDecimal.ZERO; var tax = BigDecimal.ZERO
    var cgst = BigDecimal.ZERO; var sgst = BigDecimal.ZERO; var igst = BigDecimal.ZERO; var total = BigDecimal.ZERO
}

class Txn(val id: Long, val type: String) {
    var number = ""; var status = "open"; var date: LocalDate = LocalDate.now(); var dueDate: LocalDate? = null
    var partyId: Long? = null; var placeOfSupply = ""; var reference = ""; var notes = ""; var terms = ""
    var discountBeforeTax = false; var roundOffEnabled = true; var overallDiscount = BigDecimal.ZERO
    var otherCharges = BigDecimal.ZERO; var shipping = BigDecimal.ZERO
    var charges = JSONArray(); var tcs = JSONObject()
    var lines: List<Line> = emptyList()
    var fromEstimate: Long? = null; var stockSkipped = false
    var cancelled = false; var deleted = false; var cancelReason = ""; var changedAt = now()
    var createdAt = now()
    // worked out by Calc
    var taxable = BigDecimal.ZERO; var discount = BigDecimal.ZERO; var cgst = BigDecimal.ZERO
    var sgst = BigDecimal.ZERO; var igst = BigDecimal.ZERO; var roundOff = BigDecimal.ZERO; var total = BigDecimal.ZERO
    /** Tool records attached to the bill (e-invoice, e-way bill). */
    val extra = JSONObject()
}

class Alloc(val txnId: Long, val amount: BigDecimal, val discount: BigDecimal = BigDecimal.ZERO,
            val tdsK: Int? = null, val tds: BigDecimal = BigDecimal.ZERO) {
    val settled: BigDecimal get() = amount + discount + tds
}

class Payment(val id: Long, val type: String) {
    var number = ""; var partyId: Long? = null; var amount = BigDecimal.ZERO; var method = "cash"
    var date: LocalDate = LocalDate.now(); var note = ""; var createdAt = now()
    var allocations: MutableList<Alloc> = mutableListOf()
    /** The bill whose own payments list made this payment (it goes when the bill is edited). */
    var fromTxn: Long? = null
}

class Expense(val id: Long) {
    var number = ""; var date: LocalDate = LocalDate.now(); var category = ""; var title = ""
    var amount = BigDecimal.ZERO; var tax = BigDecimal.ZERO; var partyId: Long? = null
    var reference = ""; var method = "cash"; var description = ""; var withGst = false
    var lines = JSONArray(); var createdAt = now()
}

class Movement(val id: Long, val itemId: Long, val source: String, val qty: BigDecimal,
               val number: String, val txnId: Long?, val createdAt: LocalDateTime = LocalDateTime.now(), val note: String = "")

class Adjustment(val id: Long, val accountId: String, val add: Boolean, val amount: BigDecimal,
                 val date: LocalDate, val remarks: String, val number: String)

class Business(val id: Long, val ownerId: Long) {
    /** Profile and settings fields as the app posts them (name, gstin, state_code, invoice_prefix, …). */
    val f = JSONObject()
    val items = LinkedHashMap<Long, Item>()
    val parties = LinkedHashMap<Long, Party>()
    val txns = LinkedHashMap<Long, Txn>()
    val payments = LinkedHashMap<Long, Payment>()
    val expenses = LinkedHashMap<Long, Expense>()
    val movements = mutableListOf<Movement>()
    val adjustments = mutableListOf<Adjustment>()
    /** Last number used per document type. */
    val counters = HashMap<String, Int>()
    /** Tools records and settings (the books/tools endpoints). */
    val tools = ToolsData()

    val stateCode: String get() = f.s("state_code")
    val name: String get() = f.s("name")
}

/** Everything the server keeps. Ids come from one sequence. */
class ServerState {
    private var seq = 0L
    fun nextId(): Long = ++seq

    val accounts = LinkedHashMap<Long, Account>()
    val businesses = LinkedHashMap<Long, Business>()
    /** Session token → account id. */
    val tokens = HashMap<String, Long>()
    /** Last sign-in code sent to a phone number or login. */
    val codes = HashMap<String, String>()
    /** Uploaded files, served under files/<name>. */
    val files = HashMap<String, ByteArray>()
    /** Plan payment orders: order id → (account id, plan key). None is ever paid. */
    val orders = LinkedHashMap<String, Pair<Long, String>>()
    /** What app-version answers; a test may raise min_code above the app's version code to force an update. */
    val appVersion: JSONObject = JSONObject().put("latest_code", 5).put("min_code", 1).put("latest_name", "1.0.4")
        .put("notes", jsonArray(emptyList())).put("url", "")

    /** The account whose plan and businesses a login uses: a staff login uses its owner's. */
    fun owner(a: Account): Account = a.ownerId?.let { accounts[it] } ?: a
}

fun now(): OffsetDateTime = OffsetDateTime.now().truncatedTo(ChronoUnit.SECONDS)
val MOVEMENT_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
/** A day as the app's tools screens print it: "05 Apr 2025". */
val TOOLS_DAY: DateTimeFormatter = DateTimeFormatter.ofPattern("dd MMM yyyy", java.util.Locale.ENGLISH)

// ── JSON reading: the app sends numbers as strings and flags as 1/0 ─────────────────────────

fun JSONObject.s(k: String): String = if (isNull(k)) "" else optString(k, "").trim()
fun JSONObject.dec(k: String): BigDecimal =
    if (isNull(k)) BigDecimal.ZERO else optString(k, "").trim().toBigDecimalOrNull() ?: BigDecimal.ZERO
fun JSONObject.flag(k: String): Boolean = when (val v = opt(k)) {
    is Boolean -> v
    is Number -> v.toInt() != 0
    is String -> v.trim() == "1" || v.trim().equals("true", true) || v.trim().equals("on", true)
    else -> false
}
fun JSONObject.idOrNull(k: String): Long? = s(k).toLongOrNull()
/** An array sent either as a JSON array or as a JSON string. */
fun JSONObject.arr(k: String): JSONArray? = when (val v = opt(k)) {
    is JSONArray -> v
    is String -> runCatching { JSONArray(v) }.getOrNull()
    else -> null
}
fun JSONObject.obj(k: String): JSONObject? = when (val v = opt(k)) {
    is JSONObject -> v
    is String -> runCatching { JSONObject(v) }.getOrNull()
    else -> null
}
fun JSONArray?.objs(): List<JSONObject> = (0 until (this?.length() ?: 0)).mapNotNull { this!!.optJSONObject(it) }
fun JSONArray?.strings(): List<String> = (0 until (this?.length() ?: 0)).map { this!!.optString(it) }
fun jsonArray(list: List<Any?>): JSONArray = JSONArray().also { a -> list.forEach { a.put(it ?: JSONObject.NULL) } }
/** Puts a value, writing JSON null for a Kotlin null (org.json would drop the key). */
fun JSONObject.putN(k: String, v: Any?): JSONObject = put(k, v ?: JSONObject.NULL)
fun day(s: String): LocalDate? = runCatching { LocalDate.parse(s.trim().take(10)) }.getOrNull()

/** Amounts go out as strings with two decimals, quantities without trailing zeros. */
fun money(b: BigDecimal): String = b.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString()
fun qty(b: BigDecimal): String = if (b.signum() == 0) "0" else b.stripTrailingZeros().toPlainString()
