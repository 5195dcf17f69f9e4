/*
 * Describes everything the party detail screen shows: the party with its balance, the chosen tab
 * and feed range with their rows, a separately loaded detail with its own loading and failure
 * flags, and optional edit, delete, receive and message states.
 */
package com.evtano.app.ui.screens.parties

import com.evtano.app.data.repository.Customer
import com.evtano.app.data.repository.DueCustomer
import com.evtano.app.data.repository.FeedRow
import com.evtano.app.ui.screens.due.ReceiveForm
import com.evtano.app.ui.screens.home.FeedRange
import com.evtano.app.ui.screens.sale.CustomerForm
import java.math.BigDecimal

/**
 * Every field has a default, so the state can start empty and then change through copy. The
 * defaults describe a screen that is still loading, on tab 0, covering the last 365 days.
 */
data class PartyDetailUiState(
    val loading: Boolean = true,
    val party: Customer? = null,
    /** True when `party` is a supplier rather than a customer. */
    val isSupplier: Boolean = false,
    val balance: BigDecimal = BigDecimal.ZERO,
    val tab: Int = 0,
    val range: FeedRange = FeedRange.LAST_365,
    val rows: List<FeedRow> = emptyList(),
    val detail: PartyDetail? = null,
    /** True while `detail` is being loaded. */
    val detailLoading: Boolean = false,
    /** True after loading `detail` failed. */
    val detailFailed: Boolean = false,
    val form: CustomerForm? = null,
    val confirmDelete: Boolean = false,
    val deleted: Boolean = false,
    val busy: Boolean = false,
    val receive: ReceiveForm? = null,
    val due: DueCustomer? = null,
    val message: String? = null,
)
