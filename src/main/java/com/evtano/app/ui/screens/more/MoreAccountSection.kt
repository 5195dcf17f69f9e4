/*
 * Draws the account group of the More screen as one FlatGroup of seven item-icon pairs. The lambda
 * that picks trailing text reads the current language from state.prefs, so the row shows the name
 * returned by languageName.
 */
package com.evtano.app.ui.screens.more

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.evtano.app.ui.theme.AppIcons

@Composable
internal fun LazyItemScope.MoreAccountSection(state: MoreUiState, onItem: (MoreItem) -> Unit) {
    // remember is keyed on the whole MoreUiState data class, so a new lambda is built only when
    // the state compares unequal to the one before.
    FlatGroup(
        listOf(
            MoreItem.GST_RATES to AppIcons.search,
            MoreItem.BACKUP to AppIcons.restore,
            MoreItem.CLOUD_SYNC to AppIcons.backup,
            MoreItem.LANGUAGE to AppIcons.language,
            MoreItem.PRIVACY to AppIcons.Privacy,
            MoreItem.DELETE_ACCOUNT to AppIcons.delete,
            MoreItem.LOGOUT to AppIcons.Logout,
        ),
        onItem,
        // Only the language row shows trailing text: the current language's name.
        remember(state) {
            { item: MoreItem ->
                if (item == MoreItem.LANGUAGE) languageName(state.prefs.language) else null
            }
        },
    )
}
