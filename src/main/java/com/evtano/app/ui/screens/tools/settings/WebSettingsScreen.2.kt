package com.evtano.app.ui.screens.tools.settings

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.SettingsBand
import com.evtano.app.ui.components.SettingsDivider
import com.evtano.app.ui.components.SettingsGap
import com.evtano.app.ui.components.SettingsRadioRow
import com.evtano.app.ui.components.SettingsRow
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.screens.tools.ToolHint
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.warning
import com.evtano.app.utils.ShareAs

/**
 * The web settings pages. On the Invoice List page ([SettingsPage.INVOICE]) a hub of
 * [HUB] rows opens [InvPage] sub-pages, each showing only its own [InvPage.sections].
 * Every page except the hub has a Save button pinned at the bottom; the hub shows it
 * only while there are unsaved changes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WebSettingsRoute(
    onBack: () -> Unit,
    onSelect: (String) -> Unit = {},
    model: WebSettingsViewModel = hiltViewModel(),
) {
    val state by model.state.collectAsStateWithLifecycle()
    val context = LocalContext.current

    TrackLoading("web-settings", state.loading || state.busy)

    // Name of the open sub-page, null on the hub / page list; saveable so it
    // survives recreation.
    var sub by rememberSaveable { mutableStateOf<String?>(null) }
    // The open sub-page is stored by enum name so it survives recreation. A name that matches no
    // InvPage entry gives null, and the screen then shows the hub or the plain page.
    val activeSub = sub?.let { name -> InvPage.entries.firstOrNull { it.name == name } }
    // System back is intercepted only while a sub-page is open, and it returns to the hub. With no
    // sub-page open, back falls through to the enclosing handler.
    BackHandler(enabled = activeSub != null) { sub = null }

    val sections = sectionsOf(model.page)
    // The hub exists only on the Invoice List page with no sub-page open. Every other page is
    // rendered as sections.
    val isHub = model.page == SettingsPage.INVOICE && activeSub == null

    // Share-as options sheet, opened from the hub's Share row; the choice is persisted
    // through [ShareAs].
    var shareSheet by remember { mutableStateOf(false) }
    // This is read from ShareAs once per composition lifetime. Later changes go through both
    // ShareAs.set and this state, so the hub subtitle updates without reading it again.
    var shareAs by remember { mutableStateOf(ShareAs.get(context)) }

    // imePadding lifts the pinned Save area above the keyboard while a field is being edited.
    val rootModifier = Modifier
        .fillMaxSize()
        .background(surface)
        .navigationBarsPadding()
        .imePadding()

    Column(
        modifier = rootModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        EvtaNoHeader(
            title = stringResource(activeSub?.title ?: model.page.title),
            subtitle = stringResource(activeSub?.sub ?: model.page.sub),
            onBack = { if (activeSub != null) sub = null else onBack() },
            showDivider = false,
        )

        // One scroll position per sub-page (and one for the hub).
        val scrollStates = remember { mutableMapOf<String?, ScrollState>() }
        // The map is keyed by the raw saved name, with null for the hub. A first visit starts at
        // the top. The map is only remembered, not saved, so scroll positions reset after
        // recreation.
        val scrollState = scrollStates.getOrPut(sub) { ScrollState(0) }

        // weight(1f) gives the scroll region the leftover height, so the Save area stays below it
        // instead of scrolling away.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // While loading, the scroll area stays empty. The pinned Save area below is still
            // composed, because it sits outside this column.
            if (state.loading) return@Column

            if (isHub) {
                // The hub: the fixed [HUB] rows.
                HUB.forEachIndexed { i, row ->
                    when (row) {
                        is HubRow.Gap -> SettingsGap()
                        is HubRow.Page -> SettingsRow(
                            title = stringResource(row.page.title),
                            leadingIcon = icon(row.page),
                            subtitle = row.page.sub?.let { stringResource(it) },
                            value = if (row.page == InvPage.THEME) {
                                // A missing print_theme gives null here. If themeLabel finds no
                                // matching option, the row shows no trailing text.
                                themeLabel(state.values["print_theme"]?.toString())
                            } else null,
                            onClick = { sub = row.page.name },
                        )
                        is HubRow.Link -> SettingsRow(
                            title = stringResource(row.title),
                            leadingIcon = row.icon,
                            subtitle = stringResource(row.sub),
                            onClick = { onSelect(row.route) },
                        )
                        is HubRow.Share -> SettingsRow(
                            title = stringResource(R.string.is_sharing),
                            leadingIcon = AppIcons.share,
                            subtitle = stringResource(shareLabel(shareAs)),
                            onClick = { shareSheet = true },
                        )
                    }
                    // A divider under every row except a gap and a row directly above a gap.
                    if (row !is HubRow.Gap && HUB.getOrNull(i + 1) !is HubRow.Gap) {
                        SettingsDivider()
                    }
                }
            } else if (activeSub == InvPage.THEME) {
                ThemePage(state, model)
            } else if (activeSub == InvPage.PRINTER) {
                PrintPage(state, model) { onSelect("printer") }
            } else {
                // Remaining credits, on the reminders page only.
                state.credits?.let { credits ->
                    if (model.page == SettingsPage.REMINDERS) {
                        Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp)) {
                            ToolHint(stringResource(R.string.ws_credits_n, credits))
                        }
                    }
                }
                // Inside a sub-page, only that page's own sections.
                val shown = if (activeSub != null) sections.filter { it.title in activeSub.sections } else sections
                shown.forEach { band ->
                    if (activeSub == null) {
                        SettingsBand(stringResource(band.title))
                    }
                    FlatRows(band.rows, state, model)
                    // General page: the prefix card follows the transactions section.
                    if (model.page == SettingsPage.GENERAL && band.title == R.string.ws_sec_transactions) {
                        // This card appears only on the General page, directly under the
                        // transactions band.
                        PrefixCard(state, model)
                    }
                }
                if (model.page == SettingsPage.REMINDERS) {
                    PhoneAlerts()
                }
                // On the taxes page, the default GST row comes before the tax lists.
                if (model.page == SettingsPage.TAXES) {
                    DefaultGstRow()
                }
                if (model.page == SettingsPage.TAXES) {
                    Column(
                        modifier = Modifier
                            .background(background)
                            .padding(horizontal = Dimens.pagePadding, vertical = 12.dp),
                    ) {
                        TaxListsSection()
                    }
                }
            }
        }

        // Unsaved-changes note and Save, pinned below the scrolling content; on the
        // hub only while there are unsaved changes.
        if (!isHub || state.dirty) {
            Column(modifier = Modifier.background(surface)) {
                HorizontalDivider(color = border)
                // On non-hub pages Save is always shown. This note appears only when there are
                // unsaved edits.
                if (state.dirty) {
                    Text(
                        text = stringResource(R.string.ws_unsaved),
                        style = MaterialTheme.typography.bodySmall,
                        color = warning,
                        modifier = Modifier
                            .padding(horizontal = Dimens.pagePadding)
                            .padding(top = 6.dp),
                    )
                }
                PrimaryButton(
                    text = stringResource(R.string.ws_save),
                    onClick = { model.save() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = Dimens.pagePadding, vertical = 8.dp)
                        .height(Dimens.actionButtonHeight),
                )
            }
        }
    }

    // Share-as picker; the choice is persisted through [ShareAs].
    if (shareSheet) {
        ModalBottomSheet(
            onDismissRequest = { shareSheet = false },
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
            containerColor = surface,
        ) {
            Column(
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .navigationBarsPadding(),
            ) {
                Text(
                    stringResource(R.string.is_sharing),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    color = textPrimary,
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 6.dp),
                )
                // Selection compares the stored value by plain equality. If ShareAs holds anything
                // other than these three strings, no radio appears checked.
                listOf("ask", "pdf", "image").forEach { opt ->
                    SettingsRadioRow(
                        title = stringResource(shareLabel(opt)),
                        selected = shareAs == opt,
                        onClick = {
                            ShareAs.set(context, opt)
                            shareAs = opt
                            shareSheet = false
                        },
                    )
                }
            }
        }
    }
}

/** Display name of the print theme [v], shown on the hub's theme row. */
@Composable
private fun themeLabel(v: String?): String? =
    (choice("print_theme").options.firstOrNull { it.first == v })?.second?.let {
        stringResource(it)
    }
