/*
 * Renders the expenses screen as a navigation destination, with back handled by the
 * NavHostController passed in at construction.
 */
package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class ExpensesRouteContent(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Back pops the top entry, revealing the previous screen.
        com.evtano.app.ui.screens.expenses.ExpensesRoute(
            onBack = { navController.popBackStack() }
        )
    }
}
