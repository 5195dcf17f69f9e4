/*
 * Hosts the purchase bill form and turns its back and open-purchase callbacks into back stack
 * changes on the shared NavHostController.
 */
package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evtano.app.ui.screens.purchase.NewPurchaseRoute

// Purchase bill form; the saved bill replaces the form on the back stack.
internal class NewPurchaseDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        NewPurchaseRoute(
            onBack = { navController.popBackStack() },
            onOpenPurchase = { id -> navController.navigate(Routes.purchase(id, true)) {
                    // The pattern must match the form's registered route template exactly, and
                    // inclusive also removes the form, so Back from the opened purchase skips it.
                    popUpTo("purchase_form?party={party}&edit={edit}&fromPo={fromPo}") { inclusive = true }
                }
            },
        )
    }
}
