package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evtano.app.ui.screens.tools.gst.EwayBillRoute

/**
 * The e-way bill destination: shows [EwayBillRoute], whose back action pops
 * the back stack.
 */
internal class EwayBillDestination(
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Back only pops the stack; entry is not read, so EwayBillRoute gets no argument from this
        // class.
        val onBack: () -> Unit = { navController.popBackStack() }
        EwayBillRoute(onBack)
    }
}
