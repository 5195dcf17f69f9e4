package com.evtano.app.ui.components

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.data.remote.BillKoroApi
import com.evtano.app.utils.AppLocale
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Checks the version endpoint when created. If a newer version is advertised, or the
 * installed one is below min_code (forced update), exposes an [UpdateOffer].
 * Network failures are ignored.
 */
@HiltViewModel
class UpdateViewModel @Inject constructor(
    private val api: BillKoroApi,
    @ApplicationContext private val context: Context,
) : ViewModel() {

    val offer = MutableStateFlow<UpdateOffer?>(null)
    private val sp = context.getSharedPreferences("billkoro_prefs", Context.MODE_PRIVATE)

    init {
        viewModelScope.launch {
            runCatching {
                // Only the first two characters of the locale code are sent.
                api.get("app-version?locale=" + AppLocale.code(context).take(2))
            }.onSuccess { res: JSONObject? ->
                if (res == null) return@launch
                // Installed version code, as the package reports it.
                val code = androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(
                    context.packageManager.getPackageInfo(context.packageName, 0),
                ).toInt()
                // A missing latest_code falls back to the installed code, so it never counts as
                // newer; a missing min_code of 1 never forces.
                val latest = res.optInt("latest_code", code)
                val minCode = res.optInt("min_code", 1)
                if (latest <= code && minCode <= code) return@launch

                // Forced offers bypass the 24h snooze below and always surface.
                val forced = minCode > code
                // "Later" — only re-nag for this version after 24h (optional updates only).
                if (!forced) {
                    val laterCode = sp.getInt("update_later_code", 0)
                    val laterAt = sp.getLong("update_later_at", 0)
                    // The snooze holds only for the same latest code, so a newer release shows at
                    // once; 24*60*60*1000 = 86,400,000 ms.
                    if (laterCode == latest && System.currentTimeMillis() - laterAt < 24 * 60 * 60 * 1000L) {
                        return@launch
                    }
                }

                // A missing notes array gives an empty list; blank entries are dropped.
                val notes = res.optJSONArray("notes")?.let { arr ->
                    (0 until arr.length()).map { arr.optString(it) }.filter { it.isNotBlank() }
                } ?: emptyList()
                offer.value = UpdateOffer(forced, res.optString("latest_name"), latest, notes, res.optString("url"))
            }
        }
    }

    /** Dismiss for this version; optional updates re-appear after 24h. */
    fun later() {
        // No-op when no offer is showing.
        val o = offer.value ?: return
        sp.edit()
            .putInt("update_later_code", o.latestCode)
            .putLong("update_later_at", System.currentTimeMillis())
            .apply()
        // The offer stays hidden until a new instance runs the check again.
        offer.value = null
    }
}
