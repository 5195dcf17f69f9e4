/*
 * Converts payroll JSON objects into StaffRow lists, StaffInfo and StaffMonth models. Fields are
 * read through the lenient str, num, bool and date helpers, so a missing or null key yields an
 * empty string, 0.0, false or null instead of throwing. Arrays go through list, which drops
 * entries that are not objects. month reuses staff for its nested staff object.
 */
package com.evtano.app.ui.screens.tools.payroll

import org.json.JSONObject

object PayrollJson {

    /**
     * Each object in "rows" becomes a StaffRow. joined is true when the key is absent, so only an
     * explicit falsy value such as 0 or "false" marks a row as not joined.
     */
    fun rows(o: JSONObject): List<StaffRow> = list(o.optJSONArray("rows")) { item ->
        StaffRow(
            id = item.str("id"),
            name = item.str("name"),
            initials = item.str("initials"),
            designation = item.str("designation"),
            phone = item.str("phone"),
            active = item.bool("active"),
            salary = item.str("salary"),
            status = AttStatus.of(item.str("status")),
            marked = item.bool("marked"),
            joined = !item.has("joined") || item.bool("joined"),
            balance = item.num("balance"),
        )
    }

    fun staff(s: JSONObject): StaffInfo {
        // A missing weekly_off array gives an empty list; entries optInt cannot read become 0.
        val off = s.optJSONArray("weekly_off")
        // A blank salary_type falls back to "monthly", active defaults to true when absent, and an
        // unparsable joining_date leaves joiningDate null.
        return StaffInfo(
            id = s.str("id"),
            name = s.str("name"),
            phone = s.str("phone"),
            designation = s.str("designation"),
            salaryType = s.str("salary_type").ifBlank { "monthly" },
            salaryAmount = s.num("salary_amount"),
            overtimeRate = s.num("overtime_rate"),
            hoursPerDay = s.num("hours_per_day"),
            weeklyOff = off?.let { a -> List(a.length()) { a.optInt(it) } } ?: emptyList(),
            joiningDate = date(s.str("joining_date")),
            openingBalance = s.num("opening_balance"),
            active = !s.has("active") || s.bool("active"),
            salary = s.str("salary"),
        )
    }

    /**
     * A missing "staff" object is parsed from an empty JSONObject, so it gets the defaults shown
     * in staff. Days whose date does not parse are dropped through return@list null, while
     * payments keep a null date instead.
     */
    fun month(o: JSONObject): StaffMonth {
        // Each key of "counts" maps to its optInt value, so a non-numeric count reads as 0.
        val countsObj = o.optJSONObject("counts")
        return StaffMonth(
            staff = staff(o.optJSONObject("staff") ?: JSONObject()),
            days = list(o.optJSONArray("days")) { item ->
                DayCell(
                    date = date(item.str("date")) ?: return@list null,
                    status = AttStatus.of(item.str("status")),
                    marked = item.bool("marked"),
                    active = !item.has("active") || item.bool("active"),
                    ot = item.num("ot"),
                )
            },
            counts = countsObj?.let { c -> c.keys().asSequence().associateWith { c.optInt(it) } } ?: emptyMap(),
            payableDays = o.num("payable_days"),
            base = o.num("base"),
            overtimeHours = o.num("overtime_hours"),
            overtimePay = o.num("overtime_pay"),
            earned = o.num("earned"),
            bonus = o.num("bonus"),
            deduction = o.num("deduction"),
            paid = o.num("paid"),
            advance = o.num("advance"),
            net = o.num("net"),
            payments = list(o.optJSONArray("payments")) { item ->
                StaffPayment(
                    id = item.str("id"), date = date(item.str("date")), type = item.str("type"),
                    amount = item.num("amount"), method = item.str("method"), note = item.str("note"),
                )
            },
            balance = o.num("balance"),
            accounts = list(o.optJSONArray("accounts")) { item ->
                PayAccount(item.str("id"), item.str("name"), item.str("type"))
            },
            cashId = o.str("cash_id"),
        )
    }
}
