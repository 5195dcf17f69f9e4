/*
 * Builds the help-and-support UI. The first part is a bottom sheet that launches the AI chat,
 * dials a support phone or opens a WhatsApp chat. The second is the full-screen AI chat it leads
 * to. Both screens read StateFlows from HelpViewModel (contacts for the sheet; turns, input and
 * busy for the chat) and send user actions back through its methods. Outbound actions go through
 * Android intents, and WhatsApp either opens one package directly or raises a chooser dialog
 * driven by the local chooseWa flag. helpGraph registers the chat screen under the "tools/ai-chat"
 * route.
 */
package com.evtano.app.ui.screens.more

import android.content.Intent
import android.net.Uri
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.evtano.app.R
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textTertiary
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.background as appBackground

/** Help & contact bottom sheet. Contacts are loaded once when it opens. */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun HelpSheet(onDismiss: () -> Unit, onAiChat: () -> Unit, businessName: String, vm: HelpViewModel = hiltViewModel()) {
    val contact by vm.contacts.collectAsStateWithLifecycle()
    val ctx = LocalContext.current
    var chooseWa by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { vm.loadContacts() }
    // Resolved here during composition because stringResource is composable and cannot be called
    // inside the click lambdas that use the prefill text.
    val prefill = stringResource(R.string.help_wa_prefill, businessName)

    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true), containerColor = surface) {
        Column(Modifier.navigationBarsPadding().verticalScroll(rememberScrollState()).padding(horizontal = Dimens.pagePadding, vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(stringResource(R.string.help_title), color = textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)

            // AI Launcher — primary
            Box(Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(primaryTeal).clickable { onDismiss(); onAiChat() }.padding(16.dp), contentAlignment = androidx.compose.ui.Alignment.Center) {
                Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    Icon(AppIcons.ai, null, tint = androidx.compose.ui.graphics.Color.White, modifier = Modifier.size(22.dp))
                    Text(stringResource(R.string.help_ai), color = androidx.compose.ui.graphics.Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                }
            }

            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                HelpTile(AppIcons.call, stringResource(R.string.help_call), textPrimary, tealLight, Modifier.weight(1f)) {
                    // A blank phone leaves the tap inert and the sheet open. Otherwise the dial
                    // intent is attempted, any launch failure is swallowed by runCatching, and the
                    // sheet closes either way. ACTION_DIAL only fills in the dialer, so no call
                    // permission is involved.
                    if (contact.phone.isNotBlank()) { runCatching { ctx.startActivity(Intent(Intent.ACTION_DIAL).apply { data = Uri.parse("tel:${contact.phone}") }) }; onDismiss() }
                }
                HelpTile(AppIcons.whatsApp, stringResource(R.string.help_wa), textPrimary, tealLight, Modifier.weight(1f)) {
                    if (contact.whatsapp.isNotBlank()) {
                        // installed() reports false on any lookup failure, so a package that
                        // cannot be queried is treated as absent in the routing below.
                        val hasPm = installed(ctx, "com.whatsapp")
                        val hasBiz = installed(ctx, "com.whatsapp.w4b")
                        // Routing by package presence: with both installed the chooser is raised,
                        // and with only the business app com.whatsapp.w4b is targeted. Otherwise
                        // the personal package is used if present, or null is passed so any
                        // handler of the wa.me link may open it.
                        when { hasPm && hasBiz -> chooseWa = true
                            hasBiz -> openWhatsApp(ctx, contact.whatsapp, prefill, "com.whatsapp.w4b")
                            else -> openWhatsApp(ctx, contact.whatsapp, prefill, if (hasPm) "com.whatsapp" else null) }
                        // Skipped on the branch that only raises the chooser dialog; that dialog
                        // closes the sheet once an app is picked.
                        if (!chooseWa) onDismiss()
                    }
                }
            }
            Spacer(Modifier.height(8.dp))
        }
    }

    // The dialog is composed outside the sheet, so it shows while the sheet stays open. Each
    // button clears the flag, opens its package and then dismisses the sheet. Dismissing the
    // dialog itself only clears the flag and leaves the sheet up.
    if (chooseWa) AlertDialog(onDismissRequest = { chooseWa = false }, confirmButton = {
        TextButton(onClick = { chooseWa = false; openWhatsApp(ctx, contact.whatsapp, prefill, "com.whatsapp.w4b"); onDismiss() }) { Text(stringResource(R.string.help_wa_business), color = textPrimary) }
    }, dismissButton = {
        TextButton(onClick = { chooseWa = false; openWhatsApp(ctx, contact.whatsapp, prefill, "com.whatsapp"); onDismiss() }) { Text(stringResource(R.string.help_wa_personal), color = textPrimary) }
    }, title = { Text(stringResource(R.string.help_wa)) }, text = { Text(stringResource(R.string.help_wa_choose)) })
}

/**
 * Rounded, tinted, clickable tile with an icon above a label. The caller's modifier is applied
 * first, so the weight(1f) passed from the row splits the width evenly between the two tiles.
 */
