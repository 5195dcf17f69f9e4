package com.evtano.app.ui.screens.tools.settings

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtano.app.R
import com.evtano.app.ui.components.FilterChipPill
import com.evtano.app.ui.components.SettingsBand
import com.evtano.app.ui.screens.sale.GST_RATES
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.utils.print.PrinterDevice
import java.math.BigDecimal

private fun msgRowFlag(s: MutableState<Boolean>) = s.value
private fun setMsgRowFlag(s: MutableState<Boolean>, v: Boolean) { s.value = v }
/**
 * Writes the opposite of the current state, so on is the value before the tap.
 */
private fun toggleMsgRow(vm: WebSettingsViewModel, m: Row.Msg, on: Boolean) { vm.set(m.key, !on) }

// Renders WhatsApp-style *bold* and _italic_ markers as styled spans.
private fun waText(t: String): AnnotatedString {
    // Group 1 is bold text between asterisks, group 2 italic text between underscores; neither
    // spans a newline. Underscores touching a word character, as in snake_case, are not treated as
    // italic.
    val rx = Regex("\\*([^*\\n]+)\\*|(?<![\\w])_([^_\\n]+)_(?![\\w])")
    return buildAnnotatedString {
        var i = 0
        rx.findAll(t).forEach { m ->
            append(t.substring(i, m.range.first))
            // A bold match always fills group 1, since it needs at least one character, so an
            // empty group 1 means the italic branch matched.
            val bold = m.groupValues[1].isNotEmpty()
            pushStyle(SpanStyle(
                fontWeight = if (bold) FontWeight.Bold else null,
                fontStyle  = if (bold) null else FontStyle.Italic))
            append(if (bold) m.groupValues[1] else m.groupValues[2]); pop()
            // The range end is inclusive, so +1 resumes just past the closing marker; the markers
            // themselves are never appended.
            i = m.range.last + 1
        }
        // Appends the text after the last match, or the whole string when nothing matched.
        append(t.substring(i))
    }
}

@Composable
private fun DefaultGstRow() {
    val ctx = LocalContext.current
    val prefs = remember { ctx.getSharedPreferences("billkoro_prefs", Context.MODE_PRIVATE) }
    // Falls back to 18 when nothing is stored; a stored value that is not a number makes the
    // BigDecimal constructor throw.
    var gst by remember { mutableStateOf(BigDecimal(prefs.getString("default_gst", "18") ?: "18")) }
    SettingsBand(stringResource(R.string.tx_new_item))
    Column(Modifier.fillMaxWidth().background(surface).padding(vertical = 10.dp)) {
        Text(stringResource(R.string.tx_default_gst),
            modifier = Modifier.padding(horizontal = 16.dp), fontSize = 15.sp, color = textPrimary)
        Text(stringResource(R.string.tx_default_gst_s),
            modifier = Modifier.padding(horizontal = 16.dp).padding(top = 2.dp),
            fontSize = 12.sp, color = textSecondary)
        FlowRow(modifier = Modifier.padding(horizontal = 16.dp).padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement  = Arrangement.spacedBy(8.dp)) {
            GST_RATES.forEach { r ->
                val lbl = r.stripTrailingZeros().toPlainString() + "%"
                FilterChipPill(
                    lbl, gst.compareTo(r) == 0, primaryTeal,
                    chipNeutralBg,
                    { prefs.edit().putString("default_gst", r.stripTrailingZeros().toPlainString()).apply()
                        gst = r })
            }
        }
    }
}

private fun routeSettings(s: State<SettingsState>) = s.value
private fun setRouteTextA(s: MutableState<String>, v: String) { s.value = v }
private fun setRouteTextB(s: MutableState<String>, v: String) { s.value = v }
private fun setPrinterDevice(s: MutableState<PrinterDevice?>, d: PrinterDevice?) { s.value = d }
