package com.evtano.app.ui.screens.paymentqr

import com.evtano.app.data.local.entities.BusinessEntity
import com.evtano.app.utils.QrCode

/** Values derived from the shop profile and the amount and note typed. */
data class PaymentQrUiState(
    val business: BusinessEntity? = null,
    val amount: String = "",
    val note: String = "",
    val setup: PaySetupForm? = null,
    val message: Int? = null,
) {
    /**
     * A null business or a blank UPI ID both count as not ready.
     */
    val upiReady get() = !business?.upiId.isNullOrBlank()
    /**
     * Prefers the UPI name and falls back to the shop name when it is blank; empty without a
     * business.
     */
    val payeeName get() = business?.upiName?.takeIf { it.isNotBlank() } ?: business?.name.orEmpty()

    /** Entered amount, or null if blank, invalid or not positive. */
    val amountValue: Double? get() = amount.toDoubleOrNull()?.takeIf { it > 0 }

    /** The UPI pay link the QR is built from, or empty without a business. */
    val link: String
        get() = business?.let { QrCode.upiLink(it.upiId, payeeName, amountValue, note) }.orEmpty()
}
