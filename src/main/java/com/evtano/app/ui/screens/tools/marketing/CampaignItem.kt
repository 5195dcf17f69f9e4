package com.evtano.app.ui.screens.tools.marketing

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Row content for the campaign at index [i] of the past-campaigns list. */
internal fun campaignItem(d: MarketingData): @Composable LazyItemScope.(Int) -> Unit = { i ->
    CampaignRow(d.campaigns[i])
}
