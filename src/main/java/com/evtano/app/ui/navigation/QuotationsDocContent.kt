/*
 * Shows the quotations list for its destination and turns its back, new and open actions into nav
 * controller calls.
 */
package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evtano.app.ui.screens.quotation.QuotationsRoute

/** Quotations list body whose new-document action opens the creation route for the chosen type. */
internal class QuotationsDocContent(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The name of the value that onNew receives goes to Routes.newDoc, so the route string
        // follows that name. Back pops this list off the stack.
        QuotationsRoute(
            onBack = { navController.popBackStack() },
            onNew = { navController.navigate(Routes.newDoc(it.name)) },
            onOpen = { navController.navigate(Routes.quotation(it)) },
        )
    }
}
