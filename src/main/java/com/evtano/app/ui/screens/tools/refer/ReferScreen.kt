/*
 * Renders the referral tools screen. The route collects ReferViewModel state and lays out a
 * header, a scrolling body and a share bar pinned at the bottom. The body shows an off notice,
 * intro text, a card with the code and link that can each be copied, four counts in two rows,
 * numbered steps and fine print. Both copy actions go through one local helper, while sharing is
 * handed to the view model. CopyLine and Stat are private layout pieces that only this route uses.
 */
package com.evtano.app.ui.screens.tools.refer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.FitText
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.screens.tools.ToolHint
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary
import com.evtano.app.utils.AppNotice

/**
 * Pressing back pops the navigation stack instead of going to a fixed destination, so the user
 * returns to whichever screen opened this one.
 */
fun NavGraphBuilder.referGraph(nav: NavController) {
    composable("tools/refer") { ReferRoute(onBack = { nav.popBackStack() }) }
}

@Composable
fun ReferRoute(onBack: () -> Unit, model: ReferViewModel = hiltViewModel()) {
    // Collection pauses while the lifecycle is below STARTED, so the screen gets no state updates
    // while it is in the background.
    val state by model.state.collectAsStateWithLifecycle()
    TrackLoading(key = "refer", on = state.loading)
    val clipboard = LocalClipboardManager.current
    // The local function captures the clipboard manager, so both copy buttons share one path:
    // write the text, then show the rf_copied notice. It copies the raw state string even when
    // that string is blank, although CopyLine shows a dash in that case.
    fun copy(s: String) {
        clipboard.setText(AnnotatedString(s))
        AppNotice.show(R.string.rf_copied)
    }
    Column(Modifier.fillMaxSize().background(background)) {
        EvtaNoHeader(stringResource(R.string.rf_title), subtitle = stringResource(R.string.rf_sub), onBack = onBack)
        // The weight gives this scrolling column all the height left after the header and the
        // bottom bar, so the share button stays visible however long the content is.
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = Dimens.pagePadding, vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // The hint appears only after loading has finished, so a false on flag during loading
            // does not show it.
            if (!state.loading && !state.on) ToolHint(stringResource(R.string.rf_off))
            if (state.text.isNotBlank()) Text(state.text, color = textSecondary, style = MaterialTheme.typography.bodyMedium)
            // Unique code + link, each with its own copy action.
            AppCard(padding = Dimens.cardPadding) {
                CopyLine(stringResource(R.string.rf_code), state.code, big = true) { copy(state.code) }
                Spacer(Modifier.height(8.dp)); HorizontalDivider(color = border); Spacer(Modifier.height(8.dp))
                CopyLine(stringResource(R.string.rf_link), state.link, big = false) { copy(state.link) }
            }
            // Simple counts, two per row.
            Row(Modifier.fillMaxWidth().height(IntrinsicSize.Max), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                Stat(stringResource(R.string.rf_joined), state.joined.toString(), Modifier.weight(1f))
                Stat(stringResource(R.string.rf_paid), state.paid.toString(), Modifier.weight(1f))
            }
            Row(Modifier.fillMaxWidth().height(IntrinsicSize.Max), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                Stat(stringResource(R.string.rf_days), state.days.toString(), Modifier.weight(1f))
                Stat(stringResource(R.string.rf_credit), state.credit.toString(), Modifier.weight(1f))
            }
            // When there are no steps, the whole card is left out instead of showing an empty
            // heading.
            if (state.steps.isNotEmpty()) {
                AppCard(padding = Dimens.cardPadding) {
                    Text(stringResource(R.string.rf_how), style = MaterialTheme.typography.titleSmall, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold, color = textPrimary)
                    // Each badge shows i + 1, so the first step is numbered 1, not 0.
                    state.steps.forEachIndexed { i, s -> Row(verticalAlignment = Alignment.Top, modifier = Modifier.padding(top = 8.dp)) { Box(Modifier.size(22.dp).clip(CircleShape).background(tealLight), contentAlignment = Alignment.Center) { Text("${i + 1}", color = primaryTeal, fontSize = 12.sp, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold) }; Spacer(Modifier.width(10.dp)); Text(s, style = MaterialTheme.typography.bodyMedium, color = textPrimary) } }
                }
            }
            // Fine print is skipped when it is blank or only whitespace.
            if (state.fine.isNotBlank()) Text(state.fine, color = textTertiary, fontSize = 12.sp)
        }
        // The bar sits outside the scrolling column, and navigationBarsPadding keeps the button
        // above the system navigation bar.
        Column(Modifier.background(surface).navigationBarsPadding()) {
            HorizontalDivider(color = border)
            PrimaryButton(stringResource(R.string.rf_share), onClick = model::share, icon = AppIcons.share, modifier = Modifier.fillMaxWidth().padding(horizontal = Dimens.pagePadding, vertical = 8.dp).height(Dimens.actionButtonHeight))
        }
    }
}

/**
 * Shows a label above its value with a copy chip on the right. When big is true, the value uses
 * 22sp teal text with 2sp letter spacing, used for the code; otherwise it uses plain 14sp text,
 * used for the link.
 */
@Composable
private fun CopyLine(label: String, value: String, big: Boolean, onCopy: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The weight gives the value column whatever width the chip leaves, so FitText has a
        // bounded width to shrink into, down to 10sp. A blank value shows as a dash.
        Column(Modifier.weight(1f)) {
            Text(label, fontSize = 12.sp, color = textSecondary)
            // The value shrinks to fit rather than getting cut off.
            FitText(value.ifBlank { "—" }, style = MaterialTheme.typography.bodyLarge.copy(fontWeight = androidx.compose.ui.text.font.FontWeight.Bold, letterSpacing = if (big) 2.sp else 0.sp, fontSize = if (big) 22.sp else 14.sp), color = if (big) primaryTeal else textPrimary, minFontSize = 10.sp)
        }
        Spacer(Modifier.width(8.dp))
        // The clip comes before the background and clickable, so both the fill and the ripple
        // follow the rounded corners. The padding comes after clickable, so the padded area is
        // part of the touch target.
        Text(stringResource(R.string.rf_copy), Modifier.clip(RoundedCornerShape(8.dp)).background(tealLight).clickable(onClick = onCopy).padding(horizontal = 12.dp, vertical = 7.dp), color = primaryTeal, fontSize = 13.sp, fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold)
    }
}

/**
 * Shows the value above its label. fillMaxHeight works only because the parent row sets its height
 * from its children.
 */
@Composable private fun Stat(label: String, value: String, modifier: Modifier) {
    Column(modifier.fillMaxHeight().clip(RoundedCornerShape(12.dp)).background(surface).padding(12.dp), verticalArrangement = Arrangement.Top) {
        Text(value, fontSize = 22.sp, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold, color = textPrimary)
        Text(label, fontSize = 12.sp, color = textSecondary, textAlign = androidx.compose.ui.text.style.TextAlign.Start)
    }
}
