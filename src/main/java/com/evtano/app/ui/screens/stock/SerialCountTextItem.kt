/*
 * Shows a one-line caption that counts the in-stock and sold serials held in ItemDetailUiState,
 * styled as small secondary text under the page padding.
 */
package com.evtano.app.ui.screens.stock

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.evtano.app.R
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.textSecondary

internal class SerialCountTextItem(private val state: ItemDetailUiState) {

    /**
     * Both counts walk the whole serials list on every recomposition, and an empty list gives 0
     * and 0. For example, three serials with inStock true, true and false fill the caption with 2
     * and 1.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // In-stock and sold serial counts
        Text(
            text = stringResource(
                R.string.it_imei_count,
                state.serials.count { it.inStock },
                state.serials.count { !it.inStock },
            ),
            modifier = Modifier
                .padding(horizontal = Dimens.pagePadding)
                .padding(bottom = 4.dp),
            style = MaterialTheme.typography.bodySmall,
            color = textSecondary,
        )
    }
}
