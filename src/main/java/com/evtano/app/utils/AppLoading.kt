package com.evtano.app.utils

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * Generic app-wide loading flag for long-running work, tracked as a set of
 * operation keys.
 */
object AppLoading {
    /**
     * A set, so repeated keys collapse: two overlapping runs under one key clear the flag when the
     * first one ends.
     */
    private val keys = MutableStateFlow<Set<String>>(emptySet())

    /** Whether any keyed operation is currently in progress. */
    val active: Flow<Boolean> = keys.map { it.isNotEmpty() }

    /** Snapshot of the active operation keys. */
    val keysFlow: StateFlow<Set<String>> get() = keys

    fun set(key: String, on: Boolean) {
        // update retries on contention, so concurrent set calls never drop each other's change.
        keys.update { if (on) it + key else it - key }
    }

    /**
     * Marks [key] held for the duration of [block], releasing on success
     * and failure alike. Any exception from [block] is rethrown.
     */
    suspend fun <T> with(key: String, block: suspend () -> T): T {
        set(key, true)
        try {
            return block()
        } finally {
            set(key, false)
        }
    }
}
