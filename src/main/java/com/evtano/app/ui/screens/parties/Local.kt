package com.evtano.app.ui.screens.parties

import com.evtano.app.ui.screens.home.FeedRange
import com.evtano.app.ui.screens.sale.CustomerForm

/** Screen-local UI state. */
private data class Local(
    val tab: Int = 0,
    /** Selected date range. */
    val range: FeedRange = FeedRange.LAST_365,
    /** Open party detail, or null. */
    val detail: PartyDetail? = null,
    val detailLoading: Boolean = false,
    val detailFailed: Boolean = false,
    /** Open customer form, or null. */
    val form: CustomerForm? = null,
    /** Whether the delete confirmation is shown. */
    val confirmDelete: Boolean = false,
    val deleted: Boolean = false,
    val busy: Boolean = false,
)
