/*
 * Renders the product form screen as a navigation destination, with the NavHostController used
 * only to leave it.
 */
package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class ProductFormRouteContent(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Leaving pops the form's entry, returning to the screen that opened it.
        com.evtano.app.ui.screens.stock.ProductFormRoute(
            onBack = { navController.popBackStack() }
        )
    }
}
