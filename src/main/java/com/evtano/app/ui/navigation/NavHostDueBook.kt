/*
 * Composes the due-book screen on invoke, popping the stack on back and opening the ledger route
 * Routes.ledger builds from a chosen id.
 */
package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.evtano.app.ui.screens.due.DueBookRoute

/** Map the due-book destination to [DueBookRoute]. */
internal class NavHostDueBook(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The Boolean popBackStack returns is ignored.
        DueBookRoute(
            onBack = { navController.popBackStack() },
            onLedger = { id -> navController.navigate(Routes.ledger(id)) },
        )
    }
}
