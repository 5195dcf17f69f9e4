/*
 * Immutable record of one activity entry, pairing a Double amount with a ChipStatus and an
 * ActivityKind.
 */
package com.evtano.app.data.repository

import com.evtano.app.ui.components.ChipStatus

data class RecentActivity(
    val id: String,
    val title: String,
    val dateTime: String,
    val amount: Double,
    val status: ChipStatus,
    val kind: ActivityKind,
)
