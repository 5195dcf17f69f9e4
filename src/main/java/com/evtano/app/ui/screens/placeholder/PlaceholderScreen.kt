/*
 * Shows a full-size column with a header for the given title and subtitle, above an empty-state
 * panel that reuses the title.
 */
package com.evtano.app.ui.screens.placeholder

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.evtano.app.R
import com.evtano.app.ui.components.EmptyState
import com.evtano.app.ui.components.EvtaNoHeader

@Composable
fun PlaceholderScreen(title: String, subtitle: String) {
    Column(Modifier.fillMaxSize()) {
        EvtaNoHeader(title, subtitle)
        // The body text comes from the coming_next_phase string resource, not from the caller.
        EmptyState(title, stringResource(R.string.coming_next_phase))
    }
}
