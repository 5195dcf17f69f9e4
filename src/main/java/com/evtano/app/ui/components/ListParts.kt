/*
 * Shared list-screen pieces: a search row, a sort picker, section headers, secondary text, dots,
 * empty states and quick-action tiles. Only the sort bar holds state, and that state is just
 * whether its menu is open. Every value shown comes from the caller, and each choice or tap goes
 * back through a callback. All of them draw with the theme colours and Dimens, so changing those
 * restyles every piece at once.
 */
package com.evtano.app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.evtano.app.R
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.TileLabel
import com.evtano.app.ui.theme.cardOutline
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary

/** [SearchField] with an optional control (e.g. a date filter button) beside it. */
@Composable
fun SearchBar(
    query: String,
    onQueryChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    trailing: (@Composable () -> Unit)? = null,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // SearchField takes weight 1, so it fills whatever width the trailing control leaves. With
        // no trailing content it takes the whole row apart from nothing.
        SearchField(query, onQueryChange, placeholder, Modifier.weight(1f))
        trailing?.invoke()
    }
}

/** Right-aligned "Sort: …" link that opens a menu of every [ListSort]. */
@Composable
fun ListSortBar(value: ListSort, onChange: (ListSort) -> Unit) {
    // Only the menu's open flag is local. The chosen sort stays with the caller, so the label
    // changes only once the caller passes the new value back in.
    var open by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.pagePadding)
            .padding(top = 12.dp, bottom = 4.dp),
        horizontalArrangement = Arrangement.End,
    ) {
        // The Box anchors the DropdownMenu to the link, so the menu opens at the link and not at
        // the row's start.
        Box {
            Row(Modifier.clickable { open = true }, verticalAlignment = Alignment.CenterVertically) {
                Icon(AppIcons.sort, contentDescription = null, tint = primaryTeal, modifier = Modifier.size(18.dp))
                // The label is a formatted string resource with the current sort's own label
                // resource inserted into it. Both are resolved in the current locale.
                Text(
                    stringResource(R.string.sort_label, stringResource(value.label)),
                    color = primaryTeal,
                    style = MaterialTheme.typography.labelLarge,
                    modifier = Modifier.padding(start = 4.dp),
                )
            }
            // Dismissing by tapping outside closes the menu without calling onChange.
            DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
                // Every entry is listed, including the current one. Picking the current one still
                // closes the menu and calls onChange with the same value.
                ListSort.entries.forEach { option ->
                    DropdownMenuItem(
                        text = { Text(stringResource(option.label)) },
                        onClick = {
                            open = false
                            onChange(option)
                        },
                    )
                }
            }
        }
    }
}

/** Section title with an optional teal action link at the end. */
@Composable
fun SectionHeader(
    title: String,
    modifier: Modifier = Modifier,
    actionText: String? = null,
    onAction: (() -> Unit)? = null,
) {
    // The title takes weight 1, so the action link always sits at the end and a long title wraps
    // instead of pushing the link out.
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(
            title,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
            color = textPrimary,
            modifier = Modifier.weight(1f),
        )
        // The link needs both the text and the handler. If only one of them is given, nothing is
        // drawn.
        if (actionText != null && onAction != null) {
            // The padding comes after clickable, so the 4 dp around the text counts as part of the
            // tap area.
            Text(
                actionText,
                style = MaterialTheme.typography.labelLarge,
                color = primaryTeal,
                modifier = Modifier.clickable(onClick = onAction).padding(4.dp),
            )
        }
    }
}

/** One line of secondary detail under a list row's title. */
@Composable
fun MetaText(text: String) {
    // Cut to one line with an ellipsis, so long details never change a row's height.
    Text(
        text,
        style = MaterialTheme.typography.bodySmall,
        color = textSecondary,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/** A small filled circle, e.g. the stock-level marker. */
@Composable
fun Dot(color: Color) {
    // The dot is a fixed 6 dp. The caller chooses only its colour.
    Box(
        Modifier
            .size(6.dp)
            .clip(CircleShape)
            .background(color),
    )
}

/** A centred grey line for an empty list. */
@Composable
fun EmptyPlaceholder(title: String) {
    // Filling the width is what lets TextAlign.Center centre the line across the whole list.
    Text(
        title,
        modifier = Modifier
            .fillMaxWidth()
            .padding(32.dp),
        color = textSecondary,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyMedium,
    )
}

/** Empty state with an icon disc above the title and message. */
@Composable
fun EmptyView(icon: ImageVector, title: String, message: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon sits centred on a light teal disc sized by Dimens.headerIconBox, drawn at a
        // fixed 28 dp in teal whatever icon is passed.
        Box(
            Modifier
                .size(Dimens.headerIconBox)
                .clip(CircleShape)
                .background(tealLight),
            contentAlignment = Alignment.Center,
        ) {
            Icon(icon, contentDescription = null, tint = primaryTeal, modifier = Modifier.size(28.dp))
        }
        Spacer(Modifier.height(12.dp))
        // The title and message are centred, so text that wraps stays centred under the disc.
        Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold, color = textPrimary, textAlign = TextAlign.Center)
        Spacer(Modifier.height(4.dp))
        Text(message, style = MaterialTheme.typography.bodyMedium, color = textSecondary, textAlign = TextAlign.Center)
    }
}

/** Home-screen shortcut: a card with the icon on a light disc of [tint] over its label. */
@Composable
fun QuickActionTile(
    label: String,
    icon: ImageVector,
    tint: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Passing onClick to Surface makes the whole card, padding included, the tap target.
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(Dimens.cardRadius),
        color = surface,
        shadowElevation = Dimens.cardShadow,
        border = BorderStroke(Dimens.cardBorder, cardOutline),
    ) {
        Column(
            modifier = Modifier.padding(vertical = Dimens.TilePaddingV, horizontal = 4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The disc uses the tile's own tint at 12% alpha. For example, a red tint gives a pale
            // red disc behind a full-strength red icon.
            Box(
                Modifier
                    .size(Dimens.iconContainer)
                    .clip(CircleShape)
                    .background(tint.copy(alpha = 0.12f)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(icon, contentDescription = null, tint = tint, modifier = Modifier.size(Dimens.iconSize))
            }
            Spacer(Modifier.height(6.dp))
            // The label may wrap to two lines and is then cut with an ellipsis.
            Text(
                label,
                style = TileLabel,
                color = textPrimary,
                textAlign = TextAlign.Center,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
