package com.evtano.app.ui.screens.money

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.evtano.app.R
import com.evtano.app.ui.components.SearchField

/** Party search field, rendered as one LazyColumn row. */
@Composable
private fun RecordPaymentSearchItem(form: RecordPaymentForm, model: RecordPaymentViewModel) {
    // Each keystroke goes to model.query; the field shows form.query, so the text changes only
    // once the model updates the form.
    SearchField(
        value = form.query,
        onValueChange = model::query,
        placeholder = stringResource(R.string.rp_search_party),
        modifier = Modifier.fillMaxWidth(),
    )
}
