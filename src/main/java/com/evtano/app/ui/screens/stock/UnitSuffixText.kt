/*
 * Draws the form's unit as an uppercased suffix after a slash, so a unit of "kg" shows as "/ KG",
 * in small secondary-colored text with 12dp of end padding.
 */
package com.evtano.app.ui.screens.stock

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evtano.app.ui.theme.textSecondary

internal class UnitSuffixText(private val form: ProductForm) {
    @Composable
    operator fun invoke() {
        Text(
            "/ ${form.unit.uppercase()}",
            Modifier.padding(end = 12.dp),
            color = textSecondary,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
