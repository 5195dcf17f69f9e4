package com.evtano.app.ui.screens.tools.payroll

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.evtano.app.R
import com.evtano.app.ui.theme.danger

// Single-line label shown inside the "clear mark" text button.
internal val clearMarkText: @Composable RowScope.() -> Unit = {
    Text(
        stringResource(R.string.pr_clear_mark),
        color = danger,
        fontWeight = FontWeight.SemiBold,
        maxLines = 1,
    )
}
