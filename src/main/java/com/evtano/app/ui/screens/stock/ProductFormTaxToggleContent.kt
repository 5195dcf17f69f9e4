/*
 * Passes the form's priceInclusive flag and the model's priceInclusive setter to TaxToggle.
 */
package com.evtano.app.ui.screens.stock

import androidx.compose.runtime.Composable

internal class ProductFormTaxToggleContent(
    private val form: ProductForm,
    private val model: ProductFormViewModel,
) {
    @Composable
    operator fun invoke() {
        TaxToggle(form.priceInclusive, model::priceInclusive)
    }
}
