package com.evtano.app.ui.screens.gst

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.evtano.app.R
import com.evtano.app.ui.components.EmptyState

/**
 * Same arguments as GstEmptyB2bItem. Edit both together so the two empty invoice lists stay
 * consistent.
 */
internal val GstEmptyB2cItem: @Composable (LazyItemScope.() -> Unit) = {
                    EmptyState(
                        title    = stringResource(R.string.no_gst_invoices),
                        message  = "",
                    )
                }
