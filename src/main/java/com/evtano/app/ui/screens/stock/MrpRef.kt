/*
 * Forwards each string it is invoked with to the view model's mrp method.
 */
package com.evtano.app.ui.screens.stock

internal class MrpRef(private val receiver: ProductFormViewModel) : (String) -> Unit {
    override fun invoke(p0: String) {
        receiver.mrp(p0)
    }
}
