/*
 * Defines two fixed text lambdas for list items on the record-payment screen: a bold titleSmall
 * heading and a smaller tertiary-coloured line.
 */
package com.evtano.app.ui.screens.money

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.evtano.app.R
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textTertiary

/**
 * The LazyItemScope receiver lets this be passed directly as item content in a LazyColumn or
 * LazyRow, and internal keeps it within the module.
 */
internal val partyLabel: @Composable LazyItemScope.() -> Unit =
    @Composable {
        Text(
            stringResource(R.string.rpay_party),
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.Bold,
            color = textPrimary,
        )
    }

internal val noBillsLabel: @Composable LazyItemScope.() -> Unit =
    @Composable {
        // The 13.sp size is fixed here instead of taken from the typography scale, though sp still
        // follows the user's font-size setting.
        Text(
            stringResource(R.string.rpay_no_bills),
            fontSize = 13.sp,
            color = textTertiary,
        )
    }
