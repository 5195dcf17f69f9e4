/*
 * Draws a horizontally centred placeholder for screens with nothing to show: an optional icon,
 * then a title and a message, stacked from the top inside 32dp padding.
 */
package com.evtano.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary

/**
 * The caller's modifier comes first, so fillMaxWidth and padding are applied after whatever it
 * sets.
 */
@Composable
fun EmptyState(title: String, message: String, modifier: Modifier = Modifier, icon: ImageVector? = null) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // An icon, when given, sits above the title in the secondary colour.
        if (icon != null) {
            // A null contentDescription makes accessibility services skip the icon, leaving the
            // title and message to carry the meaning.
            Icon(icon, contentDescription = null, tint = textSecondary, modifier = Modifier.size(40.dp))
            Spacer(Modifier.height(10.dp))
        }
        // Center text alignment matters once the title wraps to several lines, because the
        // column's centring only positions the block.
        Text(
            text = title,
            color = textPrimary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge,
        )
        // This 6dp gap always separates title and message, whether or not an icon was drawn.
        Spacer(Modifier.height(6.dp))
        Text(
            text = message,
            color = textSecondary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
