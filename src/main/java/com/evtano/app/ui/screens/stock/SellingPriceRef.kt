package com.evtano.app.ui.screens.stock

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Passes each edited string to sellingPrice on the model given at construction.
 */
private class SellingPriceRef(model: ProductFormViewModel) : FunctionReferenceImpl(1, model, ProductFormViewModel::class.java, "sellingPrice", "sellingPrice(Ljava/lang/String;)V", 0), (String) -> Unit {
    override fun invoke(p0: String) {
        (receiver as ProductFormViewModel).sellingPrice(p0)
    }
}
