/*
 * Provides the invoice-detail icon slots: edit, delete and more, each a composable lambda drawing
 * an AppIcons vector in the surface tint.
 */
package com.evtano.app.ui.screens.invoice

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.evtano.app.R
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.surface

object InvoiceDetailIcons {

    /**
     * Uses the edit vector but reads the edit_bill string as its spoken label.
     */
    val editBill: @Composable () -> Unit = {
        Icon(
            imageVector = AppIcons.edit,
            contentDescription = stringResource(R.string.edit_bill),
            tint = surface
        )
    }

    val deleteBill: @Composable () -> Unit = {
        Icon(
            imageVector = AppIcons.delete,
            contentDescription = stringResource(R.string.delete_bill),
            tint = surface
        )
    }

    /**
     * Null description means accessibility services skip this icon.
     */
    val more: @Composable () -> Unit = {
        Icon(
            imageVector = AppIcons.more,
            contentDescription = null,
            tint = surface
        )
    }
}
