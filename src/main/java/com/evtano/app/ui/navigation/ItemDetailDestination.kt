/*
 * Wraps the item detail screen as a navigation destination, passing its back and navigate
 * callbacks straight to the shared NavHostController.
 */
package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evtano.app.ui.screens.stock.ItemDetailRoute

// Item detail; routes requested by the screen are navigated as given.
internal class ItemDetailDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Back pops one entry, and any other route is pushed on top with no popUpTo, so this
        // screen stays below it.
        ItemDetailRoute(
            onBack = { navController.popBackStack() },
            onNavigate = { route -> navController.navigate(route) },
        )
    }
}
