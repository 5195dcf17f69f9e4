/*
 * Immutable holder for the UPI and bank setup field values, plus a flag for a UPI error.
 */
package com.evtano.app.ui.screens.paymentqr

data class PaySetupForm(
    val upiId: String = "",
    val upiName: String = "",
    val bankName: String = "",
    val accountNo: String = "",
    val ifsc: String = "",
    val holder: String = "",
    val upiError: Boolean = false
)
