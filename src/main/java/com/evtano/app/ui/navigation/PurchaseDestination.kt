/*
 * Hosts the purchases screen, mapping its add and open callbacks to navigate calls on the shared
 * NavHostController.
 */
package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evtano.app.ui.screens.purchase.PurchaseRoute

// Purchases screen; leads to the bill form or to a single purchase.
internal class PurchaseDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Both callbacks push without popUpTo, so Back from the bill form or from a single
        // purchase returns to this list.
        PurchaseRoute(
            onBack = { navController.popBackStack() },
            onAddPurchase = { navController.navigate("purchase_form") },
            onOpenPurchase = { id ->
                navController.navigate(Routes.purchase(id))
            },
        )
    }
}
