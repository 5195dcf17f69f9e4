/*
 * Shows the cloud sync settings screen, driven entirely by the view model's status state. A sync
 * starts once when the route enters composition, and the "sync now" button starts another. Each
 * new status recomposes three parts. A banner picks its icon, colours and title from the error and
 * syncing fields and shows the last sync time. A card lists cloud record counts per entity type.
 * Stat draws a centred number over a label.
 */
package com.evtano.app.ui.screens.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CloudDone
import androidx.compose.material.icons.outlined.CloudOff
import androidx.compose.material.icons.outlined.CloudSync
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.dangerLight
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary
import com.evtano.app.ui.theme.warning
import com.evtano.app.ui.theme.warningLight
import com.evtano.app.ui.theme.bodyStrong

private val keepSurface = surface

@Composable
fun CloudSyncRoute(onBack: () -> Unit, viewModel: CloudSyncViewModel = hiltViewModel()) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so status
    // stops updating while the screen is in the background and resumes from the latest value.
    val status by viewModel.status.collectAsStateWithLifecycle()
    // Passes the syncing flag under the "cloud-sync" key, so TrackLoading gets the new value on
    // every recomposition that changes status.syncing.
    TrackLoading("cloud-sync", status.syncing)

    // Auto-sync on open; the banner updates with the current state.
    LaunchedEffect(Unit) { viewModel.syncNow() }

    // navigationBarsPadding keeps the content above the system navigation bar on edge-to-edge
    // layouts.
    Column(
        Modifier
            .fillMaxSize()
            .background(background)
            .navigationBarsPadding(),
    ) {
        com.evtano.app.ui.components.EvtaNoHeader(
            title = stringResource(R.string.cloud_sync),
            subtitle = stringResource(R.string.cloud_sync_sub),
            onBack = onBack,
        )

        // weight(1f) gives this scrolling column only the height left below the header, so the
        // header stays fixed while the body scrolls.
        Column(
            Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = Dimens.pagePadding)
                .padding(top = 10.dp),
        ) {
            // Status banner: Up to date / Updating… / error
            val (icon, tint, bgColor, title) = when {
                // Branch order sets priority: a "network" error shows the warning look with
                // localized offline text, and any other error shows its raw string in danger
                // colours. Errors win over syncing, so error = "network" with syncing = true still
                // shows CloudOff in warning colours.
                status.error == "network" -> listOf(Icons.Outlined.CloudOff, warning, warningLight, stringResource(R.string.sync_offline))
                // The !! holds because the previous condition already showed error is non-null
                // here.
                status.error != null -> listOf(Icons.Outlined.CloudOff, danger, dangerLight, status.error!!)
                status.syncing -> listOf(Icons.Outlined.CloudSync, primaryTeal, tealLight, stringResource(R.string.sync_running))
                else -> listOf(Icons.Outlined.CloudDone, primaryTeal, tealLight, stringResource(R.string.sync_uptodate))
            }
            com.evtano.app.ui.components.AppCard(padding = Dimens.cardPadding) {
                Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start) {
                    // The banner values come out of a List<Any>, so each is cast back below. Every
                    // when branch must keep the order icon, tint, background, title, or these
                    // casts throw ClassCastException.
                    Box(
                        modifier = Modifier
                            .size(48.dp)
                            .clip(RoundedCornerShape(14.dp))
                            .background(bgColor as Color),
                        contentAlignment = androidx.compose.ui.Alignment.Center,
                    ) { Icon(icon as ImageVector, null, Modifier.size(28.dp), tint = tint as Color) }
                    Spacer(Modifier.width(12.dp))
                    Column(Modifier.weight(1f)) {
                        Text(title as String, color = textPrimary, style = MaterialTheme.typography.titleMedium)
                        // lastSyncMs is read as epoch milliseconds. Zero or a negative value is
                        // treated as never synced and shows the sync_never text.
                        val last = status.lastSyncMs
                        // Formats as a medium date plus short time with English month names
                        // whatever the device locale. A new DateFormat is built on each
                        // recomposition of this Text.
                        Text(
                            if (last > 0) stringResource(
                                R.string.sync_last,
                                java.text.DateFormat.getDateTimeInstance(
                                    java.text.DateFormat.MEDIUM,
                                    java.text.DateFormat.SHORT,
                                    java.util.Locale.ENGLISH,
                                ).format(java.util.Date(last)),
                            ) else stringResource(R.string.sync_never),
                            color = textSecondary,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }

            Spacer(Modifier.height(10.dp))
            // Triggers the same syncNow call as the automatic one on open. The height is the
            // standard action height plus 6dp.
            PrimaryButton(
                text = stringResource(R.string.sync_now),
                onClick = { viewModel.syncNow() },
                modifier = Modifier.height(Dimens.actionButtonHeight + 6.dp),
                icon = Icons.Outlined.CloudSync,
            )

            Spacer(Modifier.height(Dimens.sectionGap))

            // What's stored in the cloud
            com.evtano.app.ui.components.AppCard(padding = Dimens.cardPadding) {
                Text(
                    stringResource(R.string.sync_in_cloud),
                    color = textPrimary,
                    style = MaterialTheme.typography.titleMedium,
                )
                Spacer(Modifier.height(6.dp))
                // List order is display order. Each key must match a key in status.cloudCounts, or
                // that row shows 0.
                listOf(
                    "product" to R.string.qa_products,
                    "customer" to R.string.qa_customers,
                    "invoice" to R.string.nav_bills,
                    "purchase" to R.string.qa_purchase,
                    "quotation" to R.string.qa_quotation,
                    "payment" to R.string.payment,
                    "expense" to R.string.qa_expenses,
                ).forEach { (key, labelRes) ->
                    Row(Modifier.fillMaxWidth().padding(vertical = 3.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = androidx.compose.ui.Alignment.Top) {
                        Text(stringResource(labelRes), color = textSecondary,
                            style = MaterialTheme.typography.bodyMedium)
                        // A missing key renders "0", so an absent count looks the same as an empty
                        // collection in the cloud.
                        Text((status.cloudCounts[key] ?: 0).toString(), color = textPrimary, style = bodyStrong)
                    }
                }
            }

            Spacer(Modifier.height(10.dp))
            Text(
                stringResource(R.string.sync_explain),
                color = textTertiary,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(horizontal = 4.dp),
            )
            // Bottom spacer lets the last text scroll clear of the screen edge.
            Spacer(Modifier.height(Dimens.pageBottomPadding))
        }
    }
}

/**
 * Lays the value above its label, centred; the value is bold titleLarge in teal and the label is
 * 12sp secondary text.
 */
@Composable
private fun Stat(label: String, value: Int) {
    Column(horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally) {
        Text(value.toString(), color = primaryTeal, style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold))
        Text(label, color = textSecondary, fontSize = 12.sp)
    }
}
