/*
 * Lets the user pick a party and then one of that party's bills to start a return or a note,
 * driven by the state that ReturnPickViewModel exposes. While no party is picked, the header shows
 * a search field and the list shows matching parties. Tapping a party passes it to model.pick, and
 * the same list then shows that party's bills. Back, whether the system gesture or the header
 * arrow, first hands null to model.pick while a party is set, and only calls onBack when none is.
 * Choosing a bill goes out through onBill with a String.
 */
package com.evtano.app.ui.screens.returns

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.data.repository.ReturnKind
import com.evtano.app.ui.components.SearchField
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background as backgroundColor
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textTertiary
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Helper لتنسيق التاريخ */
internal val dayFmt = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)

/** Route لاختيار الطرف والفاتورة */
@Composable
fun ReturnPickRoute(
    onBack: () -> Unit,
    onBill: (String) -> Unit,
    isNote: Boolean = false,
    model: ReturnPickViewModel = hiltViewModel()
) {
    // The state is collected only while the lifecycle is active, and every field read below comes
    // from this one snapshot s.
    val s by model.state.collectAsStateWithLifecycle()
    // The return kind alone selects customer versus supplier texts; any kind other than SALE takes
    // the purchase wording.
    val sale = s.kind == ReturnKind.SALE
    // The handler is enabled only while a party is set, so with no party the system back falls
    // through to the normal navigation.
    BackHandler(enabled = s.party != null) { model.pick(null) }
    val focus = remember { FocusRequester() }
    // requestFocus throws when the requester is not attached, which happens when a party is
    // already set and no SearchField is shown; runCatching drops that error so the screen still
    // opens.
    LaunchedEffect(Unit) { runCatching { focus.requestFocus() } }

    // imePadding keeps the list above the soft keyboard while the search field has focus.
    Column(
        Modifier
            .fillMaxSize()
            .background(backgroundColor)
            .navigationBarsPadding()
            .imePadding(),
        horizontalAlignment = Alignment.Start
    ) {
        EvtaNoHeader(
            title = when {
                // Order matters here, since isNote is tested together with sale first: isNote=true
                // and sale=true gives a credit note, isNote=true and sale=false a debit note,
                // isNote=false and sale=true a sales return, and both false a purchase return.
                isNote && sale -> stringResource(R.string.credit_note)
                isNote -> stringResource(R.string.debit_note)
                sale -> stringResource(R.string.sales_return)
                else -> stringResource(R.string.purchase_return)
            },
            subtitle = s.party?.name
                ?: stringResource(if (sale) R.string.rp_pick_customer else R.string.rp_pick_supplier),
            onBack = { if (s.party != null) model.pick(null) else onBack() },
            showActions = false,
            showContent = true,
            bottomContent = {
                if (s.party == null) {
                    // The search box exists only in the party stage, and every keystroke is passed
                    // straight to model.query.
                    SearchField(
                        value = s.query, onValueChange = model::query,
                        placeholder = stringResource(R.string.rp_search_party),
                        modifier = Modifier.fillMaxWidth().focusRequester(focus)
                    )
                }
            }
        )

        // weight(1f) gives the list all the height left under the header, so it scrolls on its
        // own.
        LazyColumn(
            Modifier.weight(1f),
            contentPadding = PaddingValues(
                start = Dimens.pagePadding, top = 12.dp,
                end = Dimens.pagePadding, bottom = 24.dp
            ),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // s.party == null is the single switch between the two stages; the bills branch never
            // reads s.parties and the party branch never reads s.bills.
            if (s.party == null) {
                // list of parties
                if (s.parties.isEmpty())
                    // The placeholder is added as an extra item, and the items call after it adds
                    // nothing for an empty list.
                    item {
                        Empty(stringResource(R.string.rp_no_parties))
                    }
                // Items are keyed by party id, so the ids must be unique within the list, because
                // LazyColumn rejects duplicate keys.
                items(s.parties.size, key = { s.parties[it].id }) { i ->
                    val p = s.parties[i]
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(14.dp))
                            .background(surface)
                            .clickable { model.pick(p) }
                            .padding(16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        Box(
                            Modifier
                                .size(46.dp)
                                .clip(RoundedCornerShape(14.dp))
                                .background(tealLight),
                            contentAlignment = Alignment.Center
                        ) {
                            // The avatar shows the first two characters of the name, so "Omar"
                            // gives "Om", a one-letter name shows that letter, and an empty name
                            // leaves the box blank.
                            Text(
                                p.name.take(2),
                                style = MaterialTheme.typography.labelMedium,
                                color = primaryTeal
                            )
                        }
                        Column(Modifier.weight(1f)) {
                            Text(
                                p.name,
                                style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold,
                                color = textPrimary
                            )
                            // The phone line is left out entirely when phone is null instead of
                            // showing empty text.
                            p.phone?.let {
                                Text(
                                    it,
                                    style = MaterialTheme.typography.labelSmall,
                                    color = textTertiary
                                )
                            }
                            // How many bills of this kind the party has.
                            Text(
                                stringResource(R.string.rp_bills_n, p.bills),
                                style = MaterialTheme.typography.labelSmall, fontWeight = FontWeight.Bold,
                                color = textTertiary
                            )
                        }
                        Icon(
                            Icons.Default.ChevronRight,
                            null,
                            tint = textTertiary
                        )
                    }
                }
            } else {
                // bills for picked party
                item {
                    // The heading follows the kind only, not isNote, so a credit note uses the
                    // same sales heading as a sales return.
                    Text(
                        if (sale) stringResource(R.string.rp_choose_sale)
                        else stringResource(R.string.rp_choose_purchase),
                        style = MaterialTheme.typography.labelMedium,
                        color = textSecondary,
                        modifier = Modifier.padding(top = 4.dp, bottom = 2.dp)
                    )
                }
                // As with parties, an empty bill list shows one centred message instead of rows.
                if (s.bills.isEmpty())
                    item {
                        Empty(stringResource(R.string.rp_no_bills))
                    }
                // Each row receives index i together with a State wrapping the current snapshot,
                // not the bill object itself; bill ids also serve as keys and must be unique.
                items(s.bills.size, key = { s.bills[it].id }) { i ->
                    ReturnPickBillItem(rememberUpdatedState(s), onBill, i)
                }
            }
        }
    }
}

/**
 * Shared placeholder for both empty cases: full width, centred, with 32dp of vertical padding so
 * it sits clear of the header.
 */
@Composable
private fun Empty(text: String) = Text(
    text, Modifier
        .fillMaxWidth()
        .padding(vertical = 32.dp),
    textAlign = TextAlign.Center,
    color = textTertiary,
    style = MaterialTheme.typography.bodyMedium
)
