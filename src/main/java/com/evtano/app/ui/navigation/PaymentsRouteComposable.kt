/*
 * Adapts PaymentsRoute into a navigation destination. Back pops the stack, and recording pushes
 * the record-payment destination built from the kind string that the screen passes up.
 */
package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evtano.app.ui.screens.money.PaymentsRoute

internal class PaymentsRouteComposable(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) = PaymentsRoute(
        onBack = { navController.popBackStack() },
        onRecord = { kind: String -> navController.navigate(Routes.recordPayment(kind)) },
    )
}