@Composable
internal fun HelpTile(icon: ImageVector, label: String, textColor: androidx.compose.ui.graphics.Color, bgColor: androidx.compose.ui.graphics.Color, modifier: Modifier, onClick: () -> Unit) {
    Column(modifier.clip(RoundedCornerShape(14.dp)).background(bgColor).clickable(onClick = onClick).padding(vertical = 14.dp), horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally) {
        Icon(icon, null, tint = textColor, modifier = Modifier.size(26.dp))
        Spacer(Modifier.height(6.dp))
        Text(label, color = textPrimary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}

// ---- AI chat ----

@Composable
fun AiChatRoute(onBack: () -> Unit, model: HelpViewModel = hiltViewModel()) {
    // The list, typing indicator and send button all read from this one state value, so they stay
    // in step on each recomposition.
    val chat by model.chat.collectAsStateWithLifecycle()
    val listState = androidx.compose.foundation.lazy.rememberLazyListState()

    // Auto-scroll to the last message once a turn (or the typing indicator) arrives.
    LaunchedEffect(chat.turns.size, chat.busy) {
        // Item 0 is the disclaimer, so turn i sits at index i+1 and the last turn at index
        // turns.size. While busy, the thinking row follows at turns.size+1. With 3 turns and busy
        // true, the target is 4. The effect reruns whenever the count or busy changes.
        if (chat.turns.isNotEmpty()) listState.animateScrollToItem(chat.turns.size + if (chat.busy) 1 else 0)
    }

    Column(Modifier.fillMaxSize().background(appBackground).navigationBarsPadding().imePadding()) {
        EvtaNoHeader(title = stringResource(R.string.ai_title), subtitle = stringResource(R.string.ai_sub), onBack = onBack)
        LazyColumn(state = listState, modifier = Modifier.weight(1f), contentPadding = PaddingValues(Dimens.pagePadding), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            item {
                Text(stringResource(R.string.ai_disclaimer), color = textTertiary, fontSize = 12.sp, textAlign = TextAlign.Start, modifier = Modifier.fillMaxWidth())
            }
            // Items have no stable key, so Compose identifies each bubble by its position in the
            // list.
            items(chat.turns.size) { i ->
                val t = chat.turns[i]
                Bubble(t)
            }
            // Present only while a reply is pending, and placed after the turns so it matches the
            // index the auto-scroll targets.
            if (chat.busy) item { Box(Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.ai_thinking), color = textTertiary, fontSize = 13.sp, modifier = Modifier.padding(8.dp))
            } }
        }
        Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically, modifier = Modifier.fillMaxWidth().background(surface).padding(horizontal = Dimens.pagePadding, vertical = 8.dp)) {
            BkTextField(chat.input, model::input, stringResource(R.string.ai_hint), modifier = Modifier.weight(1f))
            // Sending is blocked for blank input and while a reply is in flight, so this button
            // cannot start a second request before the first finishes. The icon tint below repeats
            // the same condition to show the disabled look.
            IconButton(onClick = model::send, enabled = chat.input.isNotBlank() && !chat.busy) {
                Icon(AppIcons.send, stringResource(R.string.ai_send), tint = if (chat.input.isNotBlank() && !chat.busy) primaryTeal else textTertiary)
            }
        }
    }
}

@Composable
internal fun Bubble(turn: ChatTurn) {
    // User turns align to the end on tealLight, other turns to the start on surface. widthIn caps
    // a bubble at 300dp, so long text wraps instead of spanning the row.
    Box(Modifier.fillMaxWidth(), contentAlignment = if (turn.user) androidx.compose.ui.Alignment.CenterEnd else androidx.compose.ui.Alignment.CenterStart) {
        Text(turn.text, color = textPrimary, fontSize = 14.sp, lineHeight = 20.sp,
            modifier = Modifier.widthIn(max = 300.dp).clip(RoundedCornerShape(14.dp)).background(if (turn.user) tealLight else surface).padding(horizontal = 12.dp, vertical = 9.dp))
    }
}

fun NavGraphBuilder.helpGraph(nav: NavController) {
    // Only the chat screen is registered here. Back pops the stack rather than navigating to a
    // fixed route.
    composable("tools/ai-chat") { AiChatRoute(onBack = { nav.popBackStack() }) }
}

internal fun openWhatsApp(ctx: android.content.Context, number: String, text: String, pkg: String?) {
    // Keeps digits only, since the wa.me path takes a bare number: "+12 (345) 678" becomes
    // "12345678". Input with no digits yields an empty path.
    val clean = number.filter { it.isDigit() }
    // Uri.encode percent-escapes the prefill, so spaces, ampersands and other reserved characters
    // cannot break the query string.
    val uri = Uri.parse("https://wa.me/$clean?text=${Uri.encode(text)}")
    // With pkg set, the link goes only to that WhatsApp app. With null, the system picks any
    // handler, which may be a browser.
    val intent = Intent(Intent.ACTION_VIEW, uri).apply { if (pkg != null) setPackage(pkg) }
    // Fall back to any app that handles the link if the chosen package cannot open it.
    runCatching { ctx.startActivity(intent) }.onFailure { runCatching { ctx.startActivity(Intent(Intent.ACTION_VIEW, uri)) } }
}

/**
 * getPackageInfo throws when the package is not found, and runCatching turns that into false. Any
 * other exception from the lookup also reads as not installed.
 */
internal fun installed(ctx: android.content.Context, pkg: String) = runCatching { ctx.packageManager.getPackageInfo(pkg, 0); true }.getOrDefault(false)
