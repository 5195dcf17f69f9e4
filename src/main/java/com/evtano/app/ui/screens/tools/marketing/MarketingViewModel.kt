/*
 * Runs the marketing tools screen. It loads marketing data from the tools repository and keeps the
 * chosen channel, template, audience, numbers, photo and a separate map of field values for SMS
 * and for WhatsApp. Each user action replaces the whole MarketingUiState through _state.update,
 * and the screen reads it from the read-only state flow. Buying credits stores the returned order
 * id so checkOrder can later ask for its status, and a success reloads the data quietly. send
 * takes one snapshot of the state, builds the request from it, then posts it in a coroutine, with
 * the WhatsApp photo when one is set.
 */
package com.evtano.app.ui.screens.tools.marketing

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.R
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.tools.ToolsRepository
import com.evtano.app.utils.AppNotice
import com.evtano.app.utils.Photos
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.json.JSONObject

@HiltViewModel
class MarketingViewModel @Inject constructor(
    private val tools: ToolsRepository,
    @ApplicationContext private val context: Context,
) : ViewModel() {

    private val _state = MutableStateFlow(MarketingUiState())
    val state: StateFlow<MarketingUiState> = _state.asStateFlow()
    /** طلب شحن قيد الدفع؛ يُفحص عبر checkOrder. */
    private var pendingOrder: String? = null

    init {
        load()
    }

    /**
     * A quiet reload leaves the loading and failed flags untouched and catches any exception
     * itself, ending with null data instead of going through serverCall.
     */
    fun load(quiet: Boolean = false) {
        if (!quiet) _state.update { it.copy(loading = true, failed = false) }
        viewModelScope.launch {
            val data = if (quiet) {
                runCatching { MarketingData.of(tools.get("marketing")) }.getOrNull()
            } else {
                serverCall { MarketingData.of(tools.get("marketing")) }
            }
            _state.update {
                // failed is set only when nothing was loaded before, so a failed refresh keeps
                // showing the older data.
                if (data == null) return@update it.copy(loading = false, failed = it.data == null)
                // The current SMS template is kept if it still exists in the new data. Otherwise
                // the first ready template is picked, then the first template, and null if the
                // list is empty.
                val smsKey = it.smsKey?.takeIf { k -> data.sms.any { t -> t.key == k } }
                    ?: data.sms.firstOrNull { t -> t.ready }?.key ?: data.sms.firstOrNull()?.key
                val waKey = it.waKey?.takeIf { k -> data.wa.any { t -> t.key == k } }
                    ?: data.wa.firstOrNull()?.key
                // اسم المتجر يُعبّأ تلقائياً مرةً واحدة فقط:
                // بعد ذلك يعدّله التاجر وينتقل معه مع كل رسالة.
                val smsValues = if ("shop" in it.smsValues) it.smsValues
                    else it.smsValues + ("shop" to data.shop.take(40))
                // For WhatsApp, the default shop name is cut to the shop field's max from
                // waFields, or 40 if there is none. For example, a 50-character name with a max of
                // 30 keeps 30 characters.
                val waValues = if ("shop" in it.waValues) it.waValues
                    else it.waValues + ("shop" to data.shop.take(data.waFields["shop"]?.max ?: 40))
                it.copy(
                    loading = false, failed = false, data = data,
                    smsKey = smsKey, waKey = waKey,
                    smsValues = smsValues, waValues = waValues,
                )
            }
        }
    }

    fun channel(c: MkChannel) = _state.update { it.copy(channel = c) }
    fun template(key: String) = _state.update {
        if (it.isSms) it.copy(smsKey = key) else it.copy(waKey = key)
    }
    fun audience(a: String) = _state.update { it.copy(audience = a) }

    /** إدخال مرن: يقبل أي طريقة كتابة، ونُظّف بصمت هنا. */
    fun numbers(v: String) = _state.update {
        // Only digits, spaces, commas, semicolons, plus signs and newlines are kept, up to 20000
        // characters. For example, "+20-100x" becomes "+20100".
        it.copy(numbers = v.filter { c -> c.isDigit() || c in " ,;+\n" }.take(20000))
    }

    fun showPacks(on: Boolean) = _state.update { it.copy(showPacks = on) }

    fun pickPhoto(uri: Uri) {
        viewModelScope.launch {
            // The photo is copied on the IO dispatcher. If the copy fails, an error notice is
            // shown and the state is not changed.
            val path = runCatching { withContext(Dispatchers.IO) { Photos.save(context, uri, "mkt") } }.getOrNull()
                ?: return@launch AppNotice.showError(context.getString(R.string.mk_photo_failed))
            // The old photo is deleted only after the new one has been saved, so a failed pick
            // keeps the current photo.
            _state.value.photo.ifBlank { null }?.let { Photos.delete(context, it) }
            _state.update { it.copy(photo = path) }
        }
    }

    fun removePhoto() {
        _state.value.photo.ifBlank { null }?.let { Photos.delete(context, it) }
        _state.update { it.copy(photo = "") }
    }

    fun buy(pack: String, open: (JSONObject) -> Unit) {
        viewModelScope.launch {
            _state.update { it.copy(sending = true) }
            val r = serverCall { tools.post("credits/$pack") }
            _state.update { it.copy(sending = false) }
            // Only a non-blank payment_url counts as success, so r cannot be null inside the if.
            // The order is then remembered and the full response is passed to open.
            val url = r?.optString("payment_url").orEmpty()
            if (url.isNotBlank()) { pendingOrder = r?.optString("order"); open(r!!) }
        }
    }

    /** عند العودة من الدفع: إن وُجد طلب قيد السداد نسأل عن مصيره بهدوء. */
    fun checkOrder() {
        val o = pendingOrder ?: return
        viewModelScope.launch {
            // If the request fails, pendingOrder stays set, so the next call asks again. Any
            // status other than success or failed keeps the order pending.
            val r = runCatching { tools.get("credits/$o") }.getOrNull() ?: return@launch
            when (r.optString("status")) {
                "success" -> { pendingOrder = null; AppNotice.show(R.string.mk_buy_done); load(true) }
                "failed" -> pendingOrder = null
                else -> AppNotice.show(R.string.mk_buy_pending)
            }
        }
    }

    fun value(field: String, raw: String) {
        _state.update {
            // Number fields keep only digits, and other fields turn newlines into spaces. The
            // result is then clipped to fieldMax and stored in the map of the active channel.
            val v = if (it.fieldType(field) == "number") raw.filter { c -> c.isDigit() }
                else raw.replace("\n", " ")
            val clipped = v.take(it.fieldMax(field))
            if (it.isSms) it.copy(smsValues = it.smsValues + (field to clipped))
            else it.copy(waValues = it.waValues + (field to clipped))
        }
    }

    /**
     * The confirmation opens only when blockReason is null.
     */
    fun askSend(on: Boolean) =
        _state.update { it.copy(confirm = on && it.blockReason == null) }

    fun send() {
        val s = _state.value
        val t = s.template ?: return
        // Setting sending before the launch makes a second tap return here and not send twice.
        if (s.blockReason != null || s.sending) return
        _state.update { it.copy(sending = true, confirm = false) }
        val base = JSONObject().put("audience", s.audience)
        if (s.audience == "custom") base.put("numbers", validNumbers(s.numbers).joinToString(","))
        val (path, photo) = when {
            s.isSms -> {
                base.put("template_key", t.key)
                // فارغ = اسم المتجر من البيانات.
                val shop = s.smsValues["shop"].orEmpty().trim().ifBlank { s.data?.shop ?: "" }
                base.put("shop", shop)
                t.fields.forEach { f ->
                    val v = s.smsValues[f].orEmpty().trim()
                    // percent is sent as an integer, and text that is not a number becomes 0. shop
                    // is skipped because it was already put.
                    if (f == "percent") base.put(f, v.toIntOrNull() ?: 0)
                    else if (f != "shop") base.put(f, v)
                }
                "marketing/sms" to null
            }
            else -> {
                val f = JSONObject()
                // The phone field is never sent in the WhatsApp field object.
                t.fields.filter { it != "phone" }.forEach { f.put(it, s.waValues[it].orEmpty().trim()) }
                base.put("wa_template", t.key).put("f", f)
                "marketing/wa" to s.photo.ifBlank { null }?.let { Photos.file(context, it) }
            }
        }
        viewModelScope.launch {
            val ok = serverCall {
                if (photo == null) tools.post(path, base)
                else tools.postFiles(path, buildMap {
                    put("audience", s.audience)
                    put("wa_template", t.key)
                    if (s.audience == "custom") put("numbers", validNumbers(s.numbers).joinToString(","))
                    t.fields.filter { it != "phone" }.forEach { f -> put("f[$f]", s.waValues[f].orEmpty().trim()) }
                }, mapOf("photo" to photo))
            } != null
            _state.update { it.copy(sending = false) }
            if (ok) { AppNotice.show(R.string.mk_sent); load(true) }
        }
    }
}
