/*
 * Builds the second step of the e-way bill form inside a column: a numeric bill-number field, date
 * and valid-upto fields sharing one row, and a full-width save button. Every field shows its value
 * from EwayState and sends each edit back through vm.typed with one named argument. The view model
 * therefore owns the text, and this composable only redraws from state. Saving goes through
 * vm.saveNumber.
 */
package com.evtano.app.ui.screens.tools.gst

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.evtano.app.R
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.textPrimary

@Composable
fun ColumnScope.EwayBillFormFields(vm: EwayBillViewModel, state: EwayState) {
    Text(stringResource(R.string.ew_step2), fontWeight = FontWeight.Bold, color = textPrimary,
        style = MaterialTheme.typography.titleSmall)
    Spacer(Modifier.height(8.dp))
    // KeyboardType.Number only asks for a numeric on-screen keyboard and does not stop other
    // characters from being entered.
    BkTextField(state.typedEwb, { vm.typed(ewb = it) }, stringResource(R.string.ew_number),
        keyboardType = KeyboardType.Number)
    Spacer(Modifier.height(8.dp))
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
        // Both fields take weight 1f, so they split the row width equally after the 10 dp gap.
        BkTextField(state.typedDate, { vm.typed(date = it) }, stringResource(R.string.ew_date),
            modifier = Modifier.weight(1f))
        BkTextField(state.typedValid, { vm.typed(valid = it) }, stringResource(R.string.ew_valid_upto),
            modifier = Modifier.weight(1f))
    }
    Spacer(Modifier.height(10.dp))
    PrimaryButton(stringResource(R.string.ew_save_number), { vm.saveNumber() },
        Modifier.fillMaxWidth().height(Dimens.actionButtonHeight))
    // Hint shown while a partly typed number is not 12 digits long
    if (state.typedEwb.isNotEmpty() && state.typedEwb.length != 12) {
        // For example, 11 typed characters show the hint, while an empty field or exactly 12
        // characters hide it; length counts characters, not digits.
        Text(stringResource(R.string.ew_12_digits), color = danger,
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.padding(top = 4.dp))
    }
}
