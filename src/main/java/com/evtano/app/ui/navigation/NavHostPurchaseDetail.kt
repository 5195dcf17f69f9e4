/*
 * Composes the purchase-detail screen on invoke, binding each of its callbacks to a pop or a
 * navigate on the one controller, with two callbacks also trimming the back stack first.
 */
package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.evtano.app.ui.screens.purchase.PurchaseDetailRoute
import com.evtano.app.ui.screens.tools.settings.SettingsPage
import com.evtano.app.ui.screens.tools.settings.WebSettingsRoutes

/** Map the purchase-detail destination to [PurchaseDetailRoute]. */
internal class NavHostPurchaseDetail(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // popUpTo removes entries above the named pattern: the new-purchase form lands on top of
        // the kept purchase list, while inclusive = true also drops the detail entry, so back from
        // the edit screen skips it.
        PurchaseDetailRoute(
            onBack = { navController.popBackStack() },
            onNewPurchase = { navController.navigate("purchase_form") { popUpTo("purchase?q={q}") } },
            onEdit = { id -> navController.navigate(Routes.docPreview("purchase", id)) },
            onOpen = { editId -> navController.navigate(Routes.editPurchase(editId)) { popUpTo("purchase/{id}?saved={saved}") { inclusive = true } } },
            onRecordPayment = { party, bill -> navController.navigate(Routes.recordPayment("OUT", party, bill)) },
            onSettings = { navController.navigate(WebSettingsRoutes.page(SettingsPage.INVOICE)) },
            onDuplicate = { navController.navigate("printer") },
        )
    }
}
