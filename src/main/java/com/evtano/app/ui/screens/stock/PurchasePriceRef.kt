/*
 * Forwards each string it is invoked with to the view model's purchasePrice method.
 */
package com.evtano.app.ui.screens.stock

internal class PurchasePriceRef(private val receiver: ProductFormViewModel) : (String) -> Unit {
    override fun invoke(p0: String) {
        receiver.purchasePrice(p0)
    }
}
