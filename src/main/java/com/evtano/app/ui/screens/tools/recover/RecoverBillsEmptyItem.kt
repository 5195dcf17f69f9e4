/*
 * Renders a full-width, centred placeholder message as a lazy list item, picking its wording from
 * the deleted flag of the shared RecoverState.
 */
package com.evtano.app.ui.screens.tools.recover

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.evtano.app.R
import com.evtano.app.ui.theme.textTertiary

@Composable
internal fun LazyItemScope.RecoverBillsEmptyItem(state: State<RecoverState>) {
    // Reading state.value here subscribes this item to the State, so switching the flag recomposes
    // it with the matching message; false selects the cancelled wording.
    Text(
        text = stringResource(
            if (state.value.deleted) R.string.rb_empty_deleted
            else R.string.rb_empty_cancelled,
        ),
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 32.dp),
        style = MaterialTheme.typography.bodyMedium,
        color = textTertiary, textAlign = TextAlign.Center,
    )
}
