// The project's stand-in for the books web server: payroll (books/tools/staff…). It keeps staff,
// attendance and staff payments, and works out the month: payable days, base pay, overtime,
// bonus, deductions, paid, advance, net and the running balance. Salary and advance payments
// are also booked as expenses, so cash & bank see them.
package stubs.books

import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDate
import java.time.YearMonth
import org.json.JSONObject

class ToolsStaff {
    fun register(get: (String, Handler) -> Unit, post: (String, Handler) -> Unit) {
        get("staff") { c ->
            val t = c.business.tools
            val date = day(c.q("date")) ?: LocalDate.now()
            val all = t.list("staff")
            val shown = all.filter { it.optBoolean("active", true) || c.q("inactive") == "1" }
            JSONObject().put("rows", jsonArray(shown.map { s ->
                val (status, marked) = dayStatus(t, s, date)
                JSONObject().put("id", s.get("id")).put("name", s.s("name")).put("initials", initials(s.s("name")))
                    .put("designation", s.s("designation")).put("phone", s.s("phone")).put("active", s.optBoolean("active", true))
                    .put("salary", salaryLabel(s)).putN("status", status).put("marked", marked)
                    .put("joined", joined(s, date)).put("balance", balance(c.business, s).toDouble())
            })).put("inactive_count", all.count { !it.optBoolean("active", true) })
        }
        post("staff/attendance") { c ->
            val b = c.business
            val s = staff(b, c.body.s("employee_id").toLongOrNull())
            val date = day(c.body.s("date")) ?: fail(422, "Pick a date.", "date")
            mark(b.tools, s, date, c.body.s("status").takeIf { it in STATUSES }, c.body.dec("overtime_hours"))
            JSONObject().put("balance", balance(b, s).toDouble())
        }
        post("staff/mark-all") { c ->
            val t = c.business.tools
            val date = day(c.body.s("date")) ?: fail(422, "Pick a date.", "date")
            val status = c.body.s("status").takeIf { it in STATUSES } ?: "present"
            t.list("staff").filter { it.optBoolean("active", true) && joined(it, date) && !dayStatus(t, it, date).second }
                .forEach { mark(t, it, date, status, BigDecimal.ZERO) }
            JSONObject().put("message", "Marked.")
        }
        post("staff/payments/{id}/delete") { c ->
            val b = c.business
            val p = b.tools.list("staff_payments").firstOrNull { it.optLong("id") == c.id() } ?: fail(404, "Payment not found.")
            b.tools.list("staff_payments").remove(p)
            p.optLong("expense_id").takeIf { it > 0 }?.let { b.expenses.remove(it) }
            JSONObject().put("message", "Deleted.")
        }
        get("staff/{id}") { c ->
            val b = c.business
            val s = staff(b, c.id())
            val month = runCatching { YearMonth.parse(c.q("month")) }.getOrDefault(YearMonth.now())
            month(b, s, month).put("staff", staffJson(s)).put("balance", balance(b, s).toDouble())
                .put("accounts", jsonArray(listOfNotNull(JSONObject().put("id", "1").put("name", "Cash").put("type", "cash"),
                    b.f.s("bank_name").takeIf { it.isNotBlank() || b.f.s("bank_account_number").isNotBlank() }?.let {
                        JSONObject().put("id", "2").put("name", it.ifBlank { "Bank" }).put("type", "bank") })))
                .put("cash_id", "1")
        }
        post("staff/{id}/payments") { c ->
            val b = c.business
            val s = staff(b, c.id())
            val type = c.body.s("type").takeIf { it in PAY_TYPES } ?: fail(422, "Pick a payment type.", "type")
            val amount = c.body.dec("amount")
            if (amount.signum() <= 0) fail(422, "Enter an amount above zero.", "amount")
            val date = day(c.body.s("date")) ?: LocalDate.now()
            val method = if (c.body.s("account_id") == "1") "cash" else c.body.s("payment_method").ifBlank { "cash" }
            val p = JSONObject().put("id", c.state.nextId()).put("employee_id", s.optLong("id")).put("type", type)
                .put("amount", money(amount)).put("date", date.toString()).put("method", method).put("note", c.body.s("note"))
            if (type == "salary" || type == "advance") {
                val e = Expense(c.state.nextId()).apply {
                    number = "SAL-${p.getLong("id")}"; this.date = date; category = "Salary"
                    title = "${type.replaceFirstChar { it.uppercase() }}: ${s.s("name")}"; this.amount = amount
                    this.method = method; description = c.body.s("note")
                }
                b.expenses[e.id] = e
                p.put("expense_id", e.id)
            }
            b.tools.list("staff_payments") += p
            JSONObject().put("id", p.get("id"))
        }
        post("staff/{id}/delete") { c ->
            val b = c.business
            val s = staff(b, c.id())
            b.tools.list("staff").remove(s)
            JSONObject().put("message", "Deleted.")
        }
        post("staff") { c -> val s = JSONObject().put("id", c.state.nextId()); fill(c, s); c.business.tools.list("staff") += s; JSONObject().put("id", s.get("id")) }
        post("staff/{id}") { c -> val s = staff(c.business, c.id()); fill(c, s); JSONObject().put("id", s.get("id")) }
    }

