/*
 * Immutable sync-status record; its defaults describe an idle state with no error.
 */
package com.evtano.app.data.books

data class BooksState(
    val syncing: Boolean = false,
    val lastSync: Long = 0L,
    val noBusiness: Boolean = false,
    val error: String? = null,
)
