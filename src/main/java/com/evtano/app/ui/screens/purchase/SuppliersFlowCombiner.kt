package com.evtano.app.ui.screens.purchase

import com.evtano.app.data.repository.Customer

/** Combines the two supplier lists into a single list. */
class SuppliersFlowCombiner {
    /**
     * Keeps customers first, then children; duplicates are not removed.
     */
    suspend operator fun invoke(customers: List<Customer>, children: List<Customer>): List<Customer> =
        customers + children
}
