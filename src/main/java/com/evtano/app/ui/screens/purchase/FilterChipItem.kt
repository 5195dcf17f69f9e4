/*
 * Draws one filter chip per lazy-list index. The index picks a PurchaseFilter entry, the entry
 * picks an accent and background colour pair, and a tap sends that entry back through onSelect.
 */
package com.evtano.app.ui.screens.purchase

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.evtano.app.ui.components.FilterChipPill
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.infoBlue
import com.evtano.app.ui.theme.infoBlueLight
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.successLight
import com.evtano.app.ui.theme.warning
import com.evtano.app.ui.theme.warningLight

private class FilterChipItem(
    private val selectedFilter: PurchaseFilter,
    private val onSelect: (PurchaseFilter) -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke(i: Int) {
        // Index i must be below PurchaseFilter.entries.size or this lookup throws, so the caller's
        // item count must not exceed that size.
        val f = PurchaseFilter.entries[i]
        // This when is an expression with no else branch over the enum, so any new filter entry
        // stops compiling until it gets its own colour pair here.
        val colors = when (f) {
            PurchaseFilter.ALL -> primaryTeal to chipNeutralBg
            PurchaseFilter.PENDING -> warning to warningLight
            PurchaseFilter.PAID -> success to successLight
            PurchaseFilter.GST -> infoBlue to infoBlueLight
        }
        FilterChipPill(
            label = stringResource(f.label),
            selected = f == selectedFilter,
            activeColor = colors.first,
            activeBg = colors.second,
            onClick = { onSelect(f) },
        )
    }
}
