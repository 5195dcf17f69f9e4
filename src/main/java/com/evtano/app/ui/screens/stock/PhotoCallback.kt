/*
 * Forwards each chosen photo Uri from the UI to viewModel.photo unchanged.
 */
package com.evtano.app.ui.screens.stock

import android.net.Uri

internal class PhotoCallback(private val viewModel: ProductFormViewModel) : (Uri) -> Unit {
    override fun invoke(value: Uri) = viewModel.photo(value)
}
