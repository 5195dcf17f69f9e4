/*
 * Renders the quotation detail screen inside an animated navigation scope and turns each of its
 * callbacks into a controller action. Back pops the stack, and every other callback navigates
 * forward, mostly to routes built from a document id.
 */
package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evtano.app.ui.screens.quotation.QuotationDetailRoute
import com.evtano.app.ui.screens.tools.settings.SettingsPage
import com.evtano.app.ui.screens.tools.settings.WebSettingsRoutes

internal class QuotationDetailDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // Preview passes the fixed type "quotation" with the id, edit forwards whatever type the
        // screen supplies, and settings opens the invoice page of the web settings routes.
        QuotationDetailRoute(
            onBack = { navController.popBackStack() },
            onConvert = { id -> navController.navigate(Routes.saleFromQuote(id)) },
            onOpenInvoice = { id -> navController.navigate(Routes.invoice(id)) },
            onPreview = { id -> navController.navigate(Routes.docPreview("quotation", id)) },
            onEdit = { id, type -> navController.navigate(Routes.editDoc(id, type)) },
            onSettings = { navController.navigate(WebSettingsRoutes.page(SettingsPage.INVOICE)) },
            onPrinter = { navController.navigate("printer") },
            onConvertPurchase = { id -> navController.navigate(Routes.purchaseFromPo(id)) }
        )
    }
}
