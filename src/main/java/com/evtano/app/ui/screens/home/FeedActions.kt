package com.evtano.app.ui.screens.home

/** Action callbacks for the feed, bundled so they flow through as a single value. */
data class FeedActions(
    val query: (String) -> Unit = {},
    val filter: (FeedFilter) -> Unit = {},
    val range: (FeedRange) -> Unit = {},
    val more: () -> Unit = {},
    val phones: Map<String, String> = emptyMap(),
)
