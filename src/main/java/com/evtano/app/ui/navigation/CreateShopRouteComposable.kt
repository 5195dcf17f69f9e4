package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evtano.app.ui.screens.onboarding.CreateShopRoute

internal class CreateShopRouteComposable(private val navController: NavHostController) : @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) {
    /**
     * isPostOnboarding is always true for this destination, and leaving it only pops one back
     * stack entry.
     */
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) = CreateShopRoute(
        isPostOnboarding = true,
        onBack = { navController.popBackStack() },
    )
}
