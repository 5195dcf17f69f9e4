/*
 * Holds one order's full data: customer contact and delivery fields, a parsed OrderStatus, money
 * totals, an optional estimate id and its line items.
 */
package com.evtano.app.ui.screens.tools.store

data class OrderDetail(
    val id: String,
    val number: String,
    val customer: String,
    val phone: String,
    val address: String,
    val note: String,
    val deliveryType: String,
    val status: OrderStatus,
    val itemsTotal: Double,
    val deliveryCharge: Double,
    val total: Double,
    val createdAt: String,
    val estimateId: String?,
    val estimateNumber: String,
    val lines: List<OrderLine>,
)
