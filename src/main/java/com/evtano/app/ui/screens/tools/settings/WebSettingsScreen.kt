/*
 * Builds the settings screens reached through the "tools/settings/{page}" route, plus the wiring
 * for the account settings route. WebSettingsRoute reads SettingsState from WebSettingsViewModel
 * and renders one of three things: the invoice hub of HUB rows, a themed or printer sub-page, or a
 * page's sections as rows through FlatRows. Edits to view-model values go through model.set or
 * model.prefix and are written by model.save from the pinned Save button. Some rows skip the view
 * model and write straight to shared preferences, PrinterSettings or ShareAs: the phone alerts,
 * the default GST rate, the printer choice and the share format.
 */
package com.evtano.app.ui.screens.tools.settings

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.evtano.app.R
import com.evtano.app.ui.components.BkSwitch
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.FilterChipPill
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.SettingsBand
import com.evtano.app.ui.components.SettingsDivider
import com.evtano.app.ui.components.SettingsGap
import com.evtano.app.ui.components.SettingsRadioRow
import com.evtano.app.ui.components.SettingsRow
import com.evtano.app.ui.components.SettingsSwitchRow
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.screens.sale.GST_RATES
import com.evtano.app.ui.screens.tools.ToolHint
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.warning
import com.evtano.app.utils.ShareAs
import com.evtano.app.utils.print.PrinterDevice
import com.evtano.app.utils.print.PrinterSettings
import java.math.BigDecimal
import org.json.JSONObject

/* ──────────────────────────── hub structure ──────────────────────────── */

private val HUB: List<HubRow> = listOf(
    HubRow.Page(InvPage.THEME),
    HubRow.Link(AppIcons.gstDoc, R.string.is_ewb, R.string.is_ewb_sub, "tools/einvoice"),
    HubRow.Gap,
    HubRow.Link(
        AppIcons.notes,
        R.string.is_prefix,
        R.string.is_prefix_sub,
        WebSettingsRoutes.page(SettingsPage.GENERAL),
    ),
    HubRow.Link(AppIcons.call, R.string.is_contact, R.string.is_contact_sub, "business_profile"),
    HubRow.Link(AppIcons.edit, R.string.is_signature, R.string.is_signature_sub, "business_profile"),
    HubRow.Link(AppIcons.bank, R.string.is_bank, R.string.is_bank_sub, "payment_qr"),
    HubRow.Gap,
    HubRow.Page(InvPage.BUSINESS),
    HubRow.Page(InvPage.DETAILS),
    HubRow.Page(InvPage.COLUMNS),
    HubRow.Page(InvPage.TOTALS),
    HubRow.Page(InvPage.EXTRA),
    HubRow.Page(InvPage.BARCODE),
    HubRow.Gap,
    HubRow.Page(InvPage.PRINTER),
    HubRow.Share,
)

/* ──────────────────────────── graph wiring ──────────────────────────── */

fun NavGraphBuilder.webSettingsGraph(
    nav: NavController,
) {
    // One destination serves every settings page. The {page} path segment is declared as a string
    // argument, and WebSettingsRoute is handed only a back callback and a navigate callback.
    composable(
        "tools/settings/{page}",
        arguments = listOf(navArgument("page") { type = NavType.StringType }),
    ) {
        // Both lambdas are wrapped in remember(nav), so the same callback instances are reused
        // across recompositions while the NavController stays the same.
        WebSettingsRoute(
            remember(nav) { { nav.popBackStack() } },
            remember(nav) { { route -> nav.navigate(route) } },
        )
    }
    // The account settings destination gets only the back callback, built the same way as above.
    composable("tools/account") {
        AccountSettingsRoute(remember(nav) { { nav.popBackStack() } })
    }
}

/* ──────────────────────────── helpers ──────────────────────────── */

