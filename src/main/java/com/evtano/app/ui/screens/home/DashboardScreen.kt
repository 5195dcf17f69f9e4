/*
 * Shows the home dashboard and connects it to HomeViewModel. HomeRoute collects the view model's
 * state and phone list, starts the cash/bank load, and bundles the feed handlers into one
 * FeedActions value. It then hands everything to the stateless DashboardScreen, and overlays
 * BusinessSheet while the state asks for it. DashboardScreen draws a header, KPI tiles, a NEW SALE
 * button and quick actions in one lazy list, followed by the activity feed, which is cut to
 * feedShown rows with a footer that reveals more.
 */
package com.evtano.app.ui.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.ProfileIncompleteBar
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.EvtaNoTheme
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.primaryTeal

/**
 * Home screen: KPI tiles, NEW SALE button, quick-action grid and the Recent Activity
 * feed (search, filter segments, range and a show-more list).
 */
@Composable
fun HomeRoute(
    onNavigate: (String) -> Unit,
    onViewAll: () -> Unit,
    onSelect: (String) -> Unit = {},
    viewModel: HomeViewModel = hiltViewModel()
) {
    // Collection follows the lifecycle, so state updates are only gathered while the screen is at
    // least started, and each new HomeUiState recomposes the screen.
    val ui by viewModel.uiState.collectAsStateWithLifecycle()
    // The Unit key runs this once when HomeRoute enters composition, not on every recomposition,
    // so a state change does not reload cash/bank data.
    LaunchedEffect(Unit) { viewModel.loadCashBank() }
    // The view model's switching flag is reported under the fixed tag "biz-switch".
    TrackLoading("biz-switch", ui.switching)
    // Reading .value here makes HomeRoute recompose whenever the phone list emits, so the feed row
    // actions get current numbers.
    val phones = viewModel.phones.collectAsStateWithLifecycle().value
    // Four feed handlers and the phone list travel as one value, which keeps DashboardScreen free
    // of any view model reference.
    val actions = FeedActions(viewModel::feedQuery, viewModel::feedFilter, viewModel::feedRange, viewModel::feedMore, phones)
    DashboardScreen(
        state = ui,
        onNavigate = onNavigate,
        onViewAll = onViewAll,
        onSelect = onSelect,
        onOpenBusinesses = viewModel::openBusinesses,
        feed = actions
    )
    // The sheet is drawn after the dashboard so it sits on top, and it stays up until
    // closeBusinesses clears showBusinesses.
    if (ui.showBusinesses) {
        // The profile and add-business callbacks close the sheet before navigating, so the sheet
        // is not still showing when the user returns.
        BusinessSheet(
            ui.businesses,
            viewModel::switchTo,
            { viewModel.closeBusinesses(); onNavigate("business_profile") },
            { viewModel.closeBusinesses(); onNavigate("add_business") },
            viewModel::closeBusinesses
        )
    }
}

/**
 * Stateless rendering: every value comes from state, and every interaction goes out through a
 * callback or feed. The nullable header callbacks default to null and are passed through to the
 * header unchanged.
 */
@Composable
fun DashboardScreen(
    state: HomeUiState,
    onNavigate: (String) -> Unit,
    onViewAll: () -> Unit,
    onSelect: (String) -> Unit = {},
    onNotificationsClick: (() -> Unit)? = null,
    onMenuClick: (() -> Unit)? = null,
    onOpenBusinesses: (() -> Unit)? = null,
    feed: FeedActions = FeedActions()
) {
    Column(Modifier.fillMaxSize().background(background), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // A blank business name falls back to the app name, so the header title is never empty.
        EvtaNoHeader(
            title = state.businessName.ifBlank { stringResource(R.string.app_name) },
            subtitle = stringResource(R.string.app_tagline),
            notificationCount = state.notificationCount,
            onBell = onNotificationsClick,
            onProfile = onMenuClick,
            onTitleClick = onOpenBusinesses
        )
        ProfileIncompleteBar()

        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = Dimens.pageBottomPadding)) {
                // KPI tiles.
                item { HomeTiles(state, onNavigate) }

                // NEW SALE CTA.
                item {
                    PrimaryButton(
                        stringResource(R.string.new_sale),
                        { onNavigate("new_sale") },
                        modifier = Modifier.padding(horizontal = Dimens.pagePadding).padding(top = Dimens.sectionGap),
                        icon = AppIcons.add
                    )
                }

                // Quick-action grid.
                item { QuickActionGrid(onNavigate) }

                // Recent Activity header: search, filter and range.
                item {
                    // rowCount is the size of the whole filtered feed, not just the rows shown below.
                    FeedHeader(
                        query = state.feedQuery, onQuery = feed.query,
                        filter = state.feedFilter, onFilter = feed.filter,
                        range = state.feedRange, onRange = feed.range,
                        rowCount = state.feed.size
                    )
                }

                // Feed rows up to feedShown, then a show-more footer.
                val shown = state.feed.take(state.feedShown)
                // Prefixing the kind name to the id keeps keys apart when rows of different kinds
                // share an id.
                items(shown.size, key = { shown[it].kind.name + shown[it].id }) { i ->
                    FeedRowCard(shown[i], feedRowActions(shown[i], feed.phones, state.businessName, onNavigate)) { onNavigate(feedRoute(shown[i])) }
                }
                // The footer appears only while rows are hidden. For example, 25 feed rows with
                // feedShown 10 display 10 rows and "show more" with 15. A feedShown of 0 hides
                // every row and offers all of them.
                if (state.feed.size > shown.size) {
                    item {
                        Text(
                            stringResource(R.string.show_more_n, state.feed.size - shown.size),
                            fontWeight = FontWeight.SemiBold,
                            color = primaryTeal,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth().clickable(onClick = feed.more).padding(vertical = 14.dp)
                        )
                    }
                }
            }
        }
    }
}


// ═════════════════════════════ PREVIEWS ═════════════════════════════

@Composable
private fun DashboardPreview() {
    // The preview uses the default FeedActions and empty navigation callbacks, so it renders an
    // inert screen.
    EvtaNoTheme {
        DashboardScreen(
            state = HomeUiState(
                businessName = "Hello, Demo User",
            ),
            onNavigate = {},
            onViewAll = {}
        )
    }
}
