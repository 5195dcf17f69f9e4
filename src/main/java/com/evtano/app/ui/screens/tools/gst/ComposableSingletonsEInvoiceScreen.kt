/*
 * Holds fixed composable lambdas as reusable values: a save label and two cancel labels for
 * RowScope slots, an empty-list message and two hint rows for LazyItemScope items, and a back
 * icon. Each value is built once, when the object is first accessed, and takes no parameters or
 * state. Strings are read through stringResource each time a lambda composes, not when the value
 * is created.
 */
package com.evtano.app.ui.screens.tools.gst

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.evtano.app.R
import com.evtano.app.ui.screens.tools.ToolHint
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.textTertiary

@Suppress("ktlint:standard:function-naming")
object `ComposableSingletons$EInvoiceScreenKt` {
    /**
     * Teal, semibold styling sets this save label apart from the plain cancel labels.
     */
    internal val `lambda$1323283213`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.save),
            color = primaryTeal,
            fontWeight = FontWeight.SemiBold,
        )
    }

    internal val `lambda$-1572730481`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.cancel))
    }

    /**
     * Full width with centered text keeps the message centered in its list row, whatever its
     * length.
     */
    internal val `lambda$-1660561392`: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(R.string.ei_none),
            modifier = Modifier.fillMaxWidth().padding(vertical = 28.dp),
            color = textTertiary,
            textAlign = TextAlign.Center,
        )
    }

    /**
     * Horizontal page padding lines the hint up with page content; this 12dp top gap versus 10dp
     * in the seller hint is the only layout difference between the two hints.
     */
    internal val `lambda$-1269380981`: @Composable LazyItemScope.() -> Unit = {
        ToolHint(
            stringResource(R.string.ei_how),
            Modifier
                .padding(horizontal = Dimens.pagePadding)
                .padding(top = 12.dp),
        )
    }

    /**
     * A null contentDescription gives accessibility services no label from the icon itself.
     */
    internal val `lambda$-1637312670`: @Composable () -> Unit = {
        Icon(
            AppIcons.back,
            contentDescription = null,
            tint = primaryTeal,
        )
    }

    internal val `lambda$14605192`: @Composable LazyItemScope.() -> Unit = {
        ToolHint(
            stringResource(R.string.ei_seller_fix),
            Modifier
                .padding(horizontal = Dimens.pagePadding)
                .padding(top = 10.dp),
        )
    }

    internal val `lambda$-360805627`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.cancel))
    }
}
