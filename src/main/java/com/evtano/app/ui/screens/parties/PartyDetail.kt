package com.evtano.app.ui.screens.parties

import java.math.BigDecimal
import org.json.JSONObject

/**
 * Read-only view of one party's full record, built from a `parties` JSON row:
 * contact, compliance, the structured billing/shipping addresses, opening
 * balance, credit terms and payment (bank/UPI) details.
 */
data class PartyDetail(
    val phone: String,            // "" when not provided
    val whatsapp: String,         // "" when not provided
    val email: String,            // "" when not provided
    val contactPerson: String,    // "" when not provided
    val category: String,         // "" when not provided
    val gstType: String,
    val gstin: String,            // "" when not provided
    val pan: String,              // "" when not provided
    val billing: String,          // assembled comma-separated string; "" = no address on file
    val billingLine1: String,     // structured fields stored alongside the assembled string
    val billingCity: String,
    val billingPin: String,
    val billingStateCode: String, // "" = not set
    val shipping: String,         // "" when not provided
    val openingBalance: BigDecimal,
    val openingPayable: Boolean,  // true only when the balance type is "payable"
    val creditDays: Int,
    val creditLimit: BigDecimal,
    val bank: String,             // e.g. "HDFC · 1234 · HDFC0001" — "" when not provided
    val upi: String,              // "" when not provided
    val notes: String,            // "" when not provided
) {
    /**
     * str checks isNull first so a JSON null becomes "" rather than the text "null" that optString
     * would return. Address and bank parts are trimmed and blank ones dropped before joining, so
     * there are no empty ", " or " · " gaps, and a record with no parts yields "". Amounts go
     * through the double's toString so BigDecimal keeps the short decimal form: 0.1 stays 0.1, not
     * 0.1000000000000000055…; an absent amount becomes 0.0. openingPayable needs an exact,
     * case-sensitive "payable" after trimming, so "Payable" gives false.
     */
    companion object {
        /** Blank-string-safe read: absent, JSON-null and whitespace-only all → "". */
        private fun JSONObject.str(key: String): String =
            if (isNull(key)) "" else optString(key, "").trim()

        /** Assemble the billing/shipping address string from their structured columns. */
        private fun JSONObject.address(p: String): String =
            listOf(
                str("${p}_address_line1"),
                str("${p}_address_line2"),
                str("${p}_city"),
                str("${p}_state"),
                str("${p}_pincode"),
            ).filter(String::isNotBlank).joinToString(", ")

        /** Build from one `parties` row. */
        fun of(o: JSONObject): PartyDetail = PartyDetail(
            phone = o.str("phone"),
            whatsapp = o.str("whatsapp"),
            email = o.str("email"),
            contactPerson = o.str("contact_person"),
            category = o.str("category"),
            gstType = o.str("gst_type"),
            gstin = o.str("gstin"),
            pan = o.str("pan"),
            billing = o.address("billing"),
            billingLine1 = o.str("billing_address_line1"),
            billingCity = o.str("billing_city"),
            billingPin = o.str("billing_pincode"),
            billingStateCode = o.str("billing_state_code"),
            shipping = o.address("shipping"),
            openingBalance = BigDecimal(o.optDouble("opening_balance", 0.0).toString()),
            openingPayable = o.str("opening_balance_type") == "payable",
            creditDays = o.optInt("credit_period_days", 0),
            creditLimit = BigDecimal(o.optDouble("credit_limit", 0.0).toString()),
            bank = listOf(
                o.str("bank_name"),
                o.str("bank_account_number"),
                o.str("bank_ifsc"),
            ).filter(String::isNotBlank).joinToString(" \u00b7 "),
            upi = o.str("upi_id"),
            notes = o.str("notes"),
        )
    }
}
