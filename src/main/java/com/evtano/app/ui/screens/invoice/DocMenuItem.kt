/*
 * Pairs a menu label with its click handler; the colour defaults to textPrimary.
 */
package com.evtano.app.ui.screens.invoice

import androidx.compose.ui.graphics.Color
import com.evtano.app.ui.theme.textPrimary

data class DocMenuItem(val label: String, val color: Color = textPrimary, val onClick: () -> Unit)
