/*
 * Immutable screen state for godowns, holding the list, the selected godown's stock, an optional
 * form, a pending delete and transfer picks.
 */
package com.evtano.app.ui.screens.tools.godowns

/**
 * Defaults give the first render: loading, with empty data and no dialog open.
 */
data class GodownsState(
    val loading: Boolean = true,
    val enabled: Boolean = true,
    val godowns: List<Godown> = emptyList(),
    val selected: String? = null,
    val stock: List<GodownStock> = emptyList(),
    val form: GodownForm? = null,
    val busy: Boolean = false,
    val confirmDelete: Godown? = null,
    val transferTo: String? = null,
    val picked: Set<String> = emptySet(),
    val transferOpen: Boolean = false,
)
