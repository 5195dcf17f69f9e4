/*
 * Renders the photo section of the marketing list as a lazy-list item. It draws a card holding a
 * PhotoPickRow that shows state.photo and sends pick and remove taps to actions.onPhoto and
 * actions.onRemovePhoto. State and actions are captured at construction, so callers only invoke it
 * inside a LazyItemScope.
 */
package com.evtano.app.ui.screens.tools.marketing

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.PhotoPickRow
import com.evtano.app.ui.theme.Dimens

internal class AppCardItem(
    private val state: MarketingUiState,
    private val actions: MarketingActions
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // The card uses the shared page padding horizontally, plus a further 10dp of space above
        // it.
        AppCard(
            modifier = Modifier
                .padding(horizontal = Dimens.pagePadding)
                .padding(top = 10.dp),
            padding = Dimens.cardPadding
        ) {
            PhotoPickRow(
                label = stringResource(R.string.mk_photo),
                photo = state.photo,
                onPick = actions.onPhoto,
                onRemove = actions.onRemovePhoto,
                supportingText = stringResource(R.string.mk_photo_hint)
            )
        }
    }
}