    private fun staff(b: Business, id: Long?) = b.tools.list("staff").firstOrNull { it.optLong("id") == id } ?: fail(404, "Staff not found.")

    private fun fill(c: Call, s: JSONObject) {
        val body = c.body
        if (body.s("name").isBlank()) fail(422, "The name is required.", "name")
        s.put("name", body.s("name")).put("phone", body.s("phone")).put("designation", body.s("designation"))
            .put("salary_type", body.s("salary_type").takeIf { it in setOf("monthly", "daily", "hourly") } ?: "monthly")
            .put("salary_amount", body.dec("salary_amount").toDouble()).put("overtime_rate", body.dec("overtime_rate").toDouble())
            .putN("hours_per_day", body.s("hours_per_day").toDoubleOrNull())
            .put("weekly_off", jsonArray(body.arr("weekly_off").strings().mapNotNull { it.toIntOrNull() }))
            .putN("joining_date", day(body.s("joining_date"))?.toString())
            .put("opening_balance", body.dec("opening_balance").toDouble())
        if (body.has("is_active")) s.put("active", body.flag("is_active")) else if (!s.has("active")) s.put("active", true)
    }

    private fun staffJson(s: JSONObject) = JSONObject(s.toString()).put("salary", salaryLabel(s))

    private fun initials(name: String) = name.split(' ').filter { it.isNotBlank() }.take(2).joinToString("") { it.take(1).uppercase() }
    private fun salaryLabel(s: JSONObject): String {
        val amt = BigDecimal(s.optDouble("salary_amount", 0.0).toString())
        return "₹${qty(amt)} / ${when (s.s("salary_type")) { "daily" -> "day"; "hourly" -> "hour"; else -> "month" }}"
    }
    private fun joined(s: JSONObject, date: LocalDate) = day(s.s("joining_date"))?.let { !date.isBefore(it) } ?: true
    private fun key(s: JSONObject, date: LocalDate) = "${s.optLong("id")}:$date"

    /** The day's status and whether it was marked; an unmarked weekly off counts as week off. */
    private fun dayStatus(t: ToolsData, s: JSONObject, date: LocalDate): Pair<String?, Boolean> {
        t.obj("attendance").optJSONObject(key(s, date))?.let { return it.s("status") to true }
        val weekday = date.dayOfWeek.value % 7 // Sunday 0
        val off = s.optJSONArray("weekly_off").strings().mapNotNull { it.toIntOrNull() }
        return (if (weekday in off) "week_off" else null) to false
    }

    private fun mark(t: ToolsData, s: JSONObject, date: LocalDate, status: String?, ot: BigDecimal) {
        val att = t.obj("attendance")
        if (status == null) att.remove(key(s, date))
        else att.put(key(s, date), JSONObject().put("status", status).put("ot", ot.toDouble()))
    }

    private fun r2(b: BigDecimal) = b.setScale(2, RoundingMode.HALF_UP)

