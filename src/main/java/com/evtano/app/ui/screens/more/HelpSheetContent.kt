/*
 * Builds the body of a help sheet: a title and subtitle, a row of three equal-width tiles for
 * WhatsApp, phone and AI chat, and an email link. Contact details are read from the contacts state
 * inside each click handler, so a tap acts on the latest values rather than those from the last
 * composition. The WhatsApp tile either opens a chat directly or sets chooseWa so the caller can
 * offer a choice of app. The AI tile hands control back through onDismiss and onAiChat.
 */
package com.evtano.app.ui.screens.more

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtano.app.R
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.infoBlue
import com.evtano.app.ui.theme.infoBlueLight
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.purple
import com.evtano.app.ui.theme.purpleLight
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.successLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary

@Composable
fun ColumnScope.HelpSheetContent(context: Context, contacts: State<SupportContacts>, waText: String, onDismiss: () -> Unit, onAiChat: () -> Unit, chooseWa: MutableState<Boolean>) {
    Column(
        modifier = Modifier
            .padding(horizontal = Dimens.pagePadding)
            .padding(bottom = 20.dp)
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(stringResource(R.string.help_title), color = textPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        Text(stringResource(R.string.help_sheet_sub), color = textSecondary, style = MaterialTheme.typography.bodySmall)
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            HelpTile(AppIcons.whatsApp, stringResource(R.string.help_whatsapp), success, successLight, Modifier.weight(1f)) {
                // A blank WhatsApp number makes the tile do nothing, and no app check or intent is
                // run.
                if (contacts.value.whatsapp.isNotBlank()) {
                    val pkgPersonal = "com.whatsapp"
                    val hasPersonal = installed(context, pkgPersonal)
                    // When both apps are present, the choice goes to the caller, so the package
                    // passed below covers only the remaining cases: the business app if it alone
                    // is installed, the personal app if it alone is installed, otherwise null.
                    val hasBiz = installed(context, "com.whatsapp.w4b")
                    // With both apps installed, let the user pick one
                    if (hasPersonal && hasBiz) chooseWa.value = true
                    else openWhatsApp(context, contacts.value.whatsapp, waText, if (hasBiz) "com.whatsapp.w4b" else if (hasPersonal) pkgPersonal else null)
                }
            }
            HelpTile(AppIcons.call, stringResource(R.string.help_call), infoBlue, infoBlueLight, Modifier.weight(1f)) {
                // runCatching swallows any failure from startActivity, such as no app handling the
                // dial intent, so a tap cannot crash the screen.
                if (contacts.value.phone.isNotBlank()) runCatching {
                    // Only digits are kept and a plus sign is put in front, so "+1 (555) 010-2030"
                    // becomes "tel:+15550102030"; the stored number must therefore include its
                    // country code.
                    context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:+" + contacts.value.phone.filter { it.isDigit() })))
                }
            }
            // onDismiss runs before onAiChat, so the sheet is closed before the chat is opened.
            HelpTile(AppIcons.bolt, stringResource(R.string.help_ai), purple, purpleLight, Modifier.weight(1f)) { onDismiss(); onAiChat() }
        }
        // The email line is left out entirely when no address is set, rather than shown empty.
        if (contacts.value.email.isNotBlank()) {
            Text(
                stringResource(R.string.help_email, contacts.value.email),
                color = primaryTeal, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
                modifier = Modifier
                    .clickable { runCatching { context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + contacts.value.email))) } }
                    .padding(vertical = 4.dp),
            )
        }
    }
}
