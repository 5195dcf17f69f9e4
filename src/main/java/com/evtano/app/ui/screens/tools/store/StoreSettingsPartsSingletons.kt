package com.evtano.app.ui.screens.tools.store

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.evtano.app.R
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.primaryTeal

/**
 * Screen readers announce this icon using the sp_title string, resolved for the current locale
 * during composition.
 */
internal object StoreSettingsPartsSingletons {
    // Photo icon content from StoreSettingsParts; captures nothing, so it is shared as a singleton.
    val lambda1888503604: @Composable () -> Unit = {
        Icon(AppIcons.photo, stringResource(R.string.sp_title),
            Modifier.size(22.dp), primaryTeal)
    }
}
