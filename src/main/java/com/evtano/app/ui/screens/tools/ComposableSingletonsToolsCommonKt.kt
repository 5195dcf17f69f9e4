/*
 * Keeps two composable lambdas, each showing one localized text label, for row-scoped content
 * slots.
 */
package com.evtano.app.ui.screens.tools

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.evtano.app.R

// Shared button labels for the tools dialogs.
object ComposableSingletonsToolsCommonKt {
  /**
   * Resolves the cancel string during composition, following the current locale.
   */
  internal val `lambda$1495647636`: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.cancel))
  }
  /**
   * Renders the apply string the same way.
   */
  internal val `lambda$1077758934`: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.apply))
  }
}
