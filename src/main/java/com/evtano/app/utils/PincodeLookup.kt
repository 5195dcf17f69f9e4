/*
 * Turns a six-digit PIN code into district, state, a canonical state code and post-office names by
 * fetching JSON from the lookup service on the IO dispatcher. lookup checks the PIN, reads the
 * whole body, and checks the first array element's Status and PostOffice list before building
 * PincodeInfo. matchState maps the free-text state onto IndianStates, comparing names through
 * norm. A bad PIN, a non-success reply, or any network or parsing exception yields null instead of
 * throwing.
 */
package com.evtano.app.utils

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

/** Resolves an Indian PIN code to details via the public api.postalpincode.in. */
object PincodeLookup {

    suspend fun lookup(pin: String): PincodeInfo? = withContext(Dispatchers.IO) {
        // Rejects anything but exactly six digits before any connection is opened, so "56001" or
        // "56001a" returns null.
        if (pin.length != 6 || !pin.all { it.isDigit() }) return@withContext null
        runCatching {
            // The lookup service's address is a setting, so runs and tests can point it at this machine.
            val conn = URL(System.getProperty("evtano.pincode.base", "https://api.postalpincode.in") + "/pincode/$pin")
                .openConnection() as HttpURLConnection
            conn.connectTimeout = 8000
            conn.readTimeout = 8000
            conn.setRequestProperty("Accept", "application/json")
            // The finally disconnects even when reading fails; an HTTP error status makes
            // inputStream throw, which runCatching turns into null.
            val text = try { conn.inputStream.bufferedReader().use { it.readText() } } finally { conn.disconnect() }

            val root = JSONArray(text).optJSONObject(0) ?: return@runCatching null
            if (root.optString("Status") != "Success") return@runCatching null
            val po = root.optJSONArray("PostOffice")
            if (po == null || po.length() == 0) return@runCatching null

            // District and state come from the first post office only, while areas gathers every
            // office's name.
            val first = po.getJSONObject(0)
            val stateName = first.optString("State").trim()
            // Blank names are dropped and repeats removed, keeping first-seen order.
            val offices = (0 until po.length()).map { po.getJSONObject(it).optString("Name").trim() }
            PincodeInfo(
                district = first.optString("District").trim(),
                state = stateName,
                stateCode = matchState(stateName)?.code,
                areas = offices.filter { it.isNotEmpty() }.distinct()
            )
        }.getOrNull()
    }

    // Fuzzy-matches the PIN's state text to one of our canonical states.
    private fun matchState(name: String): IndianState? {
        // An exact normalised match wins; otherwise the first state whose normalised name
        // contains, or is contained in, the input is taken. The order of IndianStates.all
        // therefore settles ties, and an empty input matches the first entry.
        val n = norm(name)
        return IndianStates.all.firstOrNull { norm(it.name) == n }
            ?: IndianStates.all.firstOrNull { val s = norm(it.name); n.contains(s) || s.contains(n) }
    }

    /**
     * Lowercases the text, turns & into "and", then strips everything outside a–z, so "Jammu &
     * Kashmir" becomes "jammuandkashmir".
     */
    private fun norm(s: String) = s.lowercase().replace("&", "and").replace(Regex("[^a-z]"), "")
}
