/*
 * Bundles the callbacks for editing a bill's extra charges, round-off and payment rows into one
 * value. Every callback defaults to a no-op, so a caller passes only the handlers it needs.
 */
package com.evtano.app.ui.screens.sale

import java.math.BigDecimal

data class BillMoneyActions(
    val addCharge: () -> Unit = {},
    val chargeName: (String, String) -> Unit = { _, _ -> },
    val chargeAmount: (String, String) -> Unit = { _, _ -> },
    val chargeTax: (String, BigDecimal?) -> Unit = { _, _ -> },
    val removeCharge: (String) -> Unit = {},
    val setRoundOff: (Boolean) -> Unit = {},
    val payAmount: (String, String) -> Unit = { _, _ -> },
    val payMode: (String, PaymentMode) -> Unit = { _, _ -> },
    val addPayRow: () -> Unit = {},
    val removePayRow: (String) -> Unit = {},
    val setFullyPaid: (Boolean) -> Unit = {},
)
