package com.evtano.app.ui.screens.sale

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each sale draft to its customer's id, or null when the id is not all digits. */
class CustomerIdFlow(
    private val upstream: Flow<SaleDraft>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        // Each collect starts a new upstream collection, with its own wrapping collector.
        upstream.collect(CustomerIdFlowCollector(collector))
    }
}
