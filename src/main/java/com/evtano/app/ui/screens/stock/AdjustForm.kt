package com.evtano.app.ui.screens.stock

import com.evtano.app.data.repository.Product
import java.math.BigDecimal

/** In-progress manual stock correction for [product]. */
data class AdjustForm(
    val product: Product,
    val add: Boolean,
    val qty: String = "",
    val saving: Boolean = false
) {
    /**
     * Null when blank, unparseable, zero or negative, which makes save do nothing.
     */
    val qtyValue: BigDecimal?
        get() = qty.toBigDecimalOrNull()?.takeIf { it.signum() > 0 }

    /** The stock the product will hold once this correction is applied. */
    val newStock: BigDecimal
        get() {
            // Shows the unchanged stock until a valid quantity is entered.
            val quantity = qtyValue ?: return product.currentStock
            return (if (add) product.currentStock.add(quantity)
                    else product.currentStock.subtract(quantity)) ?: product.currentStock
        }
}
