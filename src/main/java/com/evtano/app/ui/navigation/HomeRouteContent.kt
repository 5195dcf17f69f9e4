package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evtano.app.ui.components.BottomTab
import com.evtano.app.ui.screens.home.HomeRoute

/** Home route body; receives the AnimatedContentScope and back-stack entry of its destination. */
internal class HomeRouteContent(private val navController: NavHostController) {
    /**
     * Switching tabs rather than navigating keeps Inventory, Products and Bills from stacking over
     * Home.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Unmatched route strings go straight to navigate, so each must be a registered route or
        // navigation throws.
        HomeRoute(
            onNavigate = { route ->
                when (route) {
                    // Inventory + Products folded into the single Stock tab → switch to it.
                    "inventory", "products" -> navController.switchTab(BottomTab.STOCK)
                    "bills" -> navController.switchTab(BottomTab.BILLS)
                    // Reports opens as a single-top destination over Home.
                    "reports" -> navController.navigate(route) { launchSingleTop = true }
                    else -> navController.navigate(route)
                }
            },
            onViewAll = { navController.switchTab(BottomTab.BILLS) },
            onSelect = { navController.navigate(Routes.invoice(it)) },
        )
    }
}
