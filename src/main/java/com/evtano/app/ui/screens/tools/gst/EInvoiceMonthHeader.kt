/*
 * Draws one lazy-list row that shows the selected month centred between a back button and a
 * forward button. The view model owns the month: this row only reads state.month and sends steps
 * of -1 or +1 to vm.month, so the label changes only when a new EiState arrives. The forward
 * button is switched off once the shown month reaches the current month.
 */
package com.evtano.app.ui.screens.tools.gst

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ChevronLeft
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textTertiary
import java.time.YearMonth

/**
 * e-Invoice register month header: previous / next buttons around the
 * selected month.
 */
@Composable
internal fun LazyItemScope.EInvoiceMonthHeader(vm: EInvoiceViewModel, state: EiState) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = Dimens.pagePadding).padding(top = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The back button is always enabled, so any lower limit on the month is left to vm.month.
        IconButton(onClick = { vm.month(-1) }) { Icon(Icons.Rounded.ChevronLeft, null, tint = textTertiary) }
        // weight(1f) gives the label all the width left between the two buttons, which keeps it
        // centred.
        Text(state.month.format(monthFmt), modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleMedium, color = textPrimary, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
        // Browsing forward stops at the current month.
        val canGoNext = state.month < YearMonth.now()
        // The tint follows canGoNext, so a disabled button looks muted. For example, if
        // state.month is the current month, canGoNext is false and the arrow is textTertiary
        // instead of primaryTeal.
        IconButton(onClick = { vm.month(+1) }, enabled = canGoNext) { Icon(AppIcons.chevronRight, null, tint = if (canGoNext) primaryTeal else textTertiary) }
    }
}
