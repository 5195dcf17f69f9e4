package com.evtano.app.data.repository

import java.math.BigDecimal
import java.time.LocalDate

/**
 * 1 row = 1 รายการใน feed (ขาย/ซื้อ/รายจ่าย/รับเข้า/จ่ายออก/คืนสินค้า/เอกสาร)
 */
data class FeedRow(
    val kind: FeedKind,
    val id: String,
    val party: String,
    val number: String,
    val date: LocalDate,
    val amount: BigDecimal,
    val status: FeedStatus?,
    val createdAt: Long,
    val docType: DocType? = null,
    val partyId: String? = null,
    val due: BigDecimal = BigDecimal.ZERO,
)
