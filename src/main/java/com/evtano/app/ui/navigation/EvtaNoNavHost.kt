package com.evtano.app.ui.navigation

import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.evtano.app.ui.components.BottomTab
import com.evtano.app.ui.components.BrandLoaderOverlay
import com.evtano.app.ui.components.EvtaNoBottomBar
import com.evtano.app.ui.components.HeaderActions
import com.evtano.app.ui.components.LocalHeaderActions
import com.evtano.app.ui.components.UpdateGate
import com.evtano.app.ui.screens.auth.LanguagePickRoute
import com.evtano.app.ui.screens.auth.LoginRoute
import com.evtano.app.ui.screens.auth.languageChosen
import com.evtano.app.ui.screens.home.CreateSheet
import com.evtano.app.ui.screens.notifications.NotificationsSheet
import com.evtano.app.ui.screens.notifications.NotificationsViewModel
import com.evtano.app.ui.screens.onboarding.CreateShopRoute
import com.evtano.app.ui.screens.subscription.SubscriptionRoute
import com.evtano.app.ui.screens.tools.store.StoreRoutes
import com.evtano.app.ui.theme.background
import com.evtano.app.utils.push.Push

/**
 * Root navigation graph. Gates the whole app on auth: no session ⇒ the Login
 * screen; a session ⇒ the tab shell. Logging out flips the session state and
 * this host swaps back to Login on its own.
 */
@Composable
fun EvtaNoNavHost(navController: NavHostController = rememberNavController()) {
    val sessionVm: SessionViewModel = hiltViewModel()
    val session by sessionVm.session.collectAsStateWithLifecycle()
    val booksState by sessionVm.booksState.collectAsStateWithLifecycle()
    val ctx = LocalContext.current
    // Pick the app language before signing in, on first launch
    var langPicked by remember { mutableStateOf(languageChosen(ctx)) }
    Box(contentAlignment = Alignment.TopStart) {
    when {
        // Branch order is the gate order: language, login, plan, business, app. Every null session
        // is caught above the plan branch, so its !! only sees a signed-in session.
        session == null && !langPicked -> LanguagePickRoute(
            onDone = { langPicked = true },
        )
        session == null -> LoginRoute()
        // plan-gate: no mobile access → the paywall replaces the whole app,
        // not a dismissible sheet
        !session!!.account.plan.mobileAccess ->
            SubscriptionRoute(null, blocked = true)
        // a fresh account with no business yet → create the shop in-app
        booksState.noBusiness -> CreateShopRoute()
        else -> AppNavHost(navController)
    }
    // Declared after the when, so the Box draws it on top of whichever root is showing.
    BrandLoaderOverlay()
    UpdateGate()
    }   // overlay sits above everything, pre-auth included
}

