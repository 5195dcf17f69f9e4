package com.evtano.app.ui.screens.sale

import androidx.annotation.StringRes
import com.evtano.app.R
import java.time.LocalDate

/** Header data for a bill: number, date, due date, reference and POS code. */
data class BillHeaderInfo(
    @StringRes val numberLabel: Int,
    val number: String,
    val date: LocalDate,
    val due: LocalDate? = null,
    val dueIsValidTill: Boolean = false,
    val reference: String? = null,
    @StringRes val referenceLabel: Int = R.string.reference_no,
    val posCode: String? = null,
    @StringRes val dateLabel: Int = R.string.date,
)
