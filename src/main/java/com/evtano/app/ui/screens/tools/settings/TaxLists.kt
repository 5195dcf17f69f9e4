package com.evtano.app.ui.screens.tools.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.evtano.app.R
import com.evtano.app.ui.theme.danger

// Text button content for deleting a bill
val deleteBillText: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.delete_bill), color = danger) }
