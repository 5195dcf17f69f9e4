/*
 * Hosts the cloud sync settings screen as a navigation destination whose back action pops the
 * controller's back stack.
 */
package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evtano.app.ui.screens.settings.CloudSyncRoute

internal class CloudSyncRouteContent(private val navController: NavHostController) {

    @Composable
    fun CloudSyncRoute(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Resolves to the imported screen composable, since only it takes an onBack parameter.
        CloudSyncRoute(
            onBack = { navController.popBackStack() }
        )
    }
}
