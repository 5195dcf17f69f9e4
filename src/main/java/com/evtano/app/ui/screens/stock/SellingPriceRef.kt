/*
 * Forwards each string it is invoked with to the view model's sellingPrice method.
 */
package com.evtano.app.ui.screens.stock

internal class SellingPriceRef(private val receiver: ProductFormViewModel) : (String) -> Unit {
    override fun invoke(p0: String) {
        receiver.sellingPrice(p0)
    }
}
