/*
 * Renders BillsScreen in the IDE preview with default state and no-op callbacks.
 */
package com.evtano.app.ui.screens.bills

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun BillsScreenPreview() {
    BillsScreen(BillsUiState(), {}, {}, {}, {})
}
