package com.evtano.app.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.evtano.app.ui.components.BottomTab
import com.evtano.app.ui.components.EvtaNoBottomBar

/** Reusable bottom-bar Composable: [currentTab] selects the highlight; tapping a tab switches
 *  tabs; the create action sets [showCreate]. Nothing is drawn when [currentTab] is null. */
internal class BottomBarContent(
    private val currentTab: BottomTab?,
    private val navController: NavHostController,
    private val showCreate: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // Returning before EvtaNoBottomBar emits nothing, so destinations outside the tabs get
        // no bottom bar.
        val tab = currentTab ?: return
        // The create action only sets the shared flag, so whatever reads showCreate decides what
        // opens.
        EvtaNoBottomBar(
            currentTab = tab,
            onTabSelected = { navController.switchTab(it) },
            onCreateClick = { showCreate.value = true },
        )
    }
}
