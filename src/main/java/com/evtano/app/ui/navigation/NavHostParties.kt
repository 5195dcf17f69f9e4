/*
 * Composes the parties screen on invoke, turning back into a stack pop and party picks into
 * navigation.
 */
package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.evtano.app.ui.screens.parties.PartiesRoute

/** Map the parties destination to [PartiesRoute]. */
internal class NavHostParties(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Only onParty's first argument feeds Routes.party; its second is ignored, so the party
        // route depends on the id alone.
        PartiesRoute(
            onBack = { navController.popBackStack() },
            onParty = { id, _ ->
                navController.navigate(Routes.party(id))
            },
        )
    }
}
