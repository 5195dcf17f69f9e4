package com.evtano.app.ui.screens.tools.store

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

/** Store module routes: order dashboard and order detail. */
fun NavGraphBuilder.storeGraph(nav: NavController) {
    // onNavigate hands a full route string to navigate, so callers must build the route
    // themselves.
    composable("tools/store") { StoreRoute(onBack = { nav.popBackStack() }, onNavigate = { nav.navigate(it) }) }
    // The {id} placeholder must match the navArgument name and arrives as a string.
    composable("tools/store/order/{id}", arguments = listOf(navArgument("id") { type = NavType.StringType })) {
        StoreOrderRoute({ nav.popBackStack() }, { nav.navigate(it) })
    }
}
