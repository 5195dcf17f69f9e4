// The project's stand-in for the books web server: sign-in, account, plans and app version.
// Sign-in is plain: codes are printed to stdout. Billing answers unpaid: orders stay pending and
// nothing here turns a plan on.
package stubs.books

import java.security.SecureRandom
import org.json.JSONObject

class AuthApi(private val server: BooksServer) {
    private val random = SecureRandom()

    fun register(r: Router) {
        r.post("auth/phone/send", Need.NONE) { c ->
            val phone = c.body.s("phone").filter(Char::isDigit)
            if (phone.length != 10) fail(422, "Enter a 10-digit mobile number.", "phone")
            val known = c.state.accounts.values.firstOrNull { it.phone == phone }
            sendCode(c.state, phone)
            JSONObject().put("phone", phone).putN("email", known?.email?.ifBlank { null })
                .put("is_new", known == null).put("resend_after", 60)
        }
        r.post("auth/phone/verify", Need.NONE) { c ->
            val phone = c.body.s("phone").filter(Char::isDigit)
            checkCode(c.state, phone, c.body.s("code"))
            val acct = c.state.accounts.values.firstOrNull { it.phone == phone }
                ?: Account(c.state.nextId(), phone = phone).also { c.state.accounts[it.id] = it }
            signIn(c, acct)
        }
        r.post("auth/login", Need.NONE) { c ->
            val acct = byLogin(c.state, c.body.s("login"))
            if (acct == null || acct.password == null || acct.password != c.body.optString("password") || !acct.active)
                fail(422, "These credentials do not match our records.", "login")
            signIn(c, acct)
        }
        r.post("auth/otp/send", Need.NONE) { c ->
            val login = c.body.s("login")
            val acct = byLogin(c.state, login) ?: fail(422, "No account uses this login.", "login")
            sendCode(c.state, login)
            JSONObject().put("email", acct.email)
        }
        r.post("auth/otp/verify", Need.NONE) { c ->
            val login = c.body.s("login")
            checkCode(c.state, login, c.body.s("code"))
            signIn(c, byLogin(c.state, login) ?: fail(422, "No account uses this login.", "login"))
        }
        r.get("me", Need.USER) { c -> accountJson(c.state, c.account) }
        r.post("books/profile", Need.USER) { c ->
            c.account.name = c.body.s("name")
            c.account.email = c.body.s("email")
            accountJson(c.state, c.account)
        }
        r.post("auth/logout", Need.USER) { c ->
            c.req.token?.let { c.state.tokens.remove(it) }
            JSONObject().put("message", "Signed out.")
        }
        r.post("device-token", Need.USER) { c ->
            c.account.deviceTokens += c.body.s("token")
            JSONObject().put("message", "Saved.")
        }
        r.post("device-token/delete", Need.USER) { c ->
            c.account.deviceTokens -= c.body.s("token")
            JSONObject().put("message", "Removed.")
        }
        r.get("app-version", Need.NONE) { c -> c.state.appVersion }

        // ── Plans: offers, orders that are never paid ──
        r.get("plans", Need.NONE) { _ ->
            JSONObject().put("plans", jsonArray(PLANS.map { p ->
                JSONObject().put("key", p.key).put("scope", p.scope).put("name", p.name)
                    .put("description", p.description).put("price", p.price).put("period_label", p.period)
                    .put("duration_days", p.days).putN("badge", p.badge)
            }))
        }
        r.post("plans/{key}/pay", Need.USER) { c ->
            val plan = PLANS.firstOrNull { it.key == c.p["key"] } ?: fail(404, "No such plan.")
            val orderId = "order_${c.state.nextId()}"
            c.state.orders[orderId] = c.account.id to plan.key
            server.log("plan order $orderId opened for ${plan.key}; it stays unpaid")
            JSONObject().put("order_id", orderId).put("payment_url", "${c.req.base}pay/$orderId")
                .put("plan", plan.name).put("amount", plan.price).put("key", "")
                .put("amount_paise", plan.price * 100)
                .put("prefill", JSONObject().put("email", c.account.email)
                    .put("contact", c.body.s("mobile").ifBlank { c.account.phone }).put("name", c.account.name))
        }
        r.get("plans/order/{id}", Need.USER) { c ->
            val order = c.state.orders[c.p["id"]]
            if (order == null || order.first != c.account.id) fail(404, "No such order.")
            JSONObject().put("status", "pending").put("message", "Waiting for the payment.")
        }
        r.get("pay/{id}", Need.NONE) { c ->
            val html = "<!doctype html><html><body><h3>Order ${c.p["id"]}</h3>" +
                "<p>This stand-in server takes no payments. The order stays unpaid.</p></body></html>"
            Reply(200, "text/html; charset=utf-8", html.toByteArray())
        }
    }

