/*
 * Holds a product form's editable state, mostly raw text plus UI flags, and derives edit mode and
 * validity from it.
 */
package com.evtano.app.ui.screens.stock

import java.math.BigDecimal

data class ProductForm(
    val id: String = "",
    val name: String = "",
    val category: String = "",
    val brand: String = "",
    val sku: String = "",
    val barcode: String = "",
    val hsn: String = "",
    val gstRate: BigDecimal = BigDecimal("18"),
    val unit: String = "Pcs",
    val purchasePrice: String = "",
    val sellingPrice: String = "",
    val mrp: String = "",
    val wholesalePrice: String = "",
    val openingStock: String = "",
    val currentStock: BigDecimal = BigDecimal.ZERO,
    val minStock: String = "",
    val description: String = "",
    val photo: String = "",
    val priceInclusive: Boolean = true,
    val photoError: Boolean = false,
    val loading: Boolean = true,
    val showErrors: Boolean = false,
    val skuTaken: Boolean = false,
    val saved: Pair<String, Boolean>? = null,
    val adjustOpen: Boolean = false,
    val adjustQty: String = "",
    val adjustReason: String = "",
    val adjusted: Boolean = false,
    /** Index of the selected tab. */
    val tab: Int = 0,
    val isService: Boolean = false,
    val lowStockOn: Boolean = false,
) {
    /**
     * A blank id means a new product, and any non-blank id means editing.
     */
    val isEdit get() = id.isNotBlank()

    val nameOk get() = name.isNotBlank()
    /**
     * Fails on blank text or anything BigDecimal can't parse, such as "12,50"; "12.50" passes.
     */
    val priceOk get() = sellingPrice.toBigDecimalOrNull() != null

    /**
     * Needs a name, a parseable selling price and no taken SKU; the other fields are not checked.
     */
    val isValid get() = nameOk && priceOk && !skuTaken
}
