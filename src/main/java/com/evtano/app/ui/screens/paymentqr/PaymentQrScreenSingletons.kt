/*
 * Holds two composable icon lambdas in a singleton object, so every caller shares the same lambda
 * instance. Both draw a 20 dp icon tinted primaryTeal and differ only in glyph and label.
 */
package com.evtano.app.ui.screens.paymentqr

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.evtano.app.R
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.primaryTeal

internal object PaymentQrScreenSingletons {
    /**
     * Copy icon, with the copy_upi_id string as its content description for accessibility
     * services.
     */
    val copyUpiIdIcon: @Composable () -> Unit = {
        Icon(
            AppIcons.copy,
            stringResource(R.string.copy_upi_id),
            Modifier.size(20.dp),
            primaryTeal
        )
    }
    /**
     * Edit icon, with the edit string as its content description.
     */
    val editIcon: @Composable () -> Unit = {
        Icon(
            AppIcons.edit,
            stringResource(R.string.edit),
            Modifier.size(20.dp),
            primaryTeal
        )
    }
}
