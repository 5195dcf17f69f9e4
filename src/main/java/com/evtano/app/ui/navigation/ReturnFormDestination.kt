/*
 * Hosts the return form; after a save it shows the returns list for the saved kind, passed as its
 * enum constant name, and drops the form from the back stack.
 */
package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evtano.app.data.repository.ReturnKind
import com.evtano.app.ui.screens.returns.ReturnFormRoute

internal class ReturnFormDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        ReturnFormRoute(
            onBack = { navController.popBackStack() },
            onSaved = { kind: ReturnKind -> navController.navigate(Routes.returns(kind.name)) {
                    // Matching the form's route template with inclusive removes the form, so Back
                    // from the returns list skips it.
                    popUpTo("return_form/{kind}/{billId}?note={note}") { inclusive = true }
                }
            },
        )
    }
}
