/*
 * Draws the marketing tool's picker pieces: template tiles laid out two per row, a chat-bubble
 * preview of the message being composed, and audience tiles. The caller holds the selected
 * template key and passes it to TemplateGridRow, which reports taps back through onPick with the
 * tapped template's key. Each tile takes its icon and colours from lookOf, which ignores a
 * "promo_" prefix on the key. MessagePreview reads MarketingUiState for the channel, template and
 * text; on WhatsApp it passes the text through styled so that runs between asterisks show in bold.
 */
package com.evtano.app.ui.screens.tools.marketing

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtano.app.R
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.dangerLight
import com.evtano.app.ui.theme.gold
import com.evtano.app.ui.theme.goldLight
import com.evtano.app.ui.theme.infoBlue
import com.evtano.app.ui.theme.infoBlueLight
import com.evtano.app.ui.theme.navyBlue
import com.evtano.app.ui.theme.navyBlueLight
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.purple
import com.evtano.app.ui.theme.purpleLight
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.successLight
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary
import com.evtano.app.ui.theme.warning
import com.evtano.app.ui.theme.warningLight
import com.evtano.app.ui.theme.border

/** Per-template icon + tint so the grid isn't a wall of identical chips. Sensible defaults. */
private fun lookOf(key: String): Look = when (key.removePrefix("promo_")) {
    "discount" -> Look(AppIcons.salesUp, success, successLight)
    "new_stock", "newstock" -> Look(AppIcons.openBox, infoBlue, infoBlueLight)
    "offer", "special_offer" -> Look(AppIcons.campaign, danger, dangerLight)
    "announcement" -> Look(AppIcons.bell, purple, purpleLight)
    "festival" -> Look(AppIcons.bolt, gold, goldLight)
    "free_delivery" -> Look(AppIcons.send, infoBlue, infoBlueLight)
    "loyalty_reward" -> Look(AppIcons.crown, gold, goldLight)
    "clearance" -> Look(AppIcons.salesUp, success, successLight)
    "birthday" -> Look(AppIcons.crown, gold, goldLight)
    "we_miss_you" -> Look(AppIcons.customers, navyBlue, navyBlueLight)
    "flash_sale", "sale_event" -> Look(AppIcons.cart, purple, purpleLight)
    "combo_deal" -> Look(AppIcons.products, warning, warningLight)
    "grand_opening", "visit" -> Look(AppIcons.store, primaryTeal, tealLight)
    "thank_you" -> Look(AppIcons.checkCircle, success, successLight)
    else -> Look(AppIcons.notes, primaryTeal, tealLight)
}

/**
 * One row = up to two tiles…
 */
@Composable
fun TemplateGridRow(
    pair: List<MkTemplate>,
    selectedKey: String?,
    onPick: (String) -> Unit,
) {
    // Every tile gets weight(1f), so two tiles split the row equally. The vertical padding is half
    // of gridGap, so two stacked rows together leave one full gridGap between their tiles.
    Row(
        Modifier.fillMaxWidth().padding(horizontal = Dimens.pagePadding, vertical = Dimens.gridGap / 2),
        horizontalArrangement = Arrangement.spacedBy(Dimens.gridGap),
        verticalAlignment = Alignment.Top,
    ) {
        // A tile is selected only when its key equals selectedKey. A null selectedKey matches no
        // tile, so nothing shows as selected.
        pair.forEach { t ->
            TemplateTile(t, selected = t.key == selectedKey, onClick = { onPick(t.key) }, modifier = Modifier.weight(1f))
        }
        // …when the last row has only one, pad it out so it doesn't stretch full-width.
        if (pair.size == 1) Spacer(Modifier.weight(1f))
    }
}

/**
 * Draws one template tile: a 52dp rounded row holding an icon square, the title and, for unready
 * templates, a warning label. The outer Box exists so that the selected check badge can sit on top
 * of the row's corner.
 */
