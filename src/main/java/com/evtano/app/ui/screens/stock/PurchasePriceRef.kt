package com.evtano.app.ui.screens.stock

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Passes each edited string to purchasePrice on the model given at construction.
 */
private class PurchasePriceRef(model: ProductFormViewModel) : FunctionReferenceImpl(1, model, ProductFormViewModel::class.java, "purchasePrice", "purchasePrice(Ljava/lang/String;)V", 0), (String) -> Unit {
    override fun invoke(p0: String) {
        (receiver as ProductFormViewModel).purchasePrice(p0)
    }
}
