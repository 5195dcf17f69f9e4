/*
 * Turns each action of the invoice detail screen into a navigation call on the shared controller.
 * Lambdas are rebuilt on every composition, and the screen supplies ids through them rather than
 * through the unused back stack entry.
 */
package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evtano.app.ui.screens.invoice.InvoiceDetailRoute
import com.evtano.app.ui.screens.tools.recurring.RecurringRoutes
import com.evtano.app.ui.screens.tools.settings.SettingsPage
import com.evtano.app.ui.screens.tools.settings.WebSettingsRoutes

/**
 * The invoice detail destination: wires every action of [InvoiceDetailRoute]
 * (back, new sale, preview, edit, ledger, copy, recurring, returns, e-way bill,
 * e-invoice, payment, settings, printer) to a navigation call.
 */
internal class InvoiceDetailDestination(
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        val onBack: () -> Unit = { navController.popBackStack() }
        // popUpTo("home") clears screens above home, keeping home itself, before opening a new
        // sale, so new sales do not pile up above this invoice.
        val onNewSale: () -> Unit = { navController.navigate("new_sale") { popUpTo("home") } }
        val onPreview: (String) -> Unit = { id -> navController.navigate(Routes.docPreview("invoice", id)) }
        // The inclusive popUpTo removes this detail screen, so back from the edit skips it; the
        // pattern must match this screen's registered route, placeholders included, or nothing is
        // popped.
        val onEdit: (String) -> Unit = { id ->
            navController.navigate(Routes.editSale(id)) { popUpTo("invoice/{id}?saved={saved}") { inclusive = true } }
        }
        val onLedger: (String) -> Unit = { customerId -> navController.navigate(Routes.ledger(customerId)) }
        val onCopy: (String) -> Unit = { id -> navController.navigate(Routes.copySale(id)) }
        val onRecurringNew: (String) -> Unit = { id -> navController.navigate(RecurringRoutes.new(id)) }
        val onReturnSale: (String) -> Unit = { id -> navController.navigate(Routes.returnForm("SALE", id)) }
        val onEway: (String) -> Unit = { id -> navController.navigate(Routes.eway(id)) }
        val onEInvoice: () -> Unit = { navController.navigate("tools/einvoice") }
        // Sends the fixed first argument "IN" along with the party and bill values supplied by the
        // screen.
        val onRecordPayment: (String, String) -> Unit = { party, bill ->
            navController.navigate(Routes.recordPayment("IN", party, bill))
        }
        // Differs from onReturnSale only by the trailing true passed to Routes.returnForm.
        val onReturnForm: (String) -> Unit = { id -> navController.navigate(Routes.returnForm("SALE", id, true)) }
        val onSettings: () -> Unit = { navController.navigate(WebSettingsRoutes.page(SettingsPage.INVOICE)) }
        val onPrinter: () -> Unit = { navController.navigate("printer") }
        // Arguments are positional, so swapping two same-typed String lambdas would still compile
        // but navigate to the wrong screen.
        InvoiceDetailRoute(
            onBack,
            onNewSale,
            onPreview,
            onEdit,
            onLedger,
            onCopy,
            onRecurringNew,
            onReturnSale,
            onEway,
            onEInvoice,
            onRecordPayment,
            onReturnForm,
            onSettings,
            onPrinter
        )
    }
}
