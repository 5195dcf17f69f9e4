/*
 * Settings-screen rows: a band, a divider and a gap for grouping, plus plain, radio and switch
 * rows. The three row types share one frame and one title-and-subtitle column. The frame makes a
 * row tappable only when given a handler and gives it a 52 dp minimum height, so rows line up
 * whether or not they have a subtitle. Every row is stateless. Selection and switch states come
 * from the caller, and taps are reported back.
 */
package com.evtano.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary

/** Grey strip that opens a group of settings rows. */
@Composable
fun SettingsBand(title: String) {
    Text(
        title,
        modifier = Modifier
            .fillMaxWidth()
            .background(chipNeutralBg)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        color = textSecondary,
        style = MaterialTheme.typography.labelLarge,
        fontWeight = FontWeight.SemiBold,
    )
}

/** Hairline between settings rows, inset from the start edge. */
@Composable
fun SettingsDivider() {
    // The 16 dp start inset matches the rows' horizontal padding, so the divider starts in line
    // with row content.
    HorizontalDivider(Modifier.padding(start = 16.dp), thickness = 1.dp, color = border)
}

/** Vertical space between settings groups. */
@Composable
fun SettingsGap() {
    Spacer(Modifier.height(Dimens.sectionGap))
}

/**
 * A settings row: optional [leadingIcon], the [title] over a [subtitle], then a [value] text
 * and the [trailing] content. With [onClick] and no trailing content it ends in a chevron.
 */
@Composable
fun SettingsRow(
    title: String,
    subtitle: String? = null,
    leadingIcon: ImageVector? = null,
    iconTint: Color = textSecondary,
    value: String? = null,
    valueColor: Color = textSecondary,
    onClick: (() -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
) {
    // The content lambda runs in a RowScope, which is what allows the weight used on the text
    // column below.
    SettingsRowFrame(onClick) {
        if (leadingIcon != null) {
            Icon(leadingIcon, contentDescription = null, tint = iconTint, modifier = Modifier.size(Dimens.iconSizeSmall))
            Spacer(Modifier.width(14.dp))
        }
        // The text column takes weight 1, pushing the value and trailing content to the end.
        // Titles have no line limit, so a long title wraps.
        SettingsTexts(title, subtitle, Modifier.weight(1f))
        // The value is kept to one ellipsized line, so a long value shrinks instead of growing the
        // row.
        if (value != null) {
            Text(
                value,
                modifier = Modifier.padding(start = 8.dp),
                color = valueColor,
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // Trailing content replaces the chevron. A row with both onClick and trailing content
        // shows no chevron but is still tappable.
        if (trailing != null) {
            Spacer(Modifier.width(8.dp))
            trailing()
        } else if (onClick != null) {
            Icon(AppIcons.chevronRight, contentDescription = null, tint = textTertiary, modifier = Modifier.size(20.dp))
        }
    }
}

/** One choice of a single-select group; [value] shows under the title. */
@Composable
fun SettingsRadioRow(
    title: String,
    selected: Boolean,
    onClick: () -> Unit,
    icon: ImageVector? = null,
    value: String? = null,
) {
    SettingsRowFrame(onClick) {
        if (icon != null) {
            Icon(icon, contentDescription = null, tint = if (selected) primaryTeal else textSecondary, modifier = Modifier.size(Dimens.iconSizeSmall))
            Spacer(Modifier.width(14.dp))
        }
        SettingsTexts(title, value, Modifier.weight(1f))
        // Giving the radio a null onClick makes it display-only. The frame's click on the whole
        // row handles the tap, so a tap is handled once.
        RadioButton(
            selected = selected,
            onClick = null,
            colors = RadioButtonDefaults.colors(selectedColor = primaryTeal, unselectedColor = textTertiary),
        )
    }
}

/** An on/off setting; tapping the row flips the switch too. */
@Composable
fun SettingsSwitchRow(
    label: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    sub: String? = null,
) {
    // A tap on the row passes the negated checked value to the same callback that BkSwitch
    // receives.
    SettingsRowFrame({ onCheckedChange(!checked) }) {
        SettingsTexts(label, sub, Modifier.weight(1f))
        Spacer(Modifier.width(8.dp))
        BkSwitch(checked, onCheckedChange)
    }
}

@Composable
private fun SettingsRowFrame(onClick: (() -> Unit)?, content: @Composable RowScope.() -> Unit) {
    // clickable is applied before heightIn and padding, so the tap area covers the full row
    // including its padding. Without onClick the row is not clickable at all.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .heightIn(min = 52.dp)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}

@Composable
private fun SettingsTexts(title: String, sub: String?, modifier: Modifier) {
    Column(modifier) {
        Text(title, color = textPrimary, style = MaterialTheme.typography.titleMedium)
        // Null, empty or whitespace-only subtitles draw nothing, so no stray 2 dp gap is left
        // under the title.
        if (!sub.isNullOrBlank()) {
            Text(sub, color = textSecondary, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 2.dp))
        }
    }
}
