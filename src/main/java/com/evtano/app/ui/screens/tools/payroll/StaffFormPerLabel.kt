/*
 * Draws a small label in the secondary text color, with end padding. Its string resource is chosen
 * by perLabel from the form state's salary type.
 */
package com.evtano.app.ui.screens.tools.payroll

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtano.app.ui.theme.textSecondary

internal class StaffFormPerLabel(
    private val state: StaffFormState,
) {
    // Unit suffix shown after the salary amount field, depending on the salary type
    @Composable
    public operator fun invoke() {
        // perLabel maps the salary type to a resource id, and stringResource resolves it against
        // the current configuration during composition.
        val text = stringResource(
                    perLabel(state.salaryType)
                )
        val modifier = Modifier.padding(end = 10.dp)
        val color = textSecondary
        val fontSize = 12.sp
        // The arguments are positional and match Text's text, modifier, color and fontSize
        // parameters in that order.
        Text(text, modifier, color, fontSize)
    }
}
