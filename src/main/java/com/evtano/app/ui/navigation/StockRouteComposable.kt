/*
 * Adapts StockRoute into a destination that turns each of its four actions into a navigation: the
 * product form built with no arguments, an item screen by id, and two tools routes given as
 * literal strings.
 */
package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evtano.app.ui.screens.stock.StockRoute

// Stock (inventory)
internal class StockRouteComposable(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) = StockRoute(
        onAddItem = { navController.navigate(Routes.productForm()) },
        onEditItem = { id -> navController.navigate(Routes.item(id)) },
        onOpenBulkStockEntry = { navController.navigate("tools/bulk-edit") },
        onOpenBarcodeLabels = { navController.navigate("tools/barcode-labels") },
    )
}
