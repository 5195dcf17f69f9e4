/*
 * Backs a shop-creation form. The constructor seeds the form from the current auth session, and
 * each setter clamps or filters its input into an immutable state that is exposed read-only
 * through a StateFlow. gstin() debounces a GSTIN lookup that may fill in the state code, the shop
 * name and extra fields. create() validates the form, builds a JSON body from the latest state and
 * the lookup extras, and refreshes auth after a successful call. gstState records which state code
 * came from a lookup, so a later GSTIN edit clears only that one.
 */
package com.evtano.app.ui.screens.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.auth.AuthRepository
import com.evtano.app.data.books.BooksWriter
import com.evtano.app.data.books.serverCall
import com.evtano.app.utils.IndianStates
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject

@HiltViewModel
class CreateShopViewModel @Inject constructor(
    private val writer: BooksWriter,
    private val auth: AuthRepository,
) : ViewModel() {

    private val ui: MutableStateFlow<CreateShopState>
    val state: StateFlow<CreateShopState>

    private var lookup: Job? = null
    private var gstState: String? = null

    init {
        val account = auth.session.value?.account
        // Keeps only the last ten digits, so "+91 98765 43210" becomes "9876543210" and the
        // country prefix is dropped.
        val phone = account?.phone.orEmpty().filter { it.isDigit() }.takeLast(10)
        // The account name seeds the owner unless it is only the phone
        // number; synthetic login e-mails are not used.
        val realEmail = account?.email.orEmpty()
            .takeIf { !it.endsWith("@users.storefront.example") }.orEmpty()
        val seed = CreateShopState(
            owner = account?.name.orEmpty().takeIf {
                // A name whose digits equal the phone, such as "98765 43210" with that phone,
                // leaves the owner empty.
                it.isNotBlank() && !(phone.isNotBlank() && it.filter { c -> c.isDigit() } == phone)
            }.orEmpty(),
            phone = phone,
            email = realEmail,
        )
        ui = MutableStateFlow(seed)
        state = ui
    }

    fun name(v: String) = ui.update { it.copy(name = v.take(200)) }
    fun owner(v: String) = ui.update { it.copy(owner = v.take(120)) }
    fun phone(v: String) = ui.update { it.copy(phone = v.filter(Char::isDigit).take(10)) }
    fun email(v: String) = ui.update { it.copy(email = v.trim().take(200)) }
    fun type(i: Int) = ui.update { it.copy(type = i) }
    fun stateCode(code: String) = ui.update { it.copy(stateCode = code) }

    fun gstin(v: String) {
        // For example, "22aa bb-1" becomes "22AABB1", capped at 15 characters.
        val g = v.uppercase().filter { it.isLetterOrDigit() }.take(15)
        ui.update {
            it.copy(
                gstin = g, gstNote = null, gstBad = false, extra = HashMap(),
                stateCode = if (it.stateCode == gstState) "" else it.stateCode,
            )
        }
        gstState = null
        // Cancelling the pending lookup stops a reply for an older GSTIN from overwriting newer
        // input.
        lookup?.cancel()
        if (g.length != 15) return // a partial entry clears the status line
        lookup = viewModelScope.launch {
            delay(350) // debounce
            ui.update { it.copy(gstNote = CHECKING) }
            // Any thrown error counts the same as an invalid result.
            val r = runCatching { writer.lookupGstin(g) }.getOrNull()
            // runCatching also catches cancellation, so this check stops a cancelled lookup from
            // writing its result.
            ensureActive()
            if (r == null || !r.optBoolean("valid")) {
                // an invalid GSTIN is flagged at entry, not at submit
                ui.update { it.copy(gstNote = INVALID, gstBad = true) }
                return@launch
            }
            val d = r.optJSONObject("api_data")
            val extra = HashMap<String, String>()
            // Only meaningful values are carried over.
            fun keep(k: String, v: String?) {
                // Also skips the text "null", which optString returns for JSON null values.
                if (v != null && v.isNotBlank() && v != "null") extra[k] = v
            }
            keep("pan", r.optString("pan"))
            // gst_type is "regular" whenever the lookup reports the GSTIN as valid.
            keep("gst_type", "regular")
            if (d != null) {
                keep("legal_name", d.optString("name"))
                keep("city", d.optString("billing_city"))
                keep("pincode", d.optString("billing_pincode"))
                keep("address_line1", d.optString("billing_address_line1"))
                keep("address_line2", d.optString("billing_address_line2"))
            }
            // The looked-up business name fills the shop name only when it is empty.
            val biz = d?.let { it.optString("company_name").takeIf { c -> c.isNotBlank() && c != "null" } }
                ?: d?.let { it.optString("name").takeIf { n -> n.isNotBlank() && n != "null" } }
            gstState = r.optString("state_code").takeIf { it.isNotBlank() }
            ui.update {
                it.copy(
                    gstBad = false,
                    extra = extra,
                    stateCode = r.optString("state_code").ifBlank { it.stateCode },
                    name = if (it.name.isBlank() && biz != null) biz else it.name,
                    gstNote = buildString {
                        append("✓ ")
                        append(listOfNotNull(biz, r.optString("state").takeIf { s -> s.isNotBlank() }).joinToString(" · "))
                    },
                )
            }
        }
    }

    fun create() {
        val s = ui.value
        // While a request is running, further taps are ignored.
        if (s.busy) return
        if (s.name.isBlank() || s.owner.isBlank()) {
            ui.update { it.copy(showErrors = true) } // flag the missing mandatory fields
            return
        }
        viewModelScope.launch {
            // The body is built from s, the snapshot taken when create() was called.
            ui.update { it.copy(busy = true) }
            val body = JSONObject().apply {
                put("name", s.name.trim())
                put("owner_name", s.owner.trim())
                // Blank optional fields are passed as null, which leaves them out of the JSON
                // body.
                put("phone", s.phone.takeIf { it.isNotBlank() })
                put("email", s.email.takeIf { it.isNotBlank() })
                // type indexes BUSINESS_TYPES, and the first element of that entry is sent.
                put("business_type", BUSINESS_TYPES[s.type].first)
                put("country", "India")
                put("state_code", s.stateCode.takeIf { it.isNotBlank() })
                put("state", IndianStates.byCode(s.stateCode)?.name)
                put("gstin", s.gstin.takeIf { it.length == 15 })
                // Lookup extras are merged last into the same body.
                s.extra.forEach { (k, v) -> put(k, v) }
            }
            // A null result counts as failure: auth is not refreshed and created stays false,
            // while busy is cleared in both cases.
            val created = serverCall { writer.createShop(body) }
            if (created != null) auth.refresh()
            ui.update { it.copy(busy = false, created = created != null) }
        }
    }

    fun logout() {
        viewModelScope.launch { auth.logout() }
    }

    companion object {
        /**
         * Status-line values kept apart from the "✓" success note.
         */
        const val CHECKING = "…checking"
        const val INVALID = "…invalid"
    }
}