    private fun month(b: Business, s: JSONObject, ym: YearMonth): JSONObject {
        val t = b.tools
        val today = LocalDate.now()
        val counts = linkedMapOf("present" to 0, "absent" to 0, "half_day" to 0, "paid_leave" to 0, "week_off" to 0, "unmarked" to 0)
        var ot = BigDecimal.ZERO
        val days = (1..ym.lengthOfMonth()).map { d ->
            val date = ym.atDay(d)
            val (status, marked) = dayStatus(t, s, date)
            val active = joined(s, date)
            val dayOt = BigDecimal(t.obj("attendance").optJSONObject(key(s, date))?.optDouble("ot", 0.0)?.toString() ?: "0")
            if (active && !date.isAfter(today)) { counts[status ?: "unmarked"] = counts.getValue(status ?: "unmarked") + 1; ot += dayOt }
            JSONObject().put("date", date.toString()).putN("status", status).put("marked", marked).put("active", active).put("ot", dayOt.toDouble())
        }
        val payable = BigDecimal(counts.getValue("present") + counts.getValue("paid_leave") + counts.getValue("week_off")) +
            BigDecimal(counts.getValue("half_day")).divide(BigDecimal(2))
        val amount = BigDecimal(s.optDouble("salary_amount", 0.0).toString())
        val base = r2(when (s.s("salary_type")) {
            "daily" -> amount * payable
            "hourly" -> amount * BigDecimal(s.optDouble("hours_per_day", 8.0).takeIf { !it.isNaN() }?.toString() ?: "8") * payable
            else -> (amount * payable).divide(BigDecimal(ym.lengthOfMonth()), 2, RoundingMode.HALF_UP)
        })
        val otPay = r2(ot * BigDecimal(s.optDouble("overtime_rate", 0.0).toString()))
        val pays = t.list("staff_payments").filter { it.optLong("employee_id") == s.optLong("id") && day(it.s("date"))?.let { d -> YearMonth.from(d) } == ym }
        fun sum(type: String) = pays.filter { it.s("type") == type }.fold(BigDecimal.ZERO) { a, p -> a + p.dec("amount") }
        val earned = base + otPay
        val net = earned + sum("bonus") - sum("deduction") - sum("salary") - sum("advance")
        return JSONObject().put("days", jsonArray(days)).put("counts", JSONObject(counts as Map<*, *>))
            .put("payable_days", payable.toDouble()).put("base", base.toDouble()).put("overtime_hours", ot.toDouble())
            .put("overtime_pay", otPay.toDouble()).put("earned", earned.toDouble()).put("bonus", sum("bonus").toDouble())
            .put("deduction", sum("deduction").toDouble()).put("paid", sum("salary").toDouble()).put("advance", sum("advance").toDouble())
            .put("net", net.toDouble())
            .put("payments", jsonArray(pays.map { p ->
                JSONObject().put("id", p.get("id")).put("date", p.s("date")).put("type", p.s("type")).put("amount", p.dec("amount").toDouble())
                    .put("method", p.s("method")).put("note", p.s("note"))
            }))
    }

    /** Opening balance plus every month's net, from the first month with anything in it to this one. */
    private fun balance(b: Business, s: JSONObject): BigDecimal {
        val id = s.optLong("id")
        val firsts = listOfNotNull(day(s.s("joining_date"))) +
            b.tools.obj("attendance").keys().asSequence().filter { it.startsWith("$id:") }.mapNotNull { day(it.substringAfter(':')) } +
            b.tools.list("staff_payments").filter { it.optLong("employee_id") == id }.mapNotNull { day(it.s("date")) }
        var ym = firsts.minOrNull()?.let { YearMonth.from(it) } ?: YearMonth.now()
        var bal = BigDecimal(s.optDouble("opening_balance", 0.0).toString())
        var n = 0
        while (!ym.isAfter(YearMonth.now()) && n++ < 240) { bal += BigDecimal(month(b, s, ym).getDouble("net").toString()); ym = ym.plusMonths(1) }
        return r2(bal)
    }

    companion object {
        val STATUSES = setOf("present", "absent", "half_day", "paid_leave", "week_off")
        val PAY_TYPES = setOf("salary", "advance", "bonus", "deduction")
    }
}
