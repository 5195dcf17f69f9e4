/*
 * Lists the GST report tabs, each tied to the string resource for its label.
 */
package com.evtano.app.ui.screens.gst

import androidx.annotation.StringRes
import com.evtano.app.R

enum class GstTab(@StringRes val label: Int) { GSTR1(R.string.tab_gstr1), GSTR3B(R.string.tab_3b), HSN(R.string.tab_hsn), B2B(R.string.tab_b2b), B2C(R.string.tab_b2c) }
