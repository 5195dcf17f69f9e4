/*
 * Builds the app's single navigation graph: a NavHost that starts at "home" and maps each route
 * string to a destination object built from the shared NavHostController, alongside feature graphs
 * added by extension functions on the same builder. Screens move between each other by navigating
 * to route strings that must match one of the patterns registered here. Required values sit in
 * path segments such as {id} or {kind}, and optional values are query parameters with declared
 * defaults, so a caller may leave them out. The host applies and consumes only the scaffold's
 * bottom padding, leaving the top inset to the destinations.
 */
package com.evtano.app.ui.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable

import com.evtano.app.ui.screens.more.helpGraph
import com.evtano.app.ui.screens.tools.barcode.barcodeGraph
import com.evtano.app.ui.screens.tools.bulkedit.bulkEditGraph
import com.evtano.app.ui.screens.tools.calculator.calculatorGraph
import com.evtano.app.ui.screens.tools.casharing.caSharingGraph
import com.evtano.app.ui.screens.tools.closefy.closeFyGraph
import com.evtano.app.ui.screens.tools.godowns.godownsGraph
import com.evtano.app.ui.screens.tools.gstrates.gstRatesGraph
import com.evtano.app.ui.screens.tools.marketing.marketingGraph
import com.evtano.app.ui.screens.tools.payroll.payrollGraph
import com.evtano.app.ui.screens.tools.recover.recoverGraph
import com.evtano.app.ui.screens.tools.recurring.recurringGraph
import com.evtano.app.ui.screens.tools.refer.referGraph
import com.evtano.app.ui.screens.tools.reports.webReportsGraph
import com.evtano.app.ui.screens.tools.settings.webSettingsGraph
import com.evtano.app.ui.screens.tools.store.storeGraph
import com.evtano.app.ui.screens.tools.users.usersGraph

/**
 * The caller supplies the controller and the scaffold's inner padding. Because startDestination is
 * "home", that route has to stay registered in this builder. Consuming the bottom inset after
 * padding by it keeps descendants that use inset-aware padding from adding the same bottom space a
 * second time.
 */
