package com.evtano.app.ui.screens.tools.users

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.evtano.app.R
import com.evtano.app.ui.screens.tools.ToolSegments
import com.evtano.app.ui.theme.Dimens

/** Tab selector: users, activity, logins. */
internal fun TabSegmentsItem(
    model: UsersViewModel,
    state: State<UsersState>,
): @Composable LazyItemScope.() -> kotlin.Unit = {
    val segments =
        listOf(
            stringResource(
                R.string.mu_tab_users,
                state.value.users.size,
            ),
            stringResource(R.string.mu_tab_activity),
            stringResource(R.string.mu_tab_logins),
        )
    ToolSegments(
        labels = segments,
        selectedIndex = state.value.tab,
        onSelect = model::tab,
        modifier =
            Modifier
                .padding(horizontal = Dimens.pagePadding)
                .padding(top = 12.dp, bottom = 6.dp),
    )
}