private fun InvPage.icon(): ImageVector = when (this) {
    // This when is an expression over InvPage, so it must stay exhaustive. Adding an InvPage entry
    // will not compile until it gets an icon branch here.
    InvPage.THEME -> AppIcons.photo
    InvPage.BUSINESS -> AppIcons.store
    InvPage.DETAILS -> AppIcons.document
    InvPage.COLUMNS -> AppIcons.sort
    InvPage.TOTALS -> AppIcons.calculate
    InvPage.EXTRA -> AppIcons.settings
    InvPage.BARCODE -> AppIcons.barcode
    InvPage.PRINTER -> AppIcons.print
}

/**
 * Only "pdf" and "image" get their own labels. "ask", and any other stored value, falls through to
 * the ask label.
 */
private fun shareLabel(v: String) = when (v) {
    "pdf" -> R.string.is_share_pdf
    "image" -> R.string.is_share_image
    else -> R.string.is_share_ask
}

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
    // The saved name is matched back to an InvPage entry. A name with no matching entry gives
    // null, which shows the hub or page list as if no sub-page were open.
    val activeSub = sub?.let { name -> InvPage.entries.firstOrNull { it.name == name } }
    // System back is intercepted only while a sub-page is open, and it returns to the hub.
    // Otherwise back is left to the normal navigation handling.
    BackHandler(enabled = activeSub != null) { sub = null }

    // The full section list for the current page. Sub-pages filter it further below.
    val sections = sectionsOf(model.page)
    // The hub view appears only on the INVOICE page with no sub-page open. It drives both the
    // content branch and whether Save is shown.
    val isHub = model.page == SettingsPage.INVOICE && activeSub == null

    // Share-as options sheet, opened from the hub's Share row; the choice is persisted
    // through [ShareAs].
    var shareSheet by remember { mutableStateOf(false) }
    // Read once when this composable enters composition, then updated locally when the sheet picks
    // an option. It does not re-read ShareAs on later recompositions.
    var shareAs by remember { mutableStateOf(ShareAs.get(context)) }

    // imePadding shrinks the column by the keyboard height, so the pinned Save area stays above
    // the keyboard while a text field is being edited.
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
        // The title and subtitle come from the open sub-page when there is one, otherwise from the
        // page. The header's back arrow closes a sub-page first and leaves the screen only from
        // the top level.
        EvtaNoHeader(
            title = stringResource(activeSub?.title ?: model.page.title),
            subtitle = stringResource(activeSub?.sub ?: model.page.sub),
            onBack = { if (activeSub != null) sub = null else onBack() },
        )

        // One scroll position per sub-page (and one for the hub).
        val scrollStates = remember { mutableMapOf<String?, ScrollState>() }
        // Positions are keyed by the sub-page name, with null for the hub, so switching between
        // sub-pages restores each one's scroll offset. The map lives in remember, so it resets if
        // the screen is recreated, while sub itself is saved.
        val scrollState = scrollStates.getOrPut(sub) { ScrollState(0) }

        // weight(1f) lets the scrolling area take all height left after the header and the pinned
        // Save block. The Save block therefore stays visible below it.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // While the first load is running, the scroll area stays empty. The Save block below
            // is still composed.
            if (state.loading) return@Column

            // Hub branch: Page rows open a sub-page in place by setting sub. Link rows and the
            // Share row leave this screen or open the share sheet.
            if (isHub) {
                // The hub: the fixed [HUB] rows.
                HUB.forEachIndexed { i, row ->
                    when (row) {
                        is HubRow.Gap -> SettingsGap()
                        is HubRow.Page -> SettingsRow(
                            title = stringResource(row.page.title),
                            leadingIcon = row.page.icon(),
                            subtitle = row.page.sub?.let { stringResource(it) },
                            value = if (row.page == InvPage.THEME) {
                                // Only the theme row shows a value, the display name of the stored
                                // print_theme. themeLabel gives null for an unknown theme, which
                                // leaves the value blank.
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
                        // For example, the first row (THEME) is followed by a Link, so it gets a
                        // divider. The e-invoice Link is followed by a Gap, so it does not. The
                        // last row, Share, has no next row: getOrNull returns null, null is not a
                        // Gap, and so it gets a divider too.
                        SettingsDivider()
                    }
                }
            } else if (activeSub == InvPage.THEME) {
                // The theme and printer sub-pages have custom layouts instead of filtered
                // sections.
                ThemePage(state, model)
            } else if (activeSub == InvPage.PRINTER) {
                // The printer sub-page's connect action navigates to the "printer" route through
                // onSelect.
                PrintPage(state, model) { onSelect("printer") }
            } else {
                // Remaining credits, on the reminders page only.
                state.credits?.let { credits ->
                    if (model.page == SettingsPage.REMINDERS) {
                        // Credits appear only when the state carries a count and the page is
                        // REMINDERS. A null count hides the hint on every page.
                        Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp)) {
                            ToolHint(stringResource(R.string.ws_credits_n, credits))
                        }
                    }
                }
                // Inside a sub-page, only that page's own sections.
                val shown = if (activeSub != null) sections.filter { it.title in activeSub.sections } else sections
                // Sections are matched by their title resource against the sub-page's section
                // list. Band headers are drawn only on full pages, because a sub-page already
                // names its single topic in the header.
                shown.forEach { band ->
                    if (activeSub == null) {
                        SettingsBand(stringResource(band.title))
                    }
                    // Every band's rows go through FlatRows, which draws dividers between rows but
                    // not after the last one.
                    FlatRows(band.rows, state, model)
                    // General page: the prefix card follows the transactions section.
                    if (model.page == SettingsPage.GENERAL && band.title == R.string.ws_sec_transactions) {
                        // The prefix card is inserted directly after the transactions band, so it
                        // sits in the middle of the General page and not at its end.
                        PrefixCard(state, model)
                    }
                }
                if (model.page == SettingsPage.REMINDERS) {
                    // Extra blocks are appended after all sections. On REMINDERS these are
                    // device-level switches that bypass the view model and Save.
                    PhoneAlerts()
                }
                if (model.page == SettingsPage.TAXES) {
                    // On TAXES, the default GST row is written to shared preferences immediately
                    // and is not part of model.save.
                    DefaultGstRow()
                }
                if (model.page == SettingsPage.TAXES) {
                    // Tax lists are drawn on the page background instead of the surface colour,
                    // inside page padding.
                    Column(
                        modifier = Modifier
                            .background(background)
                            .padding(horizontal = Dimens.pagePadding, vertical = 12.dp),
                    ) {
                        // The tax lists block, drawn last on the TAXES page.
                        TaxListsSection()
                    }
                }
            }
        }

        // Unsaved-changes note and Save, pinned below the scrolling content; on the
        // hub only while there are unsaved changes.
        if (!isHub || state.dirty) {
            // On the hub this block exists only while state.dirty is true. On every other page it
            // is always present, with the warning text added only when dirty.
            Column(modifier = Modifier.background(surface)) {
                HorizontalDivider(color = border)
                // The unsaved-changes note appears whenever the state is dirty, on any page.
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
                // Save sends all pending view-model edits through model.save. Preference-backed
                // rows on this screen do not depend on it.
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
        // skipPartiallyExpanded opens the sheet fully on first show, so all three options are
        // visible without dragging.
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
                // The sheet's title reuses the hub row's title.
                Text(
                    stringResource(R.string.is_sharing),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    color = textPrimary,
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 6.dp),
                )
                // Each tap persists the choice through ShareAs first, then updates the local copy
                // so the hub row's subtitle changes at once, then closes the sheet.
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
        // The option's label resource is resolved only when a matching option exists. A missing or
        // unknown print_theme returns null.
        stringResource(it)
    }

