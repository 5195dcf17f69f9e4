/*
 * Immutable record for one listed row: identifiers, party and GSTIN, total, IRN acknowledgement
 * fields, cancel reason and a problems list.
 */
package com.evtano.app.ui.screens.tools.gst

import java.time.LocalDate

data class EiRow(
    val id: String,
    val type: String,
    val number: String,
    val date: LocalDate?,
    val party: String,
    val gstin: String,
    val total: Double,
    val irn: String,
    val ackNo: String,
    val ackDate: String,
    val cancelReason: String,
    val problems: List<String>,
)
