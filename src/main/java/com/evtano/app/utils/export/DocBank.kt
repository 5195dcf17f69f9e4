package com.evtano.app.utils.export

/** Bank + UPI details. */
data class DocBank(
    val bankName: String, val accountNo: String, val ifsc: String,
    val holder: String, val upiId: String, val upiName: String
)
