package com.evtano.app.ui.screens.tools.recurring

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.evtano.app.R
import com.evtano.app.ui.components.EmptyState
import com.evtano.app.ui.screens.tools.ToolHint
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.primaryTeal

/**
 * Shared composable lambdas used by the automated-bills screen.
 */
internal object ComposableSingletonsAutomatedBillsKt {

    /** Hint explaining how automated bills work. */
    internal val lambda1676894175: @Composable LazyItemScope.() -> Unit = {
        ToolHint(stringResource(R.string.ab_how))
    }

    /** Empty state shown when there are no bills. */
    internal val lambda2132058982: @Composable LazyItemScope.() -> Unit = {
        EmptyState(
            title = stringResource(R.string.ab_empty),
            message = ""
        )
    }

    /** Cancel button label. */
    internal val lambda1972087674: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cancel))
    }

    /** Run-now button label. */
    internal val lambda103109284: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.ab_run),
            color = primaryTeal,
            fontWeight = FontWeight.SemiBold
        )
    }

    /** Delete button label. */
    internal val lambda1369169309: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.ab_delete),
            color = danger,
            fontWeight = FontWeight.SemiBold
        )
    }
}
