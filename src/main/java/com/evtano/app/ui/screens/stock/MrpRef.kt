package com.evtano.app.ui.screens.stock

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Passes each edited string to mrp on the model given at construction.
 */
private class MrpRef(model: ProductFormViewModel) : FunctionReferenceImpl(1, model, ProductFormViewModel::class.java, "mrp", "mrp(Ljava/lang/String;)V", 0), (String) -> Unit {
    override fun invoke(p0: String) {
        (receiver as ProductFormViewModel).mrp(p0)
    }
}
