/*
 * Wraps FieldsCard as a lazy-list item for one fixed MkTemplate, passing the state and forwarding
 * actions.onValue.
 */
package com.evtano.app.ui.screens.tools.marketing

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class FieldsCardItem(
    private val state: MarketingUiState,
    private val template: MkTemplate,
    private val actions: MarketingActions
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        FieldsCard(state, template, actions.onValue)
    }
}
