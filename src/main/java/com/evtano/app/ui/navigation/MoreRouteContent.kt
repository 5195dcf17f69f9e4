/*
 * Hosts the More screen as a navigation destination, forwarding its requests to the shared
 * controller.
 */
package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evtano.app.ui.screens.more.MoreRoute

internal class MoreRouteContent(private val navController: NavHostController) {

    @Composable
    fun MoreRoute(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Route strings from onNavigate pass through unchanged, so each must match a destination
        // registered in the controller's graph.
        MoreRoute(
            onPaymentQr = { navController.navigate("payment_qr") },
            onNavigate = { route -> navController.navigate(route) }
        )
    }
}