@Composable
private fun TemplateTile(t: MkTemplate, selected: Boolean, onClick: () -> Unit, modifier: Modifier) {
    // Keys "promo_discount" and "discount" both resolve to the salesUp icon in success colours.
    // Any key not listed falls back to the notes icon in teal.
    val look = lookOf(t.key)
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Order matters in this chain. Clip comes before background and border, so both follow the
        // rounded corners. Clickable comes before the padding, so the whole tile is the touch
        // target. Alpha comes last, so only the inner icon and text fade to 0.5 when the template
        // isn't ready; the background and border are drawn by earlier modifiers and keep full
        // opacity. A tile whose template isn't ready can't be tapped.
        Row(
            modifier = Modifier
                .fillMaxWidth() // bound the tile so weight(1f) splits the row in HALF
                .height(52.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(if (selected) tealLight else surface)
                .border(
                    if (selected) 1.5.dp else 1.dp,
                    if (selected) primaryTeal else border,
                    RoundedCornerShape(12.dp),
                )
                .clickable(enabled = t.ready, onClick = onClick)
                .padding(horizontal = 10.dp)
                .alpha(if (t.ready) 1f else 0.5f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // icon — compact, on a soft rounded square
            Box(
                modifier = Modifier.size(34.dp).clip(RoundedCornerShape(10.dp)).background(look.bg),
                contentAlignment = Alignment.Center,
            ) {
                // The content description is null because the title text next to the icon already
                // names the template.
                Icon(look.icon, null, Modifier.size(18.dp), tint = look.tint)
            }
            Spacer(Modifier.width(8.dp))
            // The weight gives the text whatever width is left after the 34dp icon and the 8dp
            // gap. A long title therefore wraps to its two lines rather than pushing past the
            // tile's edge.
            Column(Modifier.weight(1f)) {
                Text(
                    templateTitle(t.key),
                    color = textPrimary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 2,
                    lineHeight = 15.sp,
                )
                // The label appears only for templates that aren't ready, under the title and in
                // the warning colour.
                if (!t.ready) Text(
                    stringResource(R.string.mk_not_approved),
                    color = warning,
                    fontSize = 10.sp,
                    maxLines = 1,
                )
            }
        }
        // The badge is declared after the Row, so it draws on top of it, inset 4dp from the tile's
        // top-end corner.
        if (selected) {
            Box(
                modifier = Modifier.align(Alignment.TopEnd).padding(4.dp).size(16.dp).clip(CircleShape)
                    .background(primaryTeal),
                contentAlignment = Alignment.Center,
            ) {
                Icon(AppIcons.checkCircle, null, Modifier.size(12.dp), tint = surface)
            }
        }
    }
}

/** Parse `*bold*` spans into styled runs. */
private fun styled(text: String): AnnotatedString = buildAnnotatedString {
    // i counts the split parts, and every odd-indexed part lies after an odd number of asterisks.
    // For example, "Hi *you* now" splits into "Hi ", "you", " now", and only "you" is bold. The
    // asterisks themselves are dropped. With an unmatched star, "a*b" makes "b" bold through to
    // the end, and "**" adds an empty bold run.
    var i = 0
    text.split('*').forEach { part ->
        if (i++ % 2 == 1) withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(part) } else append(part)
    }
}

