/*
 * Hosts the reports screen as a navigation destination, turning each report shortcut into a push
 * onto the controller's back stack.
 */
package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evtano.app.ui.screens.reports.ReportsRoute

internal class ReportsRouteContent(private val navController: NavHostController) {

    @Composable
    fun ReportsRoute(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Only the ledger route is built per call from the party id via Routes.ledger; the other
        // three are fixed strings, with ageing using the parties route with CUSTOMER.
        ReportsRoute(
            onLedger = { partyId -> navController.navigate(Routes.ledger(partyId)) },
            onGst = { navController.navigate("gst_reports") },
            onAgeing = { navController.navigate("parties/CUSTOMER") },
            onGP = { navController.navigate("tools/reports") }
        )
    }
}
