package com.evtano.app.ui.screens.tools.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtano.app.R
import com.evtano.app.ui.components.FilterChipPill
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary

@Composable
private fun ChoiceRow(
    row: Row.Choice,
    value: Any?,
    vm: WebSettingsViewModel,
    hasLabel: Boolean = true,
    compact: Boolean = false,
) {
    // Held as a lambda so the same chips render in either the scrolling row or the wrapping
    // layout.
    val chips: @Composable () -> Unit = {
        row.options.forEach { (name, labelRes) ->
            // The "n digits" option shows its raw value instead of a string resource.
            val label = if (labelRes == R.string.ws_n_digits) name else stringResource(labelRes)
            FilterChipPill(
                label = label,
                selected = value?.toString() == name,
                activeColor = primaryTeal,
                activeBg = chipNeutralBg,
            ) { vm.set(row.key, name) }
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(surface)
            .padding(vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // hasLabel also drives the flow layout's top gap, so an unlabelled row gets no 8 dp space
        // above its chips.
        if (hasLabel) {
            Text(
                stringResource(row.label),
                modifier = Modifier.padding(horizontal = 16.dp),
                color = textPrimary,
                fontSize = 15.sp,
            )
        }
        if (compact) {
            // Single line of chips that scrolls horizontally.
            Row(
                Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) { chips() }
        } else {
            // Chips wrap onto further lines when they do not fit.
            FlowRow(
                Modifier.padding(horizontal = 16.dp).padding(top = if (hasLabel) 8.dp else 0.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) { chips() }
        }
    }
}

/**
 * Searches only the Choice rows on the invoice page and returns the first whose key matches. An
 * unknown key makes first throw NoSuchElementException.
 */
private fun choice(key: String): Row.Choice =
    sectionsOf(SettingsPage.INVOICE)
        .flatMap { it.rows }
        .filterIsInstance<Row.Choice>()
        .first { it.key == key }
