package com.evtano.app.ui.screens.home

import com.evtano.app.data.repository.DashboardSummary
import com.evtano.app.data.repository.FeedRow
import com.evtano.app.data.repository.RecentActivity

/** UI state for the home screen. */
data class HomeUiState(
    val businessName: String = "",
    val businessLogo: String = "",
    val notificationCount: Int = 0,
    val summary: DashboardSummary = DashboardSummary(0.0, 0.0, 0, 0.0),
    val recent: List<RecentActivity> = emptyList(),
    /** Cash + bank on hand; null when not known. */
    val cashBank: Double? = null,
    // business switcher
    val showBusinesses: Boolean = false,
    val businesses: List<BizRow> = emptyList(),
    val switching: Boolean = false,
    // searchable, filterable, paged activity feed
    val feed: List<FeedRow> = emptyList(),
    val feedQuery: String = "",
    val feedFilter: FeedFilter = FeedFilter.ALL,
    /** Quick date filter. */
    val feedRange: FeedRange = FeedRange.LAST_365,
    val feedShown: Int = 25
)
