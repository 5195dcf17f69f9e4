/*
 * Signs a user in by password, email code or SMS code, and holds the resulting token and account
 * as a StateFlow session that can also be restored from SharedPreferences. Every sign-in response
 * goes through establish, then parseAccount, then set. set publishes the session, writes or wipes
 * the stored copy depending on the remember choice, and registers the device's push token whenever
 * the session token changes. load rebuilds the session at construction from what toJson wrote, so
 * both must keep the same JSON keys. The same session token also authorizes the profile,
 * plan-purchase and order-status calls.
 */
package com.evtano.app.data.auth

import android.content.Context
import android.os.Build
import com.evtano.app.data.remote.BillKoroApi
import com.evtano.app.data.remote.BillKoroApi.ApiException
import com.evtano.app.data.remote.BillKoroApi.NetworkException
import com.evtano.app.data.repository.BusinessRepository
import com.evtano.app.utils.AppLocale
import com.evtano.app.utils.push.Push
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Sign-in and session state. The session is kept in SharedPreferences
 * only while "remember me" is on.
 */
@Singleton
class AuthRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: BillKoroApi,
    private val business: BusinessRepository,
) {
    /**
     * Declared before _session on purpose, because load() reads these preferences while the object
     * is still being constructed.
     */
    private val sp = context.getSharedPreferences("billkoro_auth", Context.MODE_PRIVATE)
    /**
     * Seeded by load(), so a remembered session is available as soon as the repository exists. It
     * is null when nothing is stored or the stored account cannot be parsed.
     */
    private val _session = MutableStateFlow(load())
    val session: StateFlow<Session?> = _session
    /**
     * Read only by set() and overwritten by establish on each sign-in. It starts true, so a
     * session restored by load() keeps being written back on later refreshes and profile updates.
     */
    private var remember = true

    // ── Device push token ───────────────────────────────────────────────────

    private val pushScope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO,
    )

    /**
     * Runs after pushScope is initialized, since initializers run in declaration order. With a
     * restored session it re-registers the push token at startup; without one it returns at once.
     */
    init {
        registerPushToken()
    }

    // ── Auth ────────────────────────────────────────────────────────────────

    suspend fun login(login: String, password: String, rememberMe: Boolean): Account {
        // Only the login is trimmed; the password is sent exactly as typed.
        val j = api.post("auth/login", mapOf(
            "login" to login.trim(), "password" to password, "device_name" to deviceName(),
        ))
        return establish(j, rememberMe)
    }

    /** Returns the email address the server reports for the sent code. */
    suspend fun otpSend(login: String): String {
        val j = api.post("auth/otp/send", mapOf("login" to login.trim()))
        // optString gives an empty string when the server omits "email".
        return j.optString("email")
    }

    suspend fun otpVerify(login: String, code: String, rememberMe: Boolean): Account {
        val j = api.post("auth/otp/verify", mapOf(
            "login" to login.trim(), "code" to code.trim(), "device_name" to deviceName(),
        ))
        return establish(j, rememberMe)
    }

    // ── Phone OTP ───────────────────────────────────────────────────────────

    /** Sends an SMS code to the given phone number. */
    suspend fun phoneSend(phone: String): PhoneOtp {
        val j = api.post("auth/phone/send", mapOf("phone" to phone.trim()))
        return PhoneOtp(
            j.optString("phone"),
            // A blank or literal "null" email means none.
            j.optString("email").takeIf { it.isNotBlank() && it != "null" },
            j.optBoolean("is_new", false),
            j.optInt("resend_after", 60),
        )
    }

    suspend fun phoneVerify(phone: String, code: String): Account {
        val j = api.post("auth/phone/verify", mapOf(
            "phone" to phone.trim(), "code" to code.trim(), "device_name" to deviceName(),
        ))
        // Phone sign-in always passes true, so this session is persisted whatever remember choice
        // an earlier sign-in made.
        return establish(j, true)
    }

    /** Persists name/email and returns the saved account. */
    suspend fun updateProfile(name: String, email: String): Account {
        // Throws the same 401 ApiException the server uses, so callers can handle local and remote
        // not-signed-in cases alike.
        val cur = _session.value ?: throw ApiException(401, "Not signed in")
        val j = api.postJson("books/profile", JSONObject()
            .put("name", name.trim())
            .put("email", email.trim()), cur.token)
        // The token is unchanged here, so the set() call below persists the new account without
        // re-registering the push token.
        val acct = parseAccount(j)
        set(Session(cur.token, acct))
        return acct
    }

    /** Re-reads the account from the server. */
    suspend fun refresh(): Account? {
        // Returns null without any network call when nobody is signed in.
        val cur = _session.value ?: return null
        return try {
            val acct = parseAccount(api.get("me", cur.token))
            set(Session(cur.token, acct))
            acct
        } catch (e: ApiException) {
            // A 401 means the server rejected the token, so the session and stored copy are wiped.
            // Other API errors leave the session untouched.
            if (e.code == 401) clear()
            null
        } catch (_: NetworkException) {
            null  // keep the cached session
        }
    }

    /**
     * The device-token delete must come before clear(), because clear() drops the local push token
     * and the session. The logout call comes after clear(), so the device is signed out locally
     * even if the server call fails.
     */
    suspend fun logout() {
        val cur = _session.value
        if (cur != null) {
            // Revoke this device's push token while the session token still exists,
            // so a logged-out phone stops receiving the account's pushes.
            Push.token(context)?.let { tk ->
                runCatching {
                    api.post("device-token/delete", mapOf("token" to tk), cur.token)
                }
            }
        }
        clear()
        if (cur != null) runCatching { api.post("auth/logout", emptyMap<String, String>(), cur.token) }
    }

    /**
     * For example, a manufacturer of "Acme" and a model of "X1" gives "Acme X1". Blank build
     * values give "Android", and the result is capped at 100 characters.
     */
    private fun deviceName(): String =
        "${Build.MANUFACTURER} ${Build.MODEL}"
            .trim().ifBlank { "Android" }.take(100)

    /**
     * Registers this install's push token with the server for the current session.
     * Fire-and-forget: failures are swallowed and never affect a sign-in.
     */
    fun registerPushToken(token: String? = null) {
        // The session is captured here, so the post uses the token current at call time even if
        // the session changes before the coroutine runs.
        val cur = _session.value ?: return
        pushScope.launch {
            // An explicit token wins; otherwise the stored one is used. With neither, nothing is
            // sent.
            val tk = token ?: Push.token(context) ?: return@launch
            // versionName can be null, hence the later fallback to an empty string.
            val version = runCatching {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            }.getOrDefault("")
            // Uses only the first two characters of the locale code. Any failure is swallowed, so
            // registration can never break a sign-in.
            runCatching {
                api.post("device-token", mapOf(
                    "token" to tk, "platform" to "android",
                    "locale" to AppLocale.code(context).take(2),
                    "app_version" to (version ?: ""),
                ), cur.token)
            }
        }
    }

    // ── Plans ───────────────────────────────────────────────────────────────

    suspend fun plans(): Pair<List<PlanOffer>, String> {
        // Sent without a token, so plans can be listed before signing in.
        val j = api.get("plans")
        val arr = j.optJSONArray("plans")
        val list = buildList {
            // When "plans" is missing, the loop runs zero times, so arr!! is only reached when arr
            // exists.
            for (i in 0 until (arr?.length() ?: 0)) {
                val o = arr!!.getJSONObject(i)
                add(PlanOffer(
                    o.optString("key"), o.optString("scope", "full"),
                    o.optString("name"), o.optString("description"),
                    o.optDouble("price", 0.0), o.optString("period_label"),
                    o.optInt("duration_days"),
                    o.optString("badge").takeIf { it.isNotBlank() && it != "null" },
                ))
            }
        }
        // Falls back to the web plans page when the server omits "plans_url".
        return list to j.optString("plans_url", BillKoroApi.WEB + "/plans")
    }

    /** Opens a payment order for the plan and keeps it as the pending order. */
    suspend fun payPlan(planKey: String, mobile: String): PayOrder {
        val cur = _session.value ?: throw ApiException(401, "Not signed in")
        val j = api.post("plans/$planKey/pay", mapOf("mobile" to mobile), cur.token)
        val pre = j.optJSONObject("prefill")
        val order = PayOrder(
            j.optString("order_id"),
            j.optString("payment_url"),
            j.optString("plan"),
            j.optDouble("amount", 0.0),
            j.optString("key"),
            j.optLong("amount_paise"),
            pre?.optString("email") ?: "",
            pre?.optString("contact") ?: "",
            pre?.optString("name") ?: "",
        )
        // Kept so a later screen can resume the same order; @Volatile makes the newest order
        // visible across threads.
        pendingOrder = order
        return order
    }

    /** The last order opened by [payPlan]. */
    @Volatile var pendingOrder: PayOrder? = null

    /** Returns the order's status (default "pending") and the server's message. */
    suspend fun orderStatus(orderId: String): Pair<String, String> {
        val cur = _session.value ?: throw ApiException(401, "Not signed in")
        val j = api.get("plans/order/$orderId", cur.token)
        // A response without "status" reads as "pending", so callers keep polling rather than
        // treating it as finished.
        return j.optString("status", "pending") to j.optString("message")
    }

    private suspend fun establish(j: JSONObject, rememberMe: Boolean): Account {
        val acct = parseAccount(j)
        // Must be assigned before set(), which decides from this flag whether to persist or wipe
        // the session.
        remember = rememberMe
        set(Session(j.optString("token"), acct))
        return acct
    }

    private fun set(s: Session) {
        // Compared before overwriting; otherwise the new token would always look unchanged.
        val sameToken = _session.value?.token == s.token
        _session.value = s
        // A new session token may belong to a different account; register
        // this device's push token under it.
        if (!sameToken) registerPushToken()
        if (remember) {
            sp.edit().putString("token", s.token)
                .putString("account", toJson(s.account).toString()).apply()
        } else {
            // Not remembering wipes any earlier stored session, so an old token cannot be restored
            // on the next launch.
            sp.edit().clear().apply()
        }
    }

    private fun clear() {
        _session.value = null
        sp.edit().clear().apply()
        Push.dropToken(context)
    }

    private fun load(): Session? {
        val token = sp.getString("token", null) ?: return null
        // An empty or corrupt account string makes JSONObject throw; that is caught, so a token
        // without a readable account is not restored.
        val acct = runCatching { parseAccount(JSONObject(sp.getString("account", "") ?: "")) }.getOrNull() ?: return null
        return Session(token, acct)
    }

    companion object {
        /**
         * A missing user or plan is replaced by an empty object, so fields take defaults: role
         * "owner", profile_completed true, plan status "expired". A missing business stays null.
         */
        fun parseAccount(j: JSONObject): Account {
            val u = j.optJSONObject("user") ?: JSONObject()
            val b = j.optJSONObject("business")
            val p = j.optJSONObject("plan") ?: JSONObject()
            return Account(
                userId = u.optLong("id"),
                name = u.str("name"), email = u.str("email"), phone = u.str("phone"),
                role = j.optString("role", "owner"),
                profileCompleted = u.optBoolean("profile_completed", true),
                business = b?.let {
                    BusinessInfo(it.optLong("id"), it.str("name"), it.str("gstin"), it.str("phone"),
                        it.str("email"), it.str("address"), it.str("state_code"), it.str("bank_name"),
                        it.str("account_no"), it.str("ifsc"), it.str("holder"))
                },
                plan = PlanInfo(
                    status = p.optString("status", "expired"),
                    key = p.str("key").ifBlank { null }, name = p.str("name").ifBlank { null },
                    scope = p.str("scope").ifBlank { null }, endsAt = p.str("ends_at").ifBlank { null },
                    daysRemaining = p.optInt("days_remaining"),
                    mobileAccess = p.optBoolean("mobile_access"), webAccess = p.optBoolean("web_access"),
                    plansUrl = p.optString("plans_url", BillKoroApi.WEB + "/plans"),
                ),
            )
        }

        /**
         * org.json's optString returns the text "null" for JSON null; this maps that case to an
         * empty string.
         */
        private fun JSONObject.str(k: String) = optString(k).let { if (it == "null") "" else it }

        /**
         * Writes the same keys parseAccount reads. A null plan key makes put drop the key, which
         * reads back as blank and then null, so a save-and-load round trip returns equal values.
         */
        private fun toJson(a: Account): JSONObject = JSONObject().apply {
            put("user", JSONObject().put("id", a.userId).put("name", a.name).put("email", a.email)
                .put("phone", a.phone).put("profile_completed", a.profileCompleted))
            put("role", a.role)
            a.business?.let {
                put("business", JSONObject().put("id", it.id).put("name", it.name).put("gstin", it.gstin)
                    .put("phone", it.phone).put("email", it.email).put("address", it.address)
                    .put("state_code", it.stateCode).put("bank_name", it.bankName)
                    .put("account_no", it.accountNo).put("ifsc", it.ifsc).put("holder", it.holder))
            }
            put("plan", JSONObject().put("status", a.plan.status).put("key", a.plan.key).put("name", a.plan.name)
                .put("scope", a.plan.scope).put("ends_at", a.plan.endsAt)
                .put("days_remaining", a.plan.daysRemaining).put("mobile_access", a.plan.mobileAccess)
                .put("web_access", a.plan.webAccess).put("plans_url", a.plan.plansUrl))
        }
    }
}
