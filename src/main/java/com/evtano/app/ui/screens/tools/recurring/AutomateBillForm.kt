/*
 * Lays out the recurrence editor: an interval field, a unit choice row, a first-bill date box and
 * a payment-terms choice row. Every value shown is read from s, and each edit goes to the view
 * model through a callback object. The only state this form writes directly is the picking flag.
 */
package com.evtano.app.ui.screens.tools.recurring

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.evtano.app.R
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.screens.tools.ToolChoiceRow
import com.evtano.app.ui.screens.tools.ToolDateBox
import com.evtano.app.ui.theme.textPrimary

/** The recurrence fields: "Repeat every [N] [unit]", first-bill date, and the payment-term
 *  quick-set. */
internal class AutomateBillForm(
    private val vm: AutomateViewModel,
    private val s: State<AutomateState>,
    private val picking: MutableState<Boolean>,
) {
    @Composable operator fun invoke(scope: ColumnScope) {
        Text(stringResource(R.string.ab_repeat), color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
        Spacer(Modifier.height(8.dp))
        // Each callback is remembered with vm as its key, so recompositions reuse one instance,
        // and only a new view model creates a fresh one.
        BkTextField(s.value.every, remember(vm) { AutomateEveryCallback(vm) }, "", Modifier.width(96.dp), keyboardType = KeyboardType.Number, minHeight = 42.dp)
        Spacer(Modifier.height(8.dp))
        // The unit labels come from UNIT_LABELS, whose resource ids are turned into strings in
        // their listed order.
        ToolChoiceRow(UNIT_LABELS.map { stringResource(it) }, s.value.unit, remember(vm) { AutomateUnitCallback(vm) })

        Spacer(Modifier.height(12.dp))
        // Tapping the date box only sets picking to true; this form never changes the start date
        // itself.
        ToolDateBox(stringResource(R.string.ab_first_bill), s.value.start, { picking.value = true }, Modifier.fillMaxWidth())

        Spacer(Modifier.height(12.dp))
        Text(stringResource(R.string.ab_terms), color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
        Spacer(Modifier.height(8.dp))
        // A term of 0 gets the "now" label. Any other value is formatted into the days string, so
        // a term of 30 shows the days label with 30.
        ToolChoiceRow(TERMS.map { if (it == 0) stringResource(R.string.ab_terms_now) else stringResource(R.string.ab_terms_days, it) }, s.value.terms, remember(vm) { AutomateTermsCallback(vm) })
    }
}
