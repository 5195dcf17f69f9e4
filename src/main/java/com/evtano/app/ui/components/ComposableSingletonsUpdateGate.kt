/*
 * Supplies one shared RowScope label that shows the localized upd_later string. It is built once,
 * on first use of the object, and reused wherever it is passed.
 */
package com.evtano.app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.evtano.app.R
import com.evtano.app.ui.theme.textSecondary

@Suppress("Unused", "ktlint")
object `ComposableSingletons$UpdateGateKt` {
  /**
   * The text style is fixed here at 15 sp, medium weight and the textSecondary colour, so only the
   * string changes with the locale.
   */
  internal val `lambda$-1798545120`:
      @Composable
      RowScope.() -> Unit =
    composableLambdaInstance(
      key = -1798545120,
      tracked = false,
      block = @Composable { it: RowScope
        ->
        Text(
            text = stringResource(R.string.upd_later),
            color = textSecondary,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
        )
      },
    ) as @Composable RowScope.() -> Unit
}
