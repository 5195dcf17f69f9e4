/*
 * Provides one shared back-arrow icon lambda, created once on first use of the object. It tints
 * the icon with surface, reads its label from resources, and has no size modifier, so sizing is
 * left to Icon's default.
 */
package com.evtano.app.ui.components

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.evtano.app.R
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.surface

@Suppress("Unused", "ktlint")
object `ComposableSingletons$InAppPaymentKt` {
  internal val `lambda$78191195`:
      @Composable
      () -> Unit =
    composableLambdaInstance(
      key = 78191195,
      tracked = false,
      block = @Composable {
        Icon(
            imageVector = AppIcons.back,
            contentDescription = stringResource(R.string.cd_back),
            tint = surface,
        )
      },
    ) as @Composable () -> Unit
}