/**
 * Renders a flat list of Row definitions against state.values, routing every edit back through the
 * view model. Toggles count anything but a Boolean true, including a missing key, as off. Msg rows
 * read their preview from a "previews" JSONObject in the same values map; optString gives an empty
 * string for a missing key, which hides the preview button in MsgRow.
 */
@Composable
private fun FlatRows(list: List<Row>, state: SettingsState, model: WebSettingsViewModel) {
    list.forEachIndexed { idx, row ->
        val v = state.values[row.key]
        // Each row's value is looked up by its key; a missing key gives null, which every branch
        // treats as empty or unselected.
        when (row) {
            is Row.Toggle -> SettingsSwitchRow(
                label = stringResource(row.label),
                checked = v == true,
                onCheckedChange = { model.set(row.key, it) },
                sub = row.sub?.let { stringResource(it) },
            )
            is Row.Choice -> if (row.key == "barcode_size") {
                // Full-width stacked radio options.
                Column {
                    // Only the barcode_size choice takes this layout, with a label above
                    // full-width radio rows. Every other Choice row uses ChoiceRow's chips.
                    Text(
                        stringResource(row.label),
                        color = textPrimary, fontSize = 15.sp,
                        modifier = Modifier.padding(horizontal = 16.dp).padding(top = 10.dp, bottom = 2.dp),
                    )
                    // An option is selected when the stored value's string form equals the option
                    // key, so a number stored as 2 matches the key "2".
                    row.options.forEach { (key, lbl) ->
                        SettingsRadioRow(
                            title = stringResource(lbl),
                            selected = v?.toString() == key,
                            onClick = { model.set(row.key, key) },
                        )
                    }
                }
            } else {
                // All other choice rows render as chips through ChoiceRow with its defaults:
                // labelled and wrapping.
                ChoiceRow(row, v, model)
            }
            is Row.Number -> Column(Modifier.fillMaxWidth().background(surface).padding(horizontal = 16.dp, vertical = 8.dp)) {
                // Typed text is filtered before storing, so "12a.5" is stored as "12.5". The field
                // then shows the filtered value on the next recomposition.
                BkTextField(
                    value = v?.toString().orEmpty(),
                    onValueChange = { numberChanged(model, row, it) },
                    label = stringResource(row.label),
                    keyboardType = KeyboardType.Number,
                )
            }
            is Row.Text -> Column(Modifier.fillMaxWidth().background(surface).padding(horizontal = 16.dp, vertical = 8.dp)) {
                // A row with lines == 1 is single-line at normal height. Any larger line count
                // allows wrapping and doubles the minimum height.
                BkTextField(
                    value = v?.toString().orEmpty(),
                    onValueChange = { textChanged(model, row, it) },
                    label = stringResource(row.label),
                    singleLine = row.lines == 1,
                    minHeight = if (row.lines > 1) Dimens.fieldHeight * 2 else Dimens.fieldHeight,
                )
            }
            is Row.Msg -> MsgRow(row, v == true, (state.values["previews"] as? JSONObject)?.optString(row.key).orEmpty(), model)
        }
        // A divider goes between rows, so a list of three rows gets two dividers and a single row
        // gets none.
        if (idx < list.lastIndex) SettingsDivider()
    }
}

