package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evtano.app.ui.screens.money.RecordPaymentRoute

internal class RecordPaymentRouteComposable(private val navController: NavHostController) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A missing or null "kind" argument falls back to "IN", so done always has a kind to
        // reopen payments with.
        val kindArg = entry.arguments?.getString("kind") ?: "IN"
        RecordPaymentRoute(
            onBack = { navController.popBackStack() },
            onDone = {
                navController.navigate(Routes.payments(kindArg)) {
                    // Drop the record-payment destination so back does not return to the form
                    popUpTo("record_payment/{kind}?party={party}&bill={bill}") { inclusive = true }
                    // The popUpTo pattern must match the registered route, including the party and
                    // bill placeholders. Single-top reuses a payments entry already on top.
                    launchSingleTop = true
                }
            },
        )
    }
}
