package com.evtano.app.ui.screens.expenses

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.evtano.app.ui.theme.danger

/**
 * Error text for a form field, in the danger color, inset 4dp at start and top.
 */
@Composable
private fun FieldError(text: String) =
    Text(text, color = danger, style = MaterialTheme.typography.bodySmall,
        modifier = Modifier.padding(start = 4.dp, top = 4.dp))
