package com.evtano.app.ui.screens.tools.store

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.primaryTeal

/**
 * Holds the StoreScreen lambdas as single shared instances, so each recomposition passes the same
 * object and equality checks on it succeed. Anything that needs screen state cannot live here.
 */
internal object StoreScreenSingletons {
    // Item content from StoreScreen; captures nothing, so it is shared as a singleton.
    val lambda1024678170: @Composable LazyItemScope.() -> Unit = {
        androidx.compose.foundation.layout.Box(
            Modifier.size(80.dp).clip(androidx.compose.foundation.shape.CircleShape)
                .background(tealLight),
            contentAlignment = Alignment.Center
        ) {
            // A null description keeps this icon out of screen-reader output. The 40dp icon takes
            // half the width of the centered 80dp circle.
            Icon(AppIcons.store, null, tint = primaryTeal, modifier = Modifier.size(40.dp))
        }
    }

    // Item content from StoreScreen; captures nothing, so it is shared as a singleton.
    val lambda1572163793: @Composable LazyItemScope.() -> Unit = {
                EvtaNoButton("Inside the factory", AppIcons.PlayCircle, onClick = {}, variant = ButtonVariant.TEAL)
            }

    // Row content from StoreScreen; captures nothing, so it is shared as a singleton.
    val lambda625163798: @Composable RowScope.() -> Unit = {
                    CircularProgressIndicator(modifier = Modifier.size(14.dp), strokeWidth = 2.dp, color = Color.White)
                    Spacer(Modifier.width(6.dp))
                }
}