@Composable
private fun AppNavHost(navController: NavHostController) {
    val entry by navController.currentBackStackEntryAsState()
    val route = entry?.destination?.route
    val currentTab = BottomTab.fromRoute(route)

    // notification bell — owned here so any screen's header shows the bell +
    // unread dot: opening the sheet marks everything seen, rows navigate
    val notifyVm: NotificationsViewModel = hiltViewModel()
    val notifyItems by notifyVm.items.collectAsStateWithLifecycle()
    val unseen by notifyVm.unread.collectAsStateWithLifecycle()
    var showNotifySheet by remember { mutableStateOf(false) }
    if (showNotifySheet) {
        NotificationsSheet(
            items = notifyItems,
            onItemClick = { target ->
                showNotifySheet = false
                navController.navigate(target)
            },
            onDismiss = { showNotifySheet = false },
        )
    }
    val headerActions = HeaderActions(
        unseen = unseen,
        onBellClick = {
            showNotifySheet = true
            notifyVm.markAllSeen()
        },
        onProfileClick = { navController.navigate("business_profile") },
    )

    // the "+" popup sheet — open-state lives here so the "+" button can render
    // active while the sheet is open
    var showCreateSheet by remember { mutableStateOf(false) }
    if (showCreateSheet) {
        CreateSheet(
            onPick = { target ->
                showCreateSheet = false
                // bills goes through the tab switch instead of a plain navigate
                if (target == "bills") navController.switchTab(BottomTab.BILLS)
                else navController.navigate(target)
            },
            onDismiss = { showCreateSheet = false },
        )
    }

    // a tapped push landed here — open the right screen once the signed-in
    // graph is up. Consumed, so one tap = one push
    val pendingPush by Push.pending.collectAsStateWithLifecycle()
    LaunchedEffect(pendingPush) {
        val (type, ref) = pendingPush ?: return@LaunchedEffect
        // Clear the push before navigating. The effect restarts on the null value and returns
        // early, so a recomposition can't replay the same tap. A navigate that throws is
        // swallowed, and the push stays consumed.
        Push.pending.value = null
        runCatching {
            when (type) {
                "orders" -> navController.navigate(
                    if (!ref.isNullOrBlank()) StoreRoutes.order(ref)
                    else "tools/store",
                )
                "subscription" -> navController.navigate("subscription")
            }
        }
    }

    // Android 13+ notification permission, asked once
    PushPermissionAsk()

    // Any screen's header reads the bell and profile actions from LocalHeaderActions.
    CompositionLocalProvider(LocalHeaderActions provides headerActions) {
        Scaffold(
            bottomBar = {
                EvtaNoBottomBar(
                    currentTab = currentTab,
                    createOpen = showCreateSheet,
                    onTabSelected = { tab -> navController.switchTab(tab) },
                    onCreateClick = { showCreateSheet = !showCreateSheet },
                )
            },
            // screens own their status/nav bar insets — no scaffold padding on top of it
            contentWindowInsets = WindowInsets(0, 0, 0, 0),
            containerColor = background,
        ) { _ ->
            // no outer padding here — every screen applies its own insets
            AppNavHostContent(navController)
        }
    }
}

/** Tab switch with state restore. */
fun NavHostController.switchTab(tab: BottomTab) {
    navigate(tab.route) {
        // Popping to the start destination with saveState keeps one tab's stack at a time and
        // saves each tab's history. restoreState brings it back when the tab is reselected, and
        // launchSingleTop stops a duplicate entry on a repeat tap.
        popUpTo(graph.findStartDestination().id) { saveState = true }
        launchSingleTop = true
        restoreState = true
    }
}

/** POST_NOTIFICATIONS pre-ask — asked once. */
@Composable
private fun PushPermissionAsk() {
    // Below API 33 notifications need no runtime permission, so there's nothing to ask.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
    val ctx = LocalContext.current
    val sp = remember {
        ctx.getSharedPreferences("billkoro_prefs", android.content.Context.MODE_PRIVATE)
    }
    val granted = ContextCompat.checkSelfPermission(
        ctx, android.Manifest.permission.POST_NOTIFICATIONS,
    ) == android.content.pm.PackageManager.PERMISSION_GRANTED
    var show by remember {
        // Computed once by remember. A later grant or a pref change doesn't reopen the dialog
        // while this stays in the composition.
        mutableStateOf(!granted && !sp.getBoolean("push_asked", false))
    }
    // Registered before the early return below, so the launcher exists on every composition the OK
    // button can run in. The result is ignored. Grant state is read again with checkSelfPermission
    // on the next composition.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }
    if (!show) return
    // Every way out (outside tap, OK, "Yo'q") writes push_asked, so the pre-ask appears at most
    // once per install even when declined.
    AlertDialog(
        onDismissRequest = {
            show = false
            sp.edit().putBoolean("push_asked", true).apply()
        },
        title = { Text("Bildirishnomalar", fontWeight = FontWeight.Black) },
        text = {
            Text(
                "Yangi buyurtma, obuna va qaytuvga oid eslatmalarni yuborib turamiz.",
                fontWeight = FontWeight.Medium,
            )
        },
        confirmButton = {
            TextButton(onClick = {
                show = false
                sp.edit().putBoolean("push_asked", true).apply()
                launcher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
            }) { Text("OK", fontWeight = FontWeight.Black) }
        },
        dismissButton = {
            TextButton(onClick = {
                show = false
                sp.edit().putBoolean("push_asked", true).apply()
            }) { Text("Yo'q") }
        },
    )
}
