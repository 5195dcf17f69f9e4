/*
 * Adapts CashBankRoute into a navigation destination whose only callback, back, pops the top back
 * stack entry; the animation scope and entry go unused.
 */
package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evtano.app.ui.screens.money.CashBankRoute

internal class CashBankRouteComposable(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) = CashBankRoute(
        onBack = { navController.popBackStack() },
    )
}
