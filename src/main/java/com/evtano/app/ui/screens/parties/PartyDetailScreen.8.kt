package com.evtano.app.ui.screens.parties

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary

// Unknown GST types fall back on the registration flag; "sez" and "overseas" are shown as-is in upper case.
@Composable
private fun gstType(type: String, isRegular: Boolean) = when (type.lowercase()) {
    "regular", "registered" -> R.string.gst_regular
    "composition" -> R.string.gst_composition
    "consumer" -> R.string.gst_consumer
    "sez", "overseas" -> type.uppercase()
    "unregistered" -> R.string.gst_unregistered
    else -> if (isRegular) R.string.gst_regular else R.string.gst_unregistered
}.let { if (it is Int) stringResource(it) else it.toString() }

@Composable
private fun Section(icon: ImageVector, title: String, content: @Composable () -> Unit) {
    AppCard(padding = Dimens.cardPadding) {
        Row(Modifier.padding(bottom = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            // A 30dp tinted circle holds the 16dp icon centred.
            Box(Modifier.size(30.dp).clip(CircleShape).background(tealLight), contentAlignment = Alignment.Center) {
                // The icon has no content description; the title text beside it names the section.
                Icon(icon, null, Modifier.size(16.dp), tint = primaryTeal)
            }
            Spacer(Modifier.width(8.dp))
            Text(title, color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
        }
        content()
    }
}

@Composable
private fun Line(label: String, value: String) {
    // Top alignment keeps the label level with the first line when the value wraps.
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.Top) {
        // Weights split the row 42/58 and total 1, so in a 300dp row the label gets 126dp (118dp
        // of text after its end padding) and the value 174dp.
        Text(label, color = textSecondary, style = MaterialTheme.typography.bodySmall, modifier = Modifier.weight(.42f).padding(end = 8.dp))
        // Values are right-aligned and capped at four lines, ending in an ellipsis, so a long
        // value cannot grow the row without limit.
        Text(
            value,
            color = textPrimary,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.End,
            maxLines = 4,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(.58f)
        )
    }
}
