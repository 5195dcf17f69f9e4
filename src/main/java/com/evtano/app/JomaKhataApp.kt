package com.evtano.app

import androidx.compose.runtime.Composable
import com.evtano.app.ui.navigation.EvtaNoNavHost
import com.evtano.app.ui.theme.EvtaNoTheme

/** The app's root: the theme around the gated navigation host (language → login → plan → shop → tabs). */
@Composable
fun JomaKhataApp() {
    EvtaNoTheme {
        EvtaNoNavHost()
    }
}
