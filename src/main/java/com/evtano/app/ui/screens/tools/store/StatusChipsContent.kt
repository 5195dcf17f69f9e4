/*
 * When invoked inside a flow row, it lays out one filter chip for each entry of OrderStatus.real,
 * labeled and colored by that status.
 */
package com.evtano.app.ui.screens.tools.store

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.evtano.app.ui.components.FilterChipPill

internal class StatusChipsContent(
    private val current: OrderStatus,
    private val onStatus: (OrderStatus) -> Unit,
) {

    @Composable
    operator fun FlowRowScope.invoke() {
        // Only the chip equal to current shows as selected; clicking any chip, selected or not,
        // hands its status to onStatus.
        OrderStatus.real.forEach { status ->
            FilterChipPill(
                label = stringResource(status.label),
                selected = status == current,
                activeColor = status.fg,
                activeBg = status.bg,
                onClick = { onStatus(status) },
            )
        }
    }
}
