/*
 * Immutable pairing of one dashboard summary with a list of recent activity entries.
 */
package com.evtano.app.data.repository

data class DashboardData(
    val summary: DashboardSummary,
    val recent: List<RecentActivity>,
)
