/*
 * Renders BillsRoute inside an animated navigation scope and maps its two callbacks to controller
 * navigation.
 */
package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evtano.app.ui.screens.bills.BillsRoute

internal class BillsDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // New invoices use the literal "new_sale" route, while an opened invoice builds its route
        // from its id.
        BillsRoute(
            onNewInvoice = { navController.navigate("new_sale") },
            onOpenInvoice = { id -> navController.navigate(Routes.invoice(id)) }
        )
    }
}