@Composable
fun AppNavHostContent(
    navController: NavHostController,
    padding: PaddingValues,
) {
    // Only the bottom inset of the surrounding scaffold is applied (and consumed) here.
    NavHost(
        navController = navController,
        startDestination = "home",
        modifier = Modifier
            .padding(bottom = padding.calculateBottomPadding())
            .consumeWindowInsets(PaddingValues(bottom = padding.calculateBottomPadding())),
    ) {
        // ── Main destinations ──
        composable("home") { HomeRouteContent(navController)(this, it) }
        // Inside with, invoke(it) resolves against the destination object while the lambda's own
        // scope stays available as an implicit receiver, so only the back stack entry is passed
        // explicitly. A new destination instance is created each time this content lambda runs.
        composable("bills") { with(BillsDestination(navController)) { invoke(it) } }
        // This call style passes the content scope (this) and the NavBackStackEntry (it) as
        // explicit arguments to the destination's invoke operator.
        composable("stock") { StockRouteComposable(navController)(this, it) }
        composable(
            route = "item/{id}",
            arguments = listOf(navArgument("id") { type = NavType.StringType }),
        ) { ItemDetailDestination(navController)(this, it) }
        // Add Item (empty id) and Edit Item (id set) both render ProductFormScreen.
        composable(
            route = "product_form?id={id}",
            arguments = listOf(
                navArgument("id") {
                    // Because the default is an empty string, both "product_form" and
                    // "product_form?id=42" match this route. The first yields id "" and the second
                    // yields id "42".
                    type = NavType.StringType
                    defaultValue = ""
                },
            ),
        ) { with(ProductFormRouteContent(navController)) { invoke(it) } }
        // Reports and More expose a named route method instead of invoke, and it is given the same
        // scope and entry pair.
        composable("reports") { ReportsRouteContent(navController).ReportsRoute(this, it) }
        composable("more") { MoreRouteContent(navController).MoreRoute(this, it) }

        // ── Quick Sale (POS) ──
        // All arguments are optional and default to "".
        composable(
            route = "new_sale?quote={quote}&fromQuote={fromQuote}&edit={edit}&doc={doc}&party={party}&copy={copy}",
            arguments = listOf(
                navArgument("quote") { defaultValue = ""; type = NavType.StringType },
                navArgument("fromQuote") { defaultValue = ""; type = NavType.StringType },
                navArgument("edit") { defaultValue = ""; type = NavType.StringType },
                navArgument("doc") { defaultValue = ""; type = NavType.StringType },
                navArgument("party") { defaultValue = ""; type = NavType.StringType },
                navArgument("copy") { defaultValue = ""; type = NavType.StringType },
            ),
        ) { NewSaleRouteContent(navController)(this, it) }

        // ── Quotation ──
        composable("quotation") { QuotationsRouteContent(navController)(this, it) }

        // ── Document list (defaults to Challan) ──
        composable(
            route = "docs?type={type}",
            arguments = listOf(navArgument("type") { type = NavType.StringType; defaultValue = "CHALLAN" }),
        ) { QuotationsDocContent(navController)(this, it) }

        // ── Saved quotation view ──
        composable(
            route = "quotation/{id}?saved={saved}",
            arguments = listOf(
                navArgument("id") { type = NavType.StringType },
                navArgument("saved") {
                    // Typed as BoolType, so "quotation/7?saved=true" yields id "7" and saved true.
                    // "quotation/7" alone yields saved false. A non-boolean value for saved does
                    // not fit this argument's type.
                    type = NavType.BoolType
                    defaultValue = false
                },
            ),
        ) { with(QuotationDetailDestination(navController)) { invoke(it) } }

        // ── Saved invoice view ──
        composable(
            route = "invoice/{id}?saved={saved}",
            arguments = listOf(
                navArgument("id") { type = NavType.StringType },
                navArgument("saved") {
                    // This uses the same id-plus-saved shape as the quotation view, so a saved
                    // invoice is opened with "invoice/{id}?saved=true".
                    type = NavType.BoolType
                    defaultValue = false
                },
            ),
        ) { InvoiceDetailDestination(navController)(this, it) }

        // ── Tally export ──
        composable("tools/tally") { TallyExportDestination(navController)(this, it) }

        // ── E-Invoice ──
        composable("tools/einvoice") { EInvoiceDestination(navController)(this, it) }

        // ── E-Way Bill ──
        composable(
            route = "tools/eway/{id}",
            arguments = listOf(navArgument("id") { type = NavType.StringType }),
        ) { EwayBillDestination(navController)(this, it) }

        // ── Store inventory config ──
        storeGraph(navController)

        // ── Payroll ──
        payrollGraph(navController)

        // ── Marketing ──
        marketingGraph(navController)

        // ── Users ──
        usersGraph(navController)

        // ── Settings ──
        webSettingsGraph(navController)

        // ── Godowns / Recover bills / Reports ──
        godownsGraph(navController)
        // Each graph function adds its own routes to this NavGraphBuilder and receives the same
        // controller, so its screens can navigate to routes declared in this file.
        recoverGraph(navController)
        webReportsGraph(navController)

        // ── Refer / Close financial year / Recurring bills / CA sharing / Calculator ──
        referGraph(navController)
        // These feature graphs are registered the same way as those above, and each keeps its
        // route declarations inside its own graph function.
        closeFyGraph(navController)
        recurringGraph(navController)
        caSharingGraph(navController)
        calculatorGraph(navController)

        // ── Bulk edit / Barcode labels / Help & support / GST rates ──
        bulkEditGraph(navController)
        // These are the last feature graphs; the payment, return, purchase and party routes below
        // are declared inline.
        barcodeGraph(navController)
        helpGraph(navController)
        gstRatesGraph(navController)

        // ── Payments ──
        // `kind` defaults to "IN".
        composable(
            route = "payments?kind={kind}",
            arguments = listOf(navArgument("kind") { type = NavType.StringType; defaultValue = "IN" }),
        ) { PaymentsRouteComposable(navController)(this, it) }

        // ── Record Payment ──
        composable(
            route = "record_payment/{kind}?party={party}&bill={bill}",
            arguments = listOf(
                navArgument("kind") { type = NavType.StringType },
                navArgument("party") {
                    // kind is a required path segment, while party and bill are optional. For
                    // example, "record_payment/IN?party=p1" gives kind "IN", party "p1" and bill
                    // "".
                    type = NavType.StringType
                    defaultValue = ""
                },
                navArgument("bill") {
                    // An empty default lets a payment be recorded without a bill reference; the
                    // destination receives "" rather than null.
                    type = NavType.StringType
                    defaultValue = ""
                },
            ),
        ) { RecordPaymentRouteComposable(navController)(this, it) }

        // ── Add a new business ──
        composable("add_business") { CreateShopRouteComposable(navController)(this, it) }

        // ── Cash & Bank ──
        composable("cash_bank") { CashBankRouteComposable(navController)(this, it) }

        // ── Returns (list) ──
        // `kind` defaults to "SALE".
        composable(
            route = "returns?kind={kind}",
            arguments = listOf(navArgument("kind") { type = NavType.StringType; defaultValue = "SALE" }),
        ) { ReturnsRouteComposable(navController)(this, it) }

        // ── Return: pick original bill ──
        composable(
            route = "return_pick/{kind}?note={note}",
            arguments = listOf(
                navArgument("kind") { type = NavType.StringType },
                navArgument("note") {
                    // "return_pick/SALE" matches with note false. Both return routes declare note
                    // as a BoolType with the same default, so a flag read on the pick screen can
                    // be placed unchanged into the return_form route.
                    type = NavType.BoolType
                    defaultValue = false
                },
            ),
        ) { ReturnPickDestination(navController)(this, it) }

        // ── Return form ──
        composable(
            route = "return_form/{kind}/{billId}?note={note}",
            arguments = listOf(
                navArgument("kind") { type = NavType.StringType },
                navArgument("billId") { type = NavType.StringType },
                navArgument("note") {
                    // Both kind and billId are path segments, so a return_form route without a
                    // bill id does not match. "return_form/SALE/b9?note=true" gives kind "SALE",
                    // billId "b9" and note true.
                    type = NavType.BoolType
                    defaultValue = false
                },
            ),
        ) { ReturnFormDestination(navController)(this, it) }

        // ── Purchase ──
        composable(
            route = "purchase?q={q}",
            arguments = listOf(navArgument("q") { type = NavType.StringType; defaultValue = "" }),
        ) { PurchaseDestination(navController)(this, it) }
        // All three arguments are optional with empty defaults, so a bare "purchase_form" opens
        // with party, edit and fromPo all set to "".
        composable(
            route = "purchase_form?party={party}&edit={edit}&fromPo={fromPo}",
            arguments = listOf(
                navArgument("party") { type = NavType.StringType; defaultValue = "" },
                navArgument("edit") { type = NavType.StringType; defaultValue = "" },
                navArgument("fromPo") { type = NavType.StringType; defaultValue = "" },
            ),
        ) { NewPurchaseDestination(navController)(this, it) }

        // ── Saved purchase view ──
        composable(
            route = "purchase/{id}?saved={saved}",
            arguments = listOf(
                navArgument("id") { type = NavType.StringType },
                navArgument("saved") {
                    // This follows the same id-plus-saved pattern as the quotation and invoice
                    // views; when saved is omitted it reads as false.
                    type = NavType.BoolType
                    defaultValue = false
                },
            ),
        ) { NavHostPurchaseDetail(navController)(this, it) }

        // ── Due Book ──
        composable("due_book") { NavHostDueBook(navController)(this, it) }

        // ── Party Ledger ──
        composable(
            route = "ledger/{customerId}",
            arguments = listOf(navArgument("customerId") { type = NavType.StringType }),
        ) { NavHostCustomerLedger(navController)(this, it) }

        // ── Parties ──
        composable(
            route = "parties/{kind}",
            arguments = listOf(navArgument("kind") { type = NavType.StringType }),
        ) { NavHostParties(navController)(this, it) }
        // "party/{id}" and "parties/{kind}" have different first segments, so a single-party route
        // never matches the parties list pattern.
        composable(
            route = "party/{id}",
            arguments = listOf(navArgument("id") { type = NavType.StringType }),
        ) { NavHostPartyDetail(navController)(this, it) }

        // ── Expenses ──
        composable("expenses") { with(ExpensesRouteContent(navController)) { invoke(it) } }

        // ── GST reports ──
        composable("gst_reports") { with(GstReportsRouteContent(navController)) { invoke(it) } }

        // ── Payment QR ──
        composable("payment_qr") { with(PaymentQrRouteContent(navController)) { invoke(it) } }

        // ── Settings & setup ──
        composable("business_profile") { with(BusinessProfileRouteContent(navController)) { invoke(it) } }
        // These setup screens take no arguments. Each one is entered through its bare route string
        // and rendered with the with/invoke style.
        composable("backup") { with(BackupRouteContent(navController)) { invoke(it) } }
        composable("printer") { with(PrinterRouteContent(navController)) { invoke(it) } }
        composable("subscription") { with(SubscriptionRouteContent(navController)) { invoke(it) } }
        // Cloud sync uses a named route method rather than invoke, and it receives the content
        // scope and the back stack entry explicitly.
        composable("cloud_sync") { CloudSyncRouteContent(navController).CloudSyncRoute(this, it) }

        // ── Document preview ──
        composable(
            route = "doc_preview/{kind}/{id}",
            arguments = listOf(
                navArgument("kind") { type = NavType.StringType },
                navArgument("id") { type = NavType.StringType },
            ),
        ) { DocumentPreviewRouteContent(navController).DocumentPreviewRoute(this, it) }
    }
}
