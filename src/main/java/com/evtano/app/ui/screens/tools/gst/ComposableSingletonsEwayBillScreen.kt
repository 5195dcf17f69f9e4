/*
 * Holds one fixed composable showing the localized cancel text in a RowScope slot, built once and
 * reused wherever it is referenced.
 */
package com.evtano.app.ui.screens.tools.gst

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.evtano.app.R

@Suppress("ktlint:standard:function-naming")
object `ComposableSingletons$EwayBillScreenKt` {
    internal val `lambda$-111843538`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.cancel))
    }
}