/** Mini chat-bubble preview (WhatsApp green / SMS gray) with the live charcount hint. */
@Composable
fun MessagePreview(state: MarketingUiState) {
    // This localized sample name is what the preview shows in place of a real customer's name.
    val exampleName = stringResource(R.string.mk_preview_customer)
    // Each field placeholder of the current template maps to its display label. With no template
    // selected, the map is empty.
    val labelByPlaceholder = (state.template?.fields ?: emptyList()).associateWith { fieldName(it) }
    // The lambda resolves a placeholder to its label and returns the placeholder itself when it
    // has no label.
    val text = state.preview(exampleName) { labelByPlaceholder[it] ?: it }
    // Any channel that isn't SMS gets the WhatsApp look: green card, WhatsApp icon and bold
    // parsing.
    val isWa = !state.isSms
    // The page padding comes before the clip, so it stays outside the coloured card; the 12dp
    // padding after the background insets the content inside it.
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = Dimens.pagePadding).padding(top = 10.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(if (isWa) successLight else chipNeutralBg)
            .padding(12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                if (isWa) AppIcons.whatsApp else AppIcons.send, null, Modifier.size(16.dp),
                tint = if (isWa) success else primaryTeal
            )
            Spacer(Modifier.width(6.dp))
            // With no template selected, templateTitle is called with an empty key.
            Text(
                stringResource(R.string.mk_preview) + " · " + templateTitle(state.template?.key ?: ""),
                color = textSecondary, fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        Spacer(Modifier.height(8.dp))
        // The smaller top-start radius gives the bubble its chat-tail corner.
        Box(
            Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 4.dp, topEnd = 14.dp, bottomStart = 14.dp, bottomEnd = 14.dp))
                .background(surface).padding(12.dp)
        ) {
            Text(
                // WhatsApp bodies hold single `*…*` for bold — render a styled run; SMS is literal.
                if (isWa) styled(text) else AnnotatedString(text),
                color = textPrimary, lineHeight = 20.sp, style = MaterialTheme.typography.bodyMedium
            )
        }
        // On SMS the footer formats mk_sms_parts with the character count of the rendered preview
        // and the unit cost. That count uses the sample name, not any real customer's name, and
        // includes any literal asterisks.
        Spacer(Modifier.height(6.dp))
        // WhatsApp shows a note about the customer name; SMS shows length and cost.
        Text(
            if (isWa) stringResource(R.string.mk_wa_name_note)
            else stringResource(R.string.mk_sms_parts, text.length, state.unitCost),
            color = textTertiary,
            style = MaterialTheme.typography.bodySmall,
            textAlign = TextAlign.Start,
        )
    }
}

/** Audience tile: [icon]  [name]  [badge]. */
@Composable
fun AudienceTile(key: String, name: String, badge: String?, selected: Boolean, onClick: () -> Unit, modifier: Modifier) {
    // The audience key chooses the icon and colours. Any key other than the four listed gets the
    // call icon in info blue.
    val look = when (key) {
        "all" -> Look(AppIcons.customers, primaryTeal, tealLight)
        "recent" -> Look(AppIcons.salesUp, success, successLight)
        "due" -> Look(AppIcons.clock, warning, warningLight)
        "inactive" -> Look(AppIcons.remind, purple, purpleLight)
        else -> Look(AppIcons.call, infoBlue, infoBlueLight)
    }
    // This has the same overlay layout as TemplateTile, but the tile is always clickable, never
    // dimmed, 60dp tall, and shows its icon on a circle.
    Box(modifier, contentAlignment = Alignment.TopStart) {
        Row(
            modifier = Modifier.fillMaxWidth().height(60.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(if (selected) tealLight else surface)
                .border(
                    if (selected) 1.5.dp else 1.dp,
                    if (selected) primaryTeal else border,
                    RoundedCornerShape(12.dp)
                )
                .clickable(onClick = onClick)
                .padding(horizontal = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Box(
                Modifier.size(34.dp).clip(CircleShape).background(look.bg),
                contentAlignment = Alignment.Center
            ) { Icon(look.icon, null, Modifier.size(18.dp), tint = look.tint) }
            Spacer(Modifier.width(8.dp))
            // Weighted children are measured after the unweighted ones, so the badge gets its
            // width first and the name takes only what is left; a long name wraps instead of
            // hiding the badge.
            Text(
                name,
                modifier = Modifier.weight(1f),
                color = textPrimary,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 2,
                lineHeight = 14.sp,
            )
            // A null badge leaves no count text at all. When shown, the count turns teal while the
            // tile is selected.
            if (badge != null)
                Text(
                    badge,
                    color = if (selected) primaryTeal else textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(start = 4.dp)
                )
        }
        // The check badge is inset 4dp from the top-end corner and is drawn over the row, as on
        // template tiles.
        if (selected) Box(
            Modifier.align(Alignment.TopEnd).padding(4.dp).size(16.dp).clip(CircleShape)
                .background(primaryTeal), contentAlignment = Alignment.Center
        ) { Icon(AppIcons.checkCircle, null, Modifier.size(12.dp), tint = surface) }
    }
}
