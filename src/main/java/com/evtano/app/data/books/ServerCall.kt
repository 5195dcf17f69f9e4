package com.evtano.app.data.books

import com.evtano.app.R
import com.evtano.app.data.remote.BillKoroApi
import com.evtano.app.utils.AppNotice

/**
 * Runs a server call and never fails silently:
 *  - `null` plus the error message as a notice when the server reports an error;
 *  - `null` plus a "no internet" notice when the server is unreachable.
 * Callers treat `null` as "didn't complete".
 */
suspend fun <T> serverCall(block: suspend () -> T): T? = try {
    // Only these two exception types are caught; anything else thrown by block reaches the caller.
    block()
} catch (e: BillKoroApi.ApiException) {
    // A null exception message still shows a notice, reading "Error".
    AppNotice.showError(e.message ?: "Error")
    null
} catch (e: BillKoroApi.NetworkException) {
    AppNotice.show(R.string.no_internet)
    null
}
