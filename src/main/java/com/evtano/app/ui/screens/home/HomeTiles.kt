package com.evtano.app.ui.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtano.app.R
import com.evtano.app.ui.components.FitText
import com.evtano.app.ui.components.ProductThumb
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.dangerLight
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.infoBlue
import com.evtano.app.ui.theme.infoBlueLight
import com.evtano.app.ui.theme.navyBlue
import com.evtano.app.ui.theme.navyBlueLight
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.purple
import com.evtano.app.ui.theme.purpleLight
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.successLight
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.invoice.IndianCurrency

/* ── 2-column tile grid ────────────────────────────────────────── */

@Composable
fun HomeTiles(state: HomeUiState, onNavigate: (String) -> Unit) {
    // Only the first four tiles read from the summary; the cash and bank tile reads state.cashBank
    // and shows a dash while that value is null.
    val s = state.summary
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = Dimens.pagePadding)
            .padding(top = Dimens.sectionGap),
        verticalArrangement = Arrangement.spacedBy(Dimens.gridGap)
    ) {
        // Row 1 — To Collect · To Pay
        TileRow(
            { m ->
                Tile(
                    IndianCurrency.format(s.customerDue), stringResource(R.string.to_collect),
                    AppIcons.receive, success, successLight, m, titleColor = success,
                    onClick = { onNavigate("due_book") }
                )
            },
            { m ->
                Tile(
                    IndianCurrency.format(s.supplierDue), stringResource(R.string.to_pay),
                    AppIcons.send, danger, dangerLight, m, titleColor = danger,
                    onClick = { onNavigate("purchase") }
                )
            }
        )
        // Row 2 — Stock Value · This Week Sale
        TileRow(
            { m ->
                Tile(
                    IndianCurrency.format(s.stockValue), stringResource(R.string.stock_value),
                    AppIcons.inventory, navyBlue, navyBlueLight, m,
                    onClick = { onNavigate("products") }
                )
            },
            { m ->
                Tile(
                    IndianCurrency.format(s.weekSale), stringResource(R.string.this_week_sale),
                    AppIcons.salesUp, primaryTeal, tealLight, m,
                    onClick = { onNavigate("bills") }
                )
            }
        )
        // Row 3 — Cash & Bank · Reports
        TileRow(
            { m ->
                Tile(
                    state.cashBank?.toDouble()?.let { IndianCurrency.format(it) } ?: "—",
                    stringResource(R.string.cash_bank_balance),
                    AppIcons.bank, infoBlue, infoBlueLight, m,
                    onClick = { onNavigate("cash_bank") }
                )
            },
            { m ->
                Tile(
                    stringResource(R.string.nav_reports),
                    stringResource(R.string.reports_tile_sub),
                    AppIcons.reports, purple, purpleLight, m,
                    smallTitle = true, onClick = { onNavigate("reports") }
                )
            }
        )
    }
}

/**
 * Each slot receives the sizing modifier and must pass it to its root, or it will not get its half
 * of the row or match its neighbour's height.
 */
@Composable
private fun TileRow(
    a: @Composable (Modifier) -> Unit,
    b: @Composable (Modifier) -> Unit
) {
    // Intrinsic max height makes the row as tall as its taller tile, so fillMaxHeight on each
    // child gives both tiles the same height even when one title wraps.
    Row(
        Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.spacedBy(Dimens.gridGap)
    ) {
        // Explicit weights keep the two tiles exactly half-width and stop either
        // from swallowing the row.
        a(Modifier.weight(1f).fillMaxHeight())
        b(Modifier.weight(1f).fillMaxHeight())
    }
}

/**
 * Reports passes smallTitle because its title is a label rather than an amount. All other tiles
 * keep the 16 sp title.
 */
@Composable
private fun Tile(
    title: String,
    subtitle: String,
    icon: ImageVector,
    iconTint: androidx.compose.ui.graphics.Color,
    iconBg: androidx.compose.ui.graphics.Color,
    modifier: Modifier,
    titleColor: androidx.compose.ui.graphics.Color = textPrimary,
    smallTitle: Boolean = false,
    onClick: () -> Unit
) {
    // Clip comes before background and clickable so the fill and the press ripple follow the
    // rounded corners. Padding comes after clickable so the whole tile, padding included, responds
    // to taps.
    Row(
        modifier
            .clip(RoundedCornerShape(Dimens.cardRadius))
            .background(surface)
            .border(1.dp, border, RoundedCornerShape(Dimens.cardRadius))
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            Modifier
                .size(36.dp)
                .clip(CircleShape)
                .background(iconBg),
            contentAlignment = Alignment.Center
        ) {
            // The null content description leaves the icon unlabelled for accessibility services.
            // The title and subtitle carry the meaning.
            Icon(icon, null, Modifier.size(19.dp), iconTint)
        }
        Spacer(Modifier.width(8.dp))
        // Text column scales its font size down to fit instead of cutting off.
        Column(Modifier.weight(1f)) {
            // The title starts at 16 sp, or 15 sp for smallTitle, and shrinks no lower than 10 sp.
            // This keeps long amounts on half-width tiles readable.
            FitText(
                title,
                MaterialTheme.typography.titleMedium.copy(
                    fontSize = if (smallTitle) 15.sp else 16.sp, fontWeight = FontWeight.Bold
                ),
                titleColor, Modifier.fillMaxWidth(), minFontSize = 10.sp
            )
            // The subtitle starts from bodySmall and shrinks no lower than 9 sp.
            FitText(
                subtitle,
                MaterialTheme.typography.bodySmall,
                textSecondary, Modifier.fillMaxWidth(), minFontSize = 9.sp
            )
        }
        Icon(AppIcons.chevronRight, null, Modifier.size(16.dp), textSecondary)
    }
}

