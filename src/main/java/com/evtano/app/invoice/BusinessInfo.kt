package com.evtano.app.invoice

import android.graphics.Bitmap

/** Business details and bank information, with optional logo and signature images. */
data class BusinessInfo(
    val name: String,
    val tagline: String = "",
    val phone: String,
    val email: String,
    val address: String,
    val gstin: String,
    val bankName: String = "",
    val accountName: String = "",
    val accountNo: String = "",
    val ifsc: String = "",
    val branch: String = "",
    val logo: Bitmap? = null,
    val signature: Bitmap? = null,
)
