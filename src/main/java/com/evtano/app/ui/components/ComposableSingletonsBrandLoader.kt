/*
 * Holds a full-screen overlay as one shared field of an object, with a receiver type that fits
 * AnimatedVisibility content. The overlay is a translucent scrim that swallows taps and centres a
 * white rounded card around BrandLoader. The field is built once, on first access to the object,
 * so every caller shares the same composable lambda instance.
 */
package com.evtano.app.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Suppress("Unused", "ktlint")
object `ComposableSingletons$BrandLoaderKt` {
  /**
   * The fixed key gives this lambda a stable identity in composition. The body never reads its
   * AnimatedVisibilityScope receiver, and the 0x66 alpha byte of the scrim colour makes it about
   * 40% opaque (102/255).
   */
  internal val `lambda$-1884585232`:
      @Composable
      AnimatedVisibilityScope.() -> Unit =
    composableLambdaInstance(
      key = -1884585232,
      tracked = false,
      block = @Composable { it: AnimatedVisibilityScope ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0x66041F1A))
                // No-op click handler keeps taps from reaching the content underneath.
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = remember { {} },
                ),
            contentAlignment = Alignment.Center,
        ) {
          // The white background is applied before the padding, so the 22 dp inset sits inside the
          // rounded fill rather than outside it.
          Box(
              modifier = Modifier
                  .background(Color.White, RoundedCornerShape(28.dp))
                  .padding(22.dp),
          ) {
            BrandLoader()
          }
        }
      },
    ) as @Composable AnimatedVisibilityScope.() -> Unit
}