/* ── Change Business bottom sheet ──────────────────────────────── */

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BusinessSheet(
    rows: List<BizRow>,
    onPick: (String) -> Unit,
    onEdit: () -> Unit,
    onAdd: () -> Unit,
    onDismiss: () -> Unit
) {
    // Nothing inside the sheet calls onDismiss after a pick, edit or add. The caller decides when
    // to hide it.
    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = surface) {
        Column(
            Modifier
                .padding(horizontal = Dimens.pagePadding)
                .padding(bottom = 16.dp)
                .navigationBarsPadding()
        ) {
            Text(stringResource(R.string.change_business), style = MaterialTheme.typography.titleLarge, color = textPrimary)
            Text(stringResource(R.string.change_business_sub), style = MaterialTheme.typography.bodySmall, color = textSecondary)
            Spacer(Modifier.height(12.dp))

            // scrollable business list, capped in height so the add button
            // below stays reachable
            Column(
                Modifier
                    .heightIn(max = 380.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Nothing here limits how many rows are current. Every row flagged current gets
                // the highlight, the badge and the Edit pill.
                rows.forEach { b ->
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .background(if (b.current) tealLight else surface)
                            .border(
                                if (b.current) 1.5.dp else 1.dp,
                                if (b.current) primaryTeal else border,
                                RoundedCornerShape(12.dp)
                            )
                            .clickable(enabled = !b.current) { onPick(b.id) }
                            .padding(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A blank logo falls back to a coloured box showing the first letter of
                        // the name.
                        if (b.logo.isNotBlank()) {
                            ProductThumb(b.logo, null, 44.dp, 20.dp)
                        } else {
                            Box(
                                Modifier
                                    .size(44.dp)
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(primaryTeal),
                                contentAlignment = Alignment.Center
                            ) {
                                // Leading spaces are trimmed first, so " acme" shows "A". A blank
                                // name gives an empty string, which leaves the box with no letter.
                                Text(
                                    b.name.trim().take(1).uppercase(),
                                    color = androidx.compose.ui.graphics.Color.White,
                                    fontSize = 18.sp, fontWeight = FontWeight.Bold
                                )
                            }
                        }
                        Spacer(Modifier.width(10.dp))
                        Column(Modifier.weight(1f)) {
                            // Long names stay on one line, and the overflow is cut off rather than
                            // pushing the trailing pill or chevron out of the row.
                            Text(
                                b.name,
                                style = MaterialTheme.typography.bodyLarge,
                                fontWeight = FontWeight.SemiBold,
                                color = textPrimary,
                                maxLines = 1
                            )
                            // "Current" badge label
                            if (b.current) Text(
                                stringResource(R.string.current_short),
                                color = primaryTeal,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }
                        // The pill has its own clickable. Because the row itself is disabled when
                        // current, a tap here only triggers onEdit.
                        if (b.current) {
                            // "Edit" pill button
                            Text(
                                stringResource(R.string.edit_short),
                                modifier = Modifier
                                    .clip(RoundedCornerShape(50))
                                    .border(1.dp, primaryTeal, RoundedCornerShape(50))
                                    .clickable(onClick = onEdit)
                                    .padding(horizontal = 12.dp, vertical = 5.dp),
                                fontWeight = FontWeight.SemiBold,
                                color = primaryTeal,
                                fontSize = 13.sp
                            )
                        } else {
                            // Non-current rows show a chevron to mark them as selectable.
                            Icon(AppIcons.chevronRight, null, Modifier.size(18.dp), textSecondary)
                        }
                    }
                }
            }

            Spacer(Modifier.height(12.dp))
            // This button sits outside the capped scroll area, so it stays visible below the list
            // however many businesses there are.
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(Dimens.actionButtonHeight)
                    .clip(RoundedCornerShape(Dimens.cardRadius))
                    .border(1.5.dp, primaryTeal, RoundedCornerShape(Dimens.cardRadius))
                    .clickable(onClick = onAdd),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(AppIcons.add, null, Modifier.size(20.dp), primaryTeal)
                Spacer(Modifier.width(6.dp))
                Text(
                    stringResource(R.string.add_new_business), fontWeight = FontWeight.SemiBold,
                    color = primaryTeal, fontSize = 16.sp
                )
            }
        }
    }
}
