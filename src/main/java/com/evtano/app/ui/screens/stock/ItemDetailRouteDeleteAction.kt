/*
 * A no-argument function object that asks the view model to delete.
 */
package com.evtano.app.ui.screens.stock

internal class ItemDetailRouteDeleteAction(private val viewModel: ItemDetailViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.delete()
    }
}
