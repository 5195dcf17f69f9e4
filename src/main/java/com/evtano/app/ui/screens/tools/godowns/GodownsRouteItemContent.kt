/*
 * Builds the header row above the stock list from GodownsState and sends taps to GodownsViewModel.
 * The checkbox shows whether the whole list is picked and calls pickAll. The count text fills the
 * middle of the row. The transfer button appears only when there is more than one godown.
 */
package com.evtano.app.ui.screens.tools.godowns

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.evtano.app.R
import com.evtano.app.ui.components.SecondaryButton
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.textPrimary

/** Header row of the stock list: select-all checkbox, item count and transfer button. */
@Composable
internal fun LazyItemScope.GodownsRouteItemContent(
    vm: GodownsViewModel,
    s: GodownsState,
) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 8.dp).padding(top = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Compares counts only, so 3 picked of 3 items checks the box; an empty list stays
        // unchecked instead of counting as fully picked.
        val allChecked = s.stock.isNotEmpty() && s.picked.size == s.stock.size
        // The new checked value is ignored and pickAll is always called; remember(vm) keeps the
        // same callback across recompositions.
        Checkbox(
            checked = allChecked,
            onCheckedChange = remember(vm) { { _: Boolean -> vm.pickAll() } },
            colors = CheckboxDefaults.colors(checkedColor = primaryTeal),
        )
        // weight(1f) makes the count take all leftover width, which pushes the transfer button to
        // the row's end.
        Text(
            stringResource(R.string.gd_items_n, s.stock.size),
            Modifier.weight(1f),
            color = textPrimary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleSmall,
        )
        // A transfer needs a destination other than the current godown, so with one godown the
        // button is left out.
        if (s.godowns.size > 1) {
            // The label shows the picked count, and the tap opens the transfer sheet with true.
            SecondaryButton(
                stringResource(R.string.gd_transfer_n, s.picked.size),
                remember(vm) { { vm.openTransfer(true) } },
                Modifier.padding(end = 8.dp),
                icon = AppIcons.send,
            )
        }
    }
}
