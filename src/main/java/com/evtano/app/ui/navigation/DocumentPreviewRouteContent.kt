/*
 * Hosts the document preview screen as a navigation destination; leaving it pops the current entry
 * off the controller's back stack.
 */
package com.evtano.app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evtano.app.ui.screens.preview.DocumentPreviewRoute

internal class DocumentPreviewRouteContent(private val navController: NavHostController) {

    @Composable
    fun DocumentPreviewRoute(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The named onBack argument selects the imported preview composable over this same-named
        // member.
        DocumentPreviewRoute(
            onBack = { navController.popBackStack() }
        )
    }
}
