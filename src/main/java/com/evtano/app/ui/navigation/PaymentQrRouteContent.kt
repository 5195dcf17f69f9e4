/*
 * Renders the payment QR screen as a navigation destination, giving it only a back action backed
 * by the NavHostController.
 */
package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class PaymentQrRouteContent(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Back pops the current entry off the stack.
        com.evtano.app.ui.screens.paymentqr.PaymentQrRoute(
            onBack = { navController.popBackStack() }
        )
    }
}
