/*
 * Hands the whole due-book state to StatRow, adding nothing itself.
 */
package com.evtano.app.ui.screens.due

import androidx.compose.runtime.Composable

@Composable
internal fun DueStatRowItem(state: DueBookUiState) {
    StatRow(state)
}
