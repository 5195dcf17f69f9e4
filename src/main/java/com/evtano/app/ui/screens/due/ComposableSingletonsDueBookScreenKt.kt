package com.evtano.app.ui.screens.due

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Static composable lambdas used by the due book screen. */
@Suppress("MagicNumber", "ViewModelForwarding")
internal object ComposableSingletonsDueBookScreenKt {
  /**
   * One shared instance, so the list header lambda is reused across recompositions.
   */
  @JvmField val lambda1722396231: @Composable LazyItemScope.() -> Unit = { ListHeader() }
}
