/*
 * Immutable state for an item detail screen: a nullable product, its timeline, godown quantities,
 * serials, party price rows and customers, plus UI flags.
 */
package com.evtano.app.ui.screens.stock

import com.evtano.app.data.repository.Customer
import com.evtano.app.data.repository.Product

/**
 * Defaults describe the first frame: loading is true, product and adjust are null, and every list
 * is empty.
 */
data class ItemDetailUiState(
    val loading: Boolean = true,
    val product: Product? = null,
    val timeline: List<TimelineRow> = emptyList(),
    val tab: Int = 0,
    val confirmDelete: Boolean = false,
    val deleted: Boolean = false,
    val busy: Boolean = false,
    val adjust: AdjustForm? = null,
    val godowns: List<GodownQty> = emptyList(),
    val serials: List<SerialRow> = emptyList(),
    val ppOn: Boolean = false,
    val ppRows: List<PartyPriceRow> = emptyList(),
    val ppAdd: Boolean = false,
    val customers: List<Customer> = emptyList(),
)
