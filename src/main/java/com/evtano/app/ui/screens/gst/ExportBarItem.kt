/*
 * Adapts one boolean export callback to the two actions of ExportBar inside a lazy list item,
 * passing the UI state's busy flag through.
 */
package com.evtano.app.ui.screens.gst

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.evtano.app.ui.components.ExportBar
import com.evtano.app.ui.theme.Dimens

/** The export bar: the first action exports excel, the second PDF. */
internal class ExportBarItem(
    private val state: GstUiState,
    private val onExport: (excel: Boolean) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        // The paddings stack: horizontal page padding from Dimens first, then 14 dp on the top
        // edge only.
        ExportBar(
            state.busy,
            { onExport(true) },
            { onExport(false) },
            Modifier
                .padding(horizontal = Dimens.pagePadding)
                .padding(top = 14.dp),
        )
    }
}
