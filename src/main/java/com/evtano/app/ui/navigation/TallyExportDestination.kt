package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evtano.app.ui.screens.tools.tally.TallyExportRoute

/**
 * The Tally export destination: shows [TallyExportRoute], whose back action
 * pops the back stack.
 */
internal class TallyExportDestination(
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // The declared () -> Unit type drops the Boolean that popBackStack returns, so a pop that
        // removes nothing goes unnoticed.
        val onBack: () -> Unit = { navController.popBackStack() }
        TallyExportRoute(onBack)
    }
}
