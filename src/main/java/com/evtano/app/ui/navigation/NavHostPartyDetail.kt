package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.evtano.app.ui.screens.parties.PartyDetailRoute

/** Map the party-detail destination to [PartyDetailRoute]. */
internal class NavHostPartyDetail(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // onNavigate hands any route string straight to navigate, so the screen picks the
        // destination; a route matching no destination makes navigate throw.
        PartyDetailRoute(
            onBack = { navController.popBackStack() },
            onNavigate = { route -> navController.navigate(route) },
        )
    }
}
