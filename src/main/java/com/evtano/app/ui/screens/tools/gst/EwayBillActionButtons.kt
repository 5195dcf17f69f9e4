/*
 * Lays out the two secondary e-way bill actions side by side. Pressing either one acts on nothing
 * directly and only passes a key to vm.confirm.
 */
package com.evtano.app.ui.screens.tools.gst

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.evtano.app.R
import com.evtano.app.ui.components.SecondaryButton

@Composable
fun EwayBillActionButtons(vm: EwayBillViewModel) {
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
        SecondaryButton(
            stringResource(R.string.ew_cancel),
            { vm.confirm("cancel") },
            Modifier.weight(1f)
        )
        SecondaryButton(
            stringResource(R.string.ew_clear),
            { vm.confirm("clear") },
            Modifier.weight(1f)
        )
    }
}