/** A typed number keeps only its digits and decimal point before it is stored. */
private fun numberChanged(model: WebSettingsViewModel, row: Row.Number, v: String) =
    model.set(row.key, v.filter { it.isDigit() || it == '.' })

/**
 * Text rows store exactly what was typed, with no trimming or filtering.
 */
private fun textChanged(model: WebSettingsViewModel, row: Row.Text, v: String) = model.set(row.key, v)

/**
 * Draws a Choice row as selectable chips. hasLabel hides the title when a band above already names
 * the row. compact switches from wrapping chips to a single horizontally scrolling line.
 */
@Composable
private fun ChoiceRow(
    row: Row.Choice,
    value: Any?,
    vm: WebSettingsViewModel,
    hasLabel: Boolean = true,
    compact: Boolean = false,
) {
    // The chips are built once as a lambda so the compact and wrapping layouts draw the same chip
    // set.
    val chips: @Composable () -> Unit = {
        row.options.forEach { (name, labelRes) ->
            // The "n digits" option shows its raw value instead of a string resource.
            val label = if (labelRes == R.string.ws_n_digits) name else stringResource(labelRes)
            // A chip is selected when the stored value's string equals the option name. Tapping
            // writes that name as the new value through the view model.
            FilterChipPill(
                label = label,
                selected = value?.toString() == name,
                activeColor = primaryTeal,
                activeBg = chipNeutralBg,
            ) { vm.set(row.key, name) }
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(surface)
            .padding(vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Without a label, the wrapping layout also drops its top padding, so the chips start at
        // the top of the column.
        if (hasLabel) {
            Text(
                stringResource(row.label),
                modifier = Modifier.padding(horizontal = 16.dp),
                color = textPrimary,
                fontSize = 15.sp,
            )
        }
        // Compact rows scroll sideways instead of wrapping, keeping the row one chip tall however
        // many options there are.
        if (compact) {
            // Single line of chips that scrolls horizontally.
            androidx.compose.foundation.layout.Row(
                Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) { chips() }
        } else {
            // Chips wrap onto further lines when they do not fit.
            FlowRow(
                Modifier.padding(horizontal = 16.dp).padding(top = if (hasLabel) 8.dp else 0.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) { chips() }
        }
    }
}

/**
 * Looks up a Choice row by key across all INVOICE page sections. The key must exist there; first
 * throws NoSuchElementException otherwise.
 */
private fun choice(key: String): Row.Choice =
    sectionsOf(SettingsPage.INVOICE)
        .flatMap { it.rows }
        .filterIsInstance<Row.Choice>()
        .first { it.key == key }

/**
 * Theme sub-page: a preview of the selected print theme above chip pickers for the print and
 * thermal themes. Picking a chip changes print_theme, which restarts the LaunchedEffect and
 * requests a fresh preview.
 */
@Composable
private fun ThemePage(state: SettingsState, model: WebSettingsViewModel) {
    val theme = state.values["print_theme"]?.toString().orEmpty()
    // Re-render the preview whenever the selected print theme changes.
    LaunchedEffect(theme) { model.preview(theme) }

    // The last rendered preview. It stays on screen, dimmed, while a new one is being made.
    val preview = state.preview

    Column(
        modifier = Modifier.fillMaxWidth().background(background).padding(vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The preview box takes 62% of the width, with height at width divided by 0.707. For
        // example, a 360dp-wide screen gives a box about 223dp wide and 316dp tall.
        Box(
            modifier = Modifier.fillMaxWidth(0.62f).aspectRatio(0.707f)
                .background(surface).border(1.dp, border),
            contentAlignment = Alignment.Center,
        ) {
            // The old image stays visible at 35% opacity while previewBusy is true, so switching
            // themes does not blank the box.
            if (preview != null) {
                Image(
                    bitmap = preview.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize().alpha(if (state.previewBusy) 0.35f else 1f),
                )
            }
            when {
                // The spinner is checked first, so a busy state never shows the failure text even
                // when no image exists yet.
                state.previewBusy -> CircularProgressIndicator(
                    modifier = Modifier.size(30.dp), color = primaryTeal, strokeWidth = 3.dp,
                )
                // With no image and no render running, previewNoBill picks between the no-preview
                // message and the failure message.
                preview == null -> Text(
                    stringResource(
                        if (state.previewNoBill) R.string.ivs_no_preview
                        else R.string.ivs_preview_failed,
                    ),
                    modifier = Modifier.padding(16.dp), color = textSecondary,
                    textAlign = TextAlign.Center, style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }

    SettingsBand(stringResource(R.string.ivs_select_template))
    val t = choice("print_theme")
    // Both theme pickers are unlabelled, since the band names them, and compact, so they scroll
    // sideways.
    ChoiceRow(t, state.values["print_theme"], model, false, true)

    SettingsBand(stringResource(R.string.ivs_thermal_design))
    val dt = choice("thermal_theme")
    ChoiceRow(dt, state.values["thermal_theme"], model, false, true)
}

/**
 * Printer sub-page: a choice between regular printing with a page size and thermal printing with a
 * paired device, followed by the receipt options. Printer state comes from PrinterSettings rather
 * than SettingsState and is saved as soon as it changes.
 */
@Composable
private fun PrintPage(
    s: SettingsState,
    model: WebSettingsViewModel,
    onConnectBluetooth: () -> Unit,
) {
    val ctx = LocalContext.current
    // Local copies of the stored printer and thermal flag. They are refreshed on resume and after
    // every setThermal call.
    var printer by remember { mutableStateOf(PrinterSettings.printer(ctx)) }
    var thermal by remember { mutableStateOf(PrinterSettings.useThermal(ctx)) }
    // Reload the stored printer choice whenever the screen comes back to the foreground.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        // Re-reading on resume means a printer saved while this screen was paused is shown once it
        // is visible again.
        printer = PrinterSettings.printer(ctx)
        thermal = PrinterSettings.useThermal(ctx)
    }
    fun setThermal(on: Boolean) {
        // Thermal mode needs a paired printer; regular printing does not.
        if (on && printer == null) {
            onConnectBluetooth()
        } else {
            // Only the thermal flag changes here; the current printer and the stored paper width
            // are written back unchanged. The flag is then re-read from PrinterSettings rather
            // than taken from `on`, so the radio shows what was actually stored.
            PrinterSettings.save(ctx, printer, PrinterSettings.paperWidth(ctx), on)
            thermal = PrinterSettings.useThermal(ctx)
        }
    }
    Column(
        Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top,
    ) {
        // A hint above the two printing modes.
        ToolHint(stringResource(R.string.ivs_default_note))
    }

    SettingsDivider()
    // Regular printing is selected whenever thermal is off. Tapping it always saves, since turning
    // thermal off needs no printer.
    SettingsRadioRow(
        stringResource(R.string.ivs_regular),
        !thermal, { setThermal(false) }, icon = AppIcons.print,
    )
    SettingsBand(stringResource(R.string.ivs_page_size))
    // The page-size chips are unlabelled under their band and wrap.
    ChoiceRow(choice("print_paper_size"), s.values["print_paper_size"], model, false)
    SettingsDivider()
    // Thermal is selected when the stored flag is on. With no printer, tapping it opens the
    // connect flow instead of saving.
    SettingsRadioRow(
        stringResource(R.string.ivs_bluetooth), thermal,
        { setThermal(true) }, icon = AppIcons.invoice,
    )
    SettingsBand(stringResource(R.string.ivs_device))
    // Shows the printer's name, or its address when the name is blank. With no printer, the row
    // shows no value.
    SettingsRow(
        stringResource(R.string.ivs_connect),
        value = printer?.let { it.name.ifBlank { it.address } },
        valueColor = primaryTeal,
        onClick = onConnectBluetooth,
    )

    // Receipt options from the thermal section; the printer-theme row is left out.
    SettingsBand(stringResource(R.string.ivs_receipt_options))
    // The thermal section must exist in the INVOICE sections, or first throws. thermal_theme is
    // left out because the theme sub-page already offers it.
    val receipt = sectionsOf(SettingsPage.INVOICE)
        .first { it.title == R.string.ws_sec_thermal }
        .let { sec -> sec.rows.filter { it.key != "thermal_theme" } }
    // Receipt rows are ordinary view-model values, so they follow the same Save flow as other
    // rows.
    FlatRows(receipt, s, model)
    SettingsDivider()
}

// The phone alerts and the prefix card sections of the web settings screen.
@Composable
private fun PhoneAlerts() {
    // Each switch is written to the shared preferences as soon as it is toggled.
    val ctx = LocalContext.current
    // The preferences handle is remembered once per composition of this block, so it is not
    // fetched again on each recomposition.
    val prefs = remember { ctx.getSharedPreferences("billkoro_prefs", Context.MODE_PRIVATE) }
    // Both switches default to on when their key has never been written.
    var dueReminders by remember { mutableStateOf(prefs.getBoolean("due_reminders", true)) }
    var stockAlerts by remember { mutableStateOf(prefs.getBoolean("stock_alerts", true)) }

    SettingsBand(stringResource(R.string.ws_sec_phone))
    // The change lambda is remembered per prefs instance. It updates the local state for immediate
    // feedback and writes asynchronously with apply().
    SettingsSwitchRow(
        label = stringResource(R.string.pref_due_reminders),
        checked = dueReminders,
        onCheckedChange = remember(prefs) {
            { v -> dueReminders = v; prefs.edit().putBoolean("due_reminders", v).apply() }
        },
        sub = stringResource(R.string.pref_due_reminders_sub))
    SettingsDivider()
    // Same pattern as the due-reminders switch, for the stock_alerts key.
    SettingsSwitchRow(
        label = stringResource(R.string.pref_stock_alerts),
        checked = stockAlerts,
        onCheckedChange = remember(prefs) {
            { v -> stockAlerts = v; prefs.edit().putBoolean("stock_alerts", v).apply() }
        },
        sub = stringResource(R.string.pref_stock_alerts_sub))
    SettingsDivider()
}

/**
 * Draws one text field per PREFIX_TYPES entry, reading values from state.prefixes and writing them
 * through model.prefix.
 */
@Composable
private fun PrefixCard(state: SettingsState, model: WebSettingsViewModel) {
    SettingsBand(stringResource(R.string.ws_sec_prefixes))
    Column(
        Modifier
            .fillMaxWidth()
            .background(surface)
            .padding(horizontal = 16.dp, vertical = 10.dp)
    ) {
        Text(stringResource(R.string.ws_prefixes_sub),
            style = MaterialTheme.typography.bodySmall, color = textSecondary)
        Spacer(Modifier.height(16.dp))
        // Two prefix fields per row
        PREFIX_TYPES.chunked(2).forEach { pair ->
            androidx.compose.foundation.layout.Row(
                Modifier.padding(bottom = Dimens.fieldGap),
                horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap),
                verticalAlignment = Alignment.Top,
            ) {
                // chunked(2) pairs the fields, so five types give rows of 2, 2 and 1. A lone last
                // field takes the full row width because it is the only weighted child. A type
                // with no prefix yet shows an empty field.
                pair.forEach { (type, labelRes) ->
                    BkTextField(
                        value = state.prefixes[type].orEmpty(),
                        onValueChange = remember(model, type) { { model.prefix(type, it) } },
                        label = stringResource(labelRes),
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }
    }
}

/**
 * A message row toggled by tapping the row or its switch. It shows a preview button when preview
 * text exists, and a dialog renders that text with waText formatting.
 */
@Composable
private fun MsgRow(row: Row.Msg, on: Boolean, preview: String, model: WebSettingsViewModel) {
    // Whether the preview dialog is shown; saved per message key.
    var open by rememberSaveable(row.key) { mutableStateOf(false) }
    // The label is resolved once and reused as the row title and the dialog heading.
    val name = stringResource(row.label)
    // The subtitle names the channel from row.wa and adds the one-credit note.
    SettingsRow(
        title = name,
        subtitle = (if (row.wa) "WhatsApp" else "SMS") +
            " · " + stringResource(R.string.pm_one_credit),
        onClick = { toggleMsgRow(model, row, on) },
        trailing = {
            androidx.compose.foundation.layout.Row(verticalAlignment = Alignment.CenterVertically) {
                // The preview button appears only for non-blank preview text, so rows whose key is
                // missing from "previews" show just the switch.
                if (preview.isNotBlank()) {
                    Text(
                        text = stringResource(R.string.pm_preview),
                        modifier =
                            Modifier
                                .padding(end = 10.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .border(1.dp, border, RoundedCornerShape(8.dp))
                                .clickable { open = true }
                                .padding(horizontal = 10.dp, vertical = 6.dp),
                        color = primaryTeal,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                // The switch and the row's onClick both pass the current `on` to toggleMsgRow.
                BkSwitch(checked = on, onCheckedChange = { toggleMsgRow(model, row, on) })
            }
        },
    )
    // The dialog closes on outside tap or back through onDismissRequest, or through the close text
    // below.
    if (open) {
        androidx.compose.ui.window.Dialog(onDismissRequest = { open = false }) {
            // Chat-bubble preview of the rendered WhatsApp message.
            androidx.compose.foundation.layout.Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(surface),
            ) {
                androidx.compose.foundation.layout.Column(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                ) {
                    Text(
                        name,
                        color = textPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Text(
                        (if (row.wa) "WhatsApp" else "SMS") +
                            " · " + stringResource(R.string.pm_sample_note),
                        color = textSecondary,
                        fontSize = 12.sp,
                    )
                }
                // WhatsApp-bubble surface: background gutter + surface bubble.
                Text(
                    text = waText(preview),
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .background(background)
                            .padding(14.dp)
                            .background(surface, RoundedCornerShape(12.dp))
                            .padding(horizontal = 12.dp, vertical = 10.dp),
                    color = textPrimary,
                    fontSize = 13.5.sp,
                    lineHeight = 19.sp,
                )
                // Aligned to the end of the dialog column; it clears the saved open flag.
                Text(
                    stringResource(R.string.pm_close),
                    modifier =
                        Modifier
                            .align(androidx.compose.ui.Alignment.End)
                            .clickable { open = false }
                            .padding(horizontal = 18.dp, vertical = 12.dp),
                    color = primaryTeal,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}

private fun msgRowFlag(s: MutableState<Boolean>) = s.value
private fun setMsgRowFlag(s: MutableState<Boolean>, v: Boolean) { s.value = v }
/**
 * Writes the negation of the `on` value captured when the row was composed. Both the row and its
 * switch call this, so either one flips the stored flag.
 */
private fun toggleMsgRow(vm: WebSettingsViewModel, m: Row.Msg, on: Boolean) { vm.set(m.key, !on) }

// Renders WhatsApp-style *bold* and _italic_ markers as styled spans.
private fun waText(t: String): AnnotatedString {
    // Group 1 captures text between asterisks and group 2 text between underscores, neither
    // spanning a newline or the marker itself. The lookarounds skip underscores touching letters,
    // digits or underscores, so "a_b_c" stays plain.
    val rx = Regex("\\*([^*\\n]+)\\*|(?<![\\w])_([^_\\n]+)_(?![\\w])")
    // Example: "Total *500* due _today_" becomes "Total ", bold "500", " due ", italic "today".
    // The marker characters are dropped.
    return buildAnnotatedString {
        var i = 0
        // Matches come in order without overlap, so the text between the previous match and this
        // one is appended unstyled first.
        rx.findAll(t).forEach { m ->
            append(t.substring(i, m.range.first))
            // Group 1 needs at least one character whenever the bold alternative matches, so a
            // non-empty group 1 means a bold match and an empty one means the italic branch
            // matched.
            val bold = m.groupValues[1].isNotEmpty()
            // Exactly one of weight or style is set, so a span is either bold or italic, never
            // both.
            pushStyle(SpanStyle(
                fontWeight = if (bold) FontWeight.Bold else null,
                fontStyle  = if (bold) null else FontStyle.Italic))
            append(if (bold) m.groupValues[1] else m.groupValues[2]); pop()
            // Resumes just past the closing marker, since the range's last index is inclusive.
            i = m.range.last + 1
        }
        // Appends the tail after the last match, or the whole string when nothing matched.
        append(t.substring(i))
    }
}

/**
 * Default GST rate for new items, picked from GST_RATES chips and written straight to shared
 * preferences under default_gst, outside the view model's Save.
 */
@Composable
private fun DefaultGstRow() {
    val ctx = LocalContext.current
    val prefs = remember { ctx.getSharedPreferences("billkoro_prefs", Context.MODE_PRIVATE) }
    // With nothing stored, or a null string, the default falls back to "18".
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
                        // The rate is stored in the same zero-stripped form as its label, then the
                        // local state updates so the chip selection moves at once.
                        gst = r })
            }
        }
    }
}

private fun routeSettings(s: State<SettingsState>) = s.value
private fun setRouteTextA(s: MutableState<String>, v: String) { s.value = v }
private fun setRouteTextB(s: MutableState<String>, v: String) { s.value = v }
private fun setPrinterDevice(s: MutableState<PrinterDevice?>, d: PrinterDevice?) { s.value = d }
