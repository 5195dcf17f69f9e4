/*
 * Renders the backup settings screen as a navigation destination, using the given
 * NavHostController only for back navigation.
 */
package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class BackupRouteContent(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Back pops this entry, returning to the screen beneath it.
        com.evtano.app.ui.screens.settings.BackupRoute(
            onBack = { navController.popBackStack() }
        )
    }
}
