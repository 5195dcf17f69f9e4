/*
 * Provides document-page icon slots: each property is a composable lambda drawing one AppIcons
 * vector tinted with surface, for passing into slot parameters.
 */
package com.evtano.app.ui.screens.invoice

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.evtano.app.R
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.surface

object DocPageIcons {

    /**
     * stringResource runs when the lambda composes, so the label follows the current locale.
     */
    val editIcon: @Composable () -> Unit = {
        Icon(
            imageVector = AppIcons.edit,
            contentDescription = stringResource(R.string.edit),
            tint = surface
        )
    }

    val deleteIcon: @Composable () -> Unit = {
        Icon(
            imageVector = AppIcons.delete,
            contentDescription = stringResource(R.string.delete_bill),
            tint = surface
        )
    }

    /**
     * Null description marks this icon as decorative for accessibility.
     */
    val moreIcon: @Composable () -> Unit = {
        Icon(
            imageVector = AppIcons.more,
            contentDescription = null,
            tint = surface
        )
    }
}
