package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evtano.app.ui.screens.onboarding.CreateShopRoute

internal class CreateShopRouteComposable(private val navController: NavHostController) {
    /**
     * addMode is always true for this destination (another business beside the first), and
     * leaving it only pops one back stack entry.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) = CreateShopRoute(
        addMode = true,
        onDone = { navController.popBackStack() },
    )
}
