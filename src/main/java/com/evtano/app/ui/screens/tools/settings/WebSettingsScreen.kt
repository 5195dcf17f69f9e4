package com.evtano.app.ui.screens.tools.settings

import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.evtano.app.R
import com.evtano.app.ui.theme.AppIcons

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
    // The page segment is a required path argument, so a bare "tools/settings" route does not
    // match this destination.
    composable(
        "tools/settings/{page}",
        arguments = listOf(navArgument("page") { type = NavType.StringType }),
    ) {
        // remember(nav) keeps the same back and navigate lambdas across recompositions, so the
        // route is handed unchanged callbacks until the NavController itself changes.
        WebSettingsRoute(
            remember(nav) { { nav.popBackStack() } },
            remember(nav) { { route -> nav.navigate(route) } },
        )
    }
    composable("tools/account") {
        AccountSettingsRoute(remember(nav) { { nav.popBackStack() } })
    }
}

/* ──────────────────────────── helpers ──────────────────────────── */

private fun InvPage.icon(): ImageVector = when (this) {
    // This when has no else branch, so adding an InvPage value will not compile until it gets an
    // icon here.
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
 * Any value other than "pdf" or "image", including an empty string, falls back to the ask label.
 */
private fun shareLabel(v: String) = when (v) {
    "pdf" -> R.string.is_share_pdf
    "image" -> R.string.is_share_image
    else -> R.string.is_share_ask
}
