/*
 * Renders a text button that, when tapped, clears the shared chooseWa flag and passes the loaded
 * WhatsApp contact and prefilled text to openWhatsApp for the com.whatsapp.w4b package.
 */
package com.evtano.app.ui.screens.more

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.evtano.app.R

/**
 * contacts is read inside onClick, so a number loaded after the sheet appeared is still used.
 */
@Composable
internal fun HelpSheetButton(
    ctx: Context,
    contacts: State<SupportContacts>,
    waText: String,
    chooseWa: MutableState<Boolean>,
) {
    TextButton(
        onClick = {
            // Closes the app choice and opens the chat in WhatsApp Business.
            chooseWa.value = false
            openWhatsApp(ctx, contacts.value.whatsapp, waText, "com.whatsapp.w4b")
        },
        content = { Text(stringResource(R.string.whatsapp)) },
    )
}
