/*
 * A no-argument function object whose call just runs the view model's delete.
 */
package com.evtano.app.ui.screens.tools.store

internal class StoreOrderDeleteAction(
    private val viewModel: StoreOrderViewModel,
) : () -> Unit {

    override fun invoke() {
        viewModel.delete()
    }
}
