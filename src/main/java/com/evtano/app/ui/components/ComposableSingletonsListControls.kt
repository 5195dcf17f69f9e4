/*
 * Holds two shared RowScope text lambdas that show the localized apply and cancel labels. Each
 * fits a row-scoped content slot such as a button's, and both are built once, on first use of the
 * object, then reused.
 */
package com.evtano.app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.evtano.app.R

@Suppress("Unused", "ktlint")
object `ComposableSingletons$ListControlsKt` {
  internal val `lambda$-812361498`:
      @Composable
      RowScope.() -> Unit =
    composableLambdaInstance(
      key = -812361498,
      tracked = false,
      block = @Composable { it: RowScope ->
        Text(stringResource(R.string.apply))
      },
    ) as @Composable RowScope.() -> Unit

  /**
   * This matches the apply label above except for the string resource it reads.
   */
  internal val `lambda$-689079832`:
      @Composable
      RowScope.() -> Unit =
    composableLambdaInstance(
      key = -689079832,
      tracked = false,
      block = @Composable { it: RowScope ->
        Text(stringResource(R.string.cancel))
      },
    ) as @Composable RowScope.() -> Unit
}
