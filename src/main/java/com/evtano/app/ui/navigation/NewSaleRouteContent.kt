/*
 * Builds the new-sale destination from its back-stack arguments and connects the sale screen's
 * back and saved callbacks to the nav controller. The "quote" argument chooses between quotation
 * and invoice. Together with a non-blank "edit" value, it decides whether saving pops back or
 * opens the saved document.
 */
package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evtano.app.ui.screens.sale.NewSaleRoute

internal class NewSaleRouteContent(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val args = entry.arguments
        // Only the exact string "1" turns on quote mode, so a missing bundle or any other value
        // gives invoice mode.
        val isQuote = args?.getString("quote") == "1"
        // Editing a saved quotation: after saving, just pop back instead of opening the document.
        val isEdit = isQuote && !args?.getString("edit").isNullOrBlank()
        NewSaleRoute(
            onBack = { navController.popBackStack() },
            onSaved = { id ->
                if (isEdit) {
                    navController.popBackStack()
                } else {
                    navController.navigate(if (isQuote) Routes.quotation(id, true) else Routes.invoice(id, true)) {
                        // Inclusive popUpTo removes the new-sale entry itself, so Back from the
                        // opened document skips the form. The pattern must match the destination's
                        // registered route exactly to be found.
                        popUpTo("new_sale?quote={quote}&fromQuote={fromQuote}&edit={edit}&doc={doc}&party={party}&copy={copy}") { inclusive = true }
                    }
                }
            },
        )
    }
}
