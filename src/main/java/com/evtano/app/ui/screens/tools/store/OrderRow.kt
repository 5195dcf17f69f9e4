/*
 * Compact summary of one order: it carries an item count rather than the OrderLine entries that
 * OrderDetail holds.
 */
package com.evtano.app.ui.screens.tools.store

data class OrderRow(
    val id: String,
    val number: String,
    val customer: String,
    val phone: String,
    val status: OrderStatus,
    val deliveryType: String,
    val total: Double,
    val items: Int,
    val estimateId: String?,
    val createdAt: String,
)
