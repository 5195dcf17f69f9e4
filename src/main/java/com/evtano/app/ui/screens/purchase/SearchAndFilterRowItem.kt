/*
 * Places the search field and the date-filter button side by side as one lazy-list item. The field
 * shows state.query and sends typed text out through onQueryChange, so the text changes only after
 * the caller supplies a new state. The button opens nothing itself; it raises the shared
 * showFilter flag for the caller to act on.
 */
package com.evtano.app.ui.screens.purchase

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.evtano.app.R
import com.evtano.app.ui.components.FilterButton
import com.evtano.app.ui.components.SearchField
import com.evtano.app.ui.theme.Dimens

private class SearchAndFilterRowItem(
    private val state: PurchaseUiState,
    private val onQueryChange: (String) -> Unit,
    private val showFilter: MutableState<Boolean>,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Dimens.pagePadding)
                    .padding(top = Dimens.sectionGap),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the field all the row width left after the spacer and button take
            // their natural sizes.
            SearchField(
                value = state.query,
                onValueChange = onQueryChange,
                placeholder = stringResource(R.string.purchase_search_hint),
                modifier = Modifier.weight(1f),
            )
            Spacer(Modifier.width(10.dp))
            // This only ever sets the shared flag to true; clearing it is left to whoever observes
            // showFilter. The button's active look follows state.dateFilter.active.
            FilterButton(
                onClick = { showFilter.value = true },
                active = state.dateFilter.active,
            )
        }
    }
}
