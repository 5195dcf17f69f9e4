/*
 * Shows a ToolHint note as a lazy list item, worded for deleted or cancelled bills by
 * RecoverState.deleted.
 */
package com.evtano.app.ui.screens.tools.recover

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.evtano.app.R
import com.evtano.app.ui.screens.tools.ToolHint

@Composable
internal fun LazyItemScope.RecoverBillsHintItem(state: State<RecoverState>) {
    // The tabs set the same flag, so this note follows the selected tab.
    ToolHint(
        stringResource(
            if (state.value.deleted) R.string.rb_deleted_note
            else R.string.rb_cancelled_note,
        ),
    )
}
