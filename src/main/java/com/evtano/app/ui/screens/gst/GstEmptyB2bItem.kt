/*
 * Provides lazy-list item content that shows the shared empty-state component, titled by the
 * no_gst_invoices string resource.
 */
package com.evtano.app.ui.screens.gst

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.evtano.app.R
import com.evtano.app.ui.components.EmptyState

/**
 * The LazyItemScope receiver lets this lambda be passed directly as a lazy list item's content.
 */
internal val GstEmptyB2bItem: @Composable (LazyItemScope.() -> Unit) = {
                    EmptyState(
                        title       = stringResource(R.string.no_gst_invoices),
                        message     = "",
                    )
                }
