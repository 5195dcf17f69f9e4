/*
 * Delegates straight to ForYouCard, passing the route callback through unchanged.
 */
package com.evtano.app.ui.screens.more

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.MoreForYouSection(onRoute: (String) -> Unit) {
    ForYouCard(onRoute)
}
