/*
 * Keeps four shared composable lambdas as fields of one object: a bell icon for a box scope, back
 * and profile icons with no receiver, and an empty column-scope block. Each field is created once,
 * when the object is first used, and is reused after that. Each icon reads its accessibility label
 * from string resources during composition, so the label follows the current locale.
 */
package com.evtano.app.ui.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.evtano.app.R
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface

@Suppress("Unused", "ktlint")
object `ComposableSingletons$EvtaNoHeaderKt` {
  /**
   * The bell is sized at 26 dp and tinted with surface, the same tint the back icon uses.
   */
  internal val `lambda$1849939697`:
      @Composable
      BoxScope.() -> Unit =
    composableLambdaInstance(
      key = 1849939697,
      tracked = false,
      block = @Composable { it: BoxScope ->
        Icon(
            imageVector = AppIcons.bell,
            contentDescription = stringResource(R.string.cd_notifications),
            modifier = Modifier.size(26.dp),
            tint = surface,
        )
      },
    ) as @Composable BoxScope.() -> Unit

  internal val `lambda$314020975`:
      @Composable
      () -> Unit =
    composableLambdaInstance(
      key = 314020975,
      tracked = false,
      block = @Composable {
        Icon(
            imageVector = AppIcons.back,
            contentDescription = stringResource(R.string.cd_back),
            modifier = Modifier.size(28.dp),
            tint = surface,
        )
      },
    ) as @Composable () -> Unit

  /**
   * Only this icon uses primaryTeal and the smallest size of the three, 24 dp.
   */
  internal val `lambda$-883166607`:
      @Composable
      () -> Unit =
    composableLambdaInstance(
      key = -883166607,
      tracked = false,
      block = @Composable {
        Icon(
            imageVector = AppIcons.profile,
            contentDescription = stringResource(R.string.cd_profile),
            modifier = Modifier.size(24.dp),
            tint = primaryTeal,
        )
      },
    ) as @Composable () -> Unit

  /**
   * The block emits no UI, so any ColumnScope slot given this lambda renders nothing.
   */
  internal val `lambda$-1769955723`:
      @Composable
      ColumnScope.() -> Unit =
    composableLambdaInstance(
      key = -1769955723,
      tracked = false,
      block = @Composable { it: ColumnScope ->
      },
    ) as @Composable ColumnScope.() -> Unit
}
