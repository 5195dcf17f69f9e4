/*
 * Shows the quotations list and turns its back, new and open actions into nav controller calls.
 * Whatever value onNew receives is ignored.
 */
package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evtano.app.ui.screens.quotation.QuotationsRoute

/** Quotations list body; a new document always opens the sale screen in quote mode. */
internal class QuotationsRouteContent(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // "new_sale?quote=1" leaves edit unset, so the sale screen runs in quote mode and, after
        // saving, opens the new quotation in place of the form.
        QuotationsRoute(
            onBack = { navController.popBackStack() },
            onNew = { navController.navigate("new_sale?quote=1") },
            onOpen = { navController.navigate(Routes.quotation(it)) },
        )
    }
}
