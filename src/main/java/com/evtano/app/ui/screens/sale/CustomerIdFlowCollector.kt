package com.evtano.app.ui.screens.sale

import kotlinx.coroutines.flow.FlowCollector

/** Emits the draft customer's id when it is all digits, otherwise null. */
class CustomerIdFlowCollector(
    private val downstream: FlowCollector<String?>,
) : FlowCollector<SaleDraft> {
    override suspend fun emit(value: SaleDraft) {
        val id = value.customer?.id
        // Ids with a non-digit are sent on as null rather than skipped.
        downstream.emit(id?.takeIf { it.all(Char::isDigit) })
    }
}
