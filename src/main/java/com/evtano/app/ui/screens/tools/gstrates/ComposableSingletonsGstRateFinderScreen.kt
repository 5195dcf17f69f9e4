/*
 * Defines two fixed composable item bodies for a lazy list, using a LazyItemScope receiver so they
 * can be passed straight to an item. One is a centered caption line and the other a hint. Both
 * read their text from string resources, so they only run inside composition.
 */
package com.evtano.app.ui.screens.tools.gstrates

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtano.app.R
import com.evtano.app.ui.screens.tools.ToolHint
import com.evtano.app.ui.theme.textTertiary

/**
 * Caption row that spans the full width, drawn small and muted so it reads as secondary to the hit
 * rows.
 */
internal val moreHitsItem: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = stringResource(R.string.gr_more_hits),
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        color = textTertiary,
        fontSize = 12.sp,
        textAlign = TextAlign.Center,
    )
}

/**
 * Passes the localized note to ToolHint and adds no layout of its own.
 */
internal val noteItem: @Composable LazyItemScope.() -> Unit = {
    ToolHint(stringResource(R.string.gr_note))
}
