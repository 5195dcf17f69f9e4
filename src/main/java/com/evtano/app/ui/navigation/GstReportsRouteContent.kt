/*
 * Renders the GST reports screen as a navigation destination, sending both of its outgoing actions
 * through the NavHostController.
 */
package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class GstReportsRouteContent(private val navController: NavHostController) {
    @Composable
    fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Back pops this entry; an invoice click pushes the route Routes.invoice builds from the
        // clicked id, so back from there returns here.
        com.evtano.app.ui.screens.gst.GstReportsRoute(
            onBack = { navController.popBackStack() },
            onInvoiceClick = { id -> navController.navigate(Routes.invoice(id)) }
        )
    }
}
