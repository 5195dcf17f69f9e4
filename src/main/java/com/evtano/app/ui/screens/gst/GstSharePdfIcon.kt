/*
 * Defines reusable icon content for sharing a PDF, using the app's share icon tinted primaryTeal.
 */
package com.evtano.app.ui.screens.gst

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.evtano.app.R
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.primaryTeal

/**
 * The content description comes from a string resource, so accessibility services read the
 * locale's share-PDF label.
 */
internal val GstSharePdfIcon: @Composable (() -> Unit) = {
                                Icon(AppIcons.share, stringResource(R.string.share_pdf), tint = primaryTeal)
                            }
