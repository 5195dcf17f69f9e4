/*
 * Holds a NavHostController and, when invoked as a composable, turns the ledger screen's back and
 * invoice callbacks into stack pops and navigation calls.
 */
package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.evtano.app.ui.screens.due.CustomerLedgerRoute

/** Map the customer-ledger destination to [CustomerLedgerRoute]. */
internal class NavHostCustomerLedger(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Invoice ids pass unchanged to Routes.invoice, whose string becomes the navigate target.
        CustomerLedgerRoute(
            onBack = { navController.popBackStack() },
            onOpenInvoice = { id -> navController.navigate(Routes.invoice(id)) },
        )
    }
}
