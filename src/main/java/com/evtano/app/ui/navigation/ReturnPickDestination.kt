package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evtano.app.ui.screens.returns.ReturnPickRoute

// Return picker; the kind falls back to SALE when the route carries none.
// A picked bill opens the return form in place of the picker.
internal class ReturnPickDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A missing argument bundle or kind argument yields SALE.
        val kindStr = entry.arguments?.getString("kind") ?: "SALE"
        val returnKind = kindStr
        val note = entry.arguments?.getBoolean("note") ?: false
        ReturnPickRoute(
            onBack   = { navController.popBackStack() },
            onBill = { id -> navController.navigate(Routes.returnForm(returnKind, id, note)) {
                    // Pops the picker so Back from the form skips it. The pattern must equal the
                    // registered route template, or nothing is popped.
                    popUpTo("return_pick/{kind}?note={note}") { inclusive = true }
                }
            },
            isNote = note,
        )
    }
}
