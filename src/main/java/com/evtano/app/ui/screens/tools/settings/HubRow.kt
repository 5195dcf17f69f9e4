package com.evtano.app.ui.screens.tools.settings

import androidx.annotation.StringRes
import androidx.compose.ui.graphics.vector.ImageVector

sealed class HubRow {
    /** A settings sub-page row. */
    class Page(val page: InvPage) : HubRow()

    /** A plain link out to a standalone tool. */
    class Link(val icon: ImageVector, @StringRes val title: Int, @StringRes val sub: Int, val route: String) : HubRow()

    /**
     * Share and Gap carry no data, so one instance serves every use.
     */
    object Share : HubRow()

    object Gap : HubRow()
}
