package com.evtano.app.ui.screens.tools.gst

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.R
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.tools.ToolsRepository
import com.evtano.app.utils.AppNotice
import com.evtano.app.utils.export.ReportExport
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * E-way bill for one bill: loads what the server knows, exports the portal JSON,
 * saves a number typed in by hand, and cancels or clears after confirmation.
 */
@HiltViewModel
class EwayBillViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val tools: ToolsRepository,
    @ApplicationContext private val context: Context,
) : ViewModel() {
    /**
     * The bill id comes from the navigation arguments, and checkNotNull throws at construction if
     * it is missing, so every request path below can use it without a null check.
     */
    private val id: String = checkNotNull(savedStateHandle["id"])

    /**
     * update applies each change as a copy of the current EwayState, so methods that touch
     * different fields do not overwrite one another.
     */
    val state = MutableStateFlow(EwayState())

    init { load() }

    fun load() = viewModelScope.launch {
        // A null from serverCall counts as failure, so only loading is cleared and the values
        // already shown stay as they were.
        val j = serverCall { tools.get("eway/$id") } ?: run {
            state.update { it.copy(loading = false) }; return@launch
        }
        // A missing "w" object becomes an empty one, so each form field below falls back to its
        // default instead of failing.
        val w = j.optJSONObject("w") ?: JSONObject()
        state.update {
            // An absent problems array has length 0 and gives an empty list, so getJSONArray is
            // only reached when the array exists; a doc date that is blank or not in ISO
            // yyyy-MM-dd form leaves docDate null.
            it.copy(
                loading = false,
                eligible = j.optBoolean("eligible", true),
                status = j.optString("status", "none"),
                number = j.optJSONObject("bill")?.optString("number") ?: "",
                problems = (0 until (j.optJSONArray("problems")?.length() ?: 0))
                    .map { i -> j.getJSONArray("problems").optString(i) },
                // prefill the export form from what the server last saved
                form = EwayForm(
                    subSupply = w.s("sub_supply_type").ifBlank { "1" },
                    subSupplyDesc = w.s("sub_supply_desc"),
                    mode = w.s("trans_mode").ifBlank { "1" },
                    vehicleNo = w.s("vehicle_no"),
                    vehicleType = w.s("vehicle_type").ifBlank { "R" },
                    transporterId = w.s("transporter_id"),
                    transporterName = w.s("transporter_name"),
                    docNo = w.s("trans_doc_no"),
                    docDate = w.s("trans_doc_date").takeIf { s -> s.isNotBlank() }
                        ?.let { s -> runCatching { LocalDate.parse(s) }.getOrNull() },
                    distance = w.optInt("distance", 0).toString(),
                ),
                subSupply = pairs(j.optJSONObject("sub_supply")),
                modes = pairs(j.optJSONObject("modes")),
                ewbNo = w.s("ewb_no"),
                ewbDate = w.s("ewb_date"),
                validUpto = w.s("valid_upto"),
                cancelReason = w.s("cancel_reason"),
            )
        }
    }

    /**
     * The caller changes any form fields in one step, for example edit { it.copy(vehicleNo = v) }.
     */
    fun edit(block: (EwayForm) -> EwayForm) = state.update { it.copy(form = block(it.form)) }

    /** Only the non-null arguments replace the typed values; the number keeps at most 12 digits. */
    fun typed(ewb: String? = null, date: String? = null, valid: String? = null) = state.update {
        // For example, typed(ewb = "1234-5678-9012-34") stores "123456789012" and leaves the date
        // and validity as they were.
        it.copy(
            typedEwb = ewb?.filter(Char::isDigit)?.take(12) ?: it.typedEwb,
            typedDate = date ?: it.typedDate,
            typedValid = valid ?: it.typedValid,
        )
    }

    /**
     * Holds the action name that cancelOrClear will post, or null to dismiss the prompt.
     */
    fun confirm(what: String?) = state.update { it.copy(confirm = what) }

    private fun busy(on: Boolean) = state.update { it.copy(busy = on) }

    fun json() = viewModelScope.launch {
        val s = state.value
        val form = s.form
        // The body is built from the current form, so any edits must come first; a distance that
        // is not a whole number is sent as 0, and a missing date as an empty string.
        val body = JSONObject()
            .put("sub_supply_type", form.subSupply).put("sub_supply_desc", form.subSupplyDesc)
            .put("trans_mode", form.mode).put("vehicle_no", form.vehicleNo)
            .put("vehicle_type", form.vehicleType)
            .put("transporter_id", form.transporterId).put("transporter_name", form.transporterName)
            .put("trans_doc_no", form.docNo)
            .put("trans_doc_date", form.docDate?.toString() ?: "")
            .put("distance", form.distance.toIntOrNull() ?: 0)

        // busy covers only the server call, so it is already cleared while the file is being
        // shared.
        busy(true)
        val file = serverCall { tools.saveFile(tools.post("eway/$id/json", body)) }
        busy(false)
        file?.let {
            // runCatching swallows sharing failures, so the reload below still runs.
            runCatching { ReportExport.share(context, it) }
        }
        load()
    }

    fun saveNumber() = viewModelScope.launch {
        val s = state.value
        // Only a full 12-digit number is sent; a shorter one returns with no request and no
        // notice.
        if (s.typedEwb.length != 12) return@launch
        busy(true)
        // The snapshot s taken before the call is what gets sent, and a non-null result counts as
        // success.
        val ok = serverCall {
            tools.post("eway/$id/save", JSONObject()
                .put("ewb_no", s.typedEwb).put("ewb_date", s.typedDate).put("valid_upto", s.typedValid), true)
        } != null
        busy(false)
        if (ok) {
            // Typed fields are cleared only on success, so a failed save keeps the input for
            // another try.
            state.update { it.copy(typedEwb = "", typedDate = "", typedValid = "") }
            AppNotice.show(R.string.ew_saved)
            load()
        }
    }

    fun cancelOrClear() = viewModelScope.launch {
        // The pending name becomes the last path segment, so a pending "cancel" posts to
        // eway/{id}/cancel; if nothing is pending, the call does nothing.
        val what = state.value.confirm ?: return@launch
        // Clearing confirm first means a repeated call finds nothing pending and returns.
        confirm(null)
        busy(true)
        // The result is ignored, since the load below shows the server's status either way.
        serverCall { tools.post("eway/$id/$what", JSONObject(), true) }
        busy(false)
        load()
    }

    // optString turns a JSON null into "null"; report it as an empty string instead
    private fun JSONObject.s(key: String) = if (isNull(key)) "" else optString(key, "")

    /**
     * Each key becomes a pair with its string value, and a null object gives an empty list.
     */
    private fun pairs(o: JSONObject?): List<Pair<String, String>> =
        o?.let { obj -> obj.keys().asSequence().map { k -> k to obj.optString(k) }.toList() } ?: emptyList()
}