    private fun byLogin(st: ServerState, login: String): Account? {
        val l = login.trim()
        val digits = l.filter(Char::isDigit).takeLast(10)
        return st.accounts.values.firstOrNull {
            (l.contains('@') && it.email.equals(l, true)) || (!l.contains('@') && digits.length == 10 && it.phone == digits)
        }
    }

    private fun sendCode(st: ServerState, to: String) {
        val code = (100000 + random.nextInt(900000)).toString()
        st.codes[to] = code
        println("[books-server] sign-in code for $to: $code")
    }

    private fun checkCode(st: ServerState, to: String, code: String) {
        if (code.isBlank() || st.codes[to] != code) fail(422, "The code is not correct.", "code")
        st.codes.remove(to)
    }

    private fun signIn(c: Call, acct: Account): JSONObject {
        val token = ByteArray(20).also(random::nextBytes).joinToString("") { "%02x".format(it) }
        c.state.tokens[token] = acct.id
        c.state.owner(acct).currentBusiness?.let { c.state.businesses[it] }?.tools?.list("logins")?.add(JSONObject()
            .put("user", acct.name.ifBlank { acct.phone }).put("event", "login").put("device", c.body.s("device_name"))
            .put("browser", "").put("os", "Android").put("ip", "127.0.0.1").put("at", now().toString()))
        return accountJson(c.state, acct).put("token", token)
    }

    class Offer(val key: String, val scope: String, val name: String, val description: String,
                val price: Int, val period: String, val days: Int, val badge: String?)

    companion object {
        val PLANS = listOf(
            Offer("mobile_month", "mobile", "Mobile", "Billing and books on the phone", 199, "per month", 30, null),
            Offer("full_month", "full", "Full", "Phone and web, every tool", 349, "per month", 30, null),
            Offer("full_year", "full", "Full yearly", "Phone and web, every tool, for a year", 2999, "per year", 365, "Best value"),
        )

        /** The account as the app parses it (AuthRepository.parseAccount). */
        fun accountJson(st: ServerState, a: Account): JSONObject {
            val owner = st.owner(a)
            val biz = owner.currentBusiness?.let { st.businesses[it] }
            val p = owner.plan
            return JSONObject()
                .put("user", JSONObject().put("id", a.id).put("name", a.name).put("email", a.email)
                    .put("phone", a.phone).put("profile_completed", a.name.isNotBlank() && a.email.isNotBlank()))
                .put("role", a.role)
                .putN("business", biz?.let { b ->
                    JSONObject().put("id", b.id).put("name", b.name).put("gstin", b.f.s("gstin"))
                        .put("phone", b.f.s("phone")).put("email", b.f.s("email")).put("address", BooksApi.address(b))
                        .put("state_code", b.stateCode).put("bank_name", b.f.s("bank_name"))
                        .put("account_no", b.f.s("bank_account_number")).put("ifsc", b.f.s("bank_ifsc"))
                        .put("holder", b.f.s("bank_account_holder"))
                })
                .put("plan", JSONObject().put("status", p.status).putN("key", p.key).putN("name", p.name)
                    .putN("scope", p.scope).putN("ends_at", p.endsAt).put("days_remaining", p.daysRemaining)
                    .put("mobile_access", p.mobileAccess).put("web_access", p.webAccess))
        }
    }
}
