/*
 * Renders the ledger's action row: a wider receive-payment button that just forwards onReceive,
 * and an outlined reminder button. The reminder handler reads the customer's phone and name and
 * the formatted due amount from the ledger. It builds the message from a string resource that
 * includes the shop name and hands it to ContactActions.whatsapp. Problems are reported as toasts
 * on the supplied coroutine scope, using the already-resolved noPhone and noWa strings.
 */
package com.evtano.app.ui.screens.due

import android.content.Context

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.evtano.app.R
import com.evtano.app.data.repository.CustomerLedger
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.primaryTeal

import kotlinx.coroutines.CoroutineScope

/** Receive Payment (primary) + WhatsApp Reminder buttons. */
private class ReceivePaymentItem(
    private val onReceive: () -> Unit,
    private val ledger: CustomerLedger,
    private val scope: CoroutineScope,
    private val noPhone: String,
    private val context: Context,
    private val shop: String,
    private val noWa: String,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Every captured value is a remember key, so the handler is rebuilt when the ledger,
        // scope, context or any string changes, and otherwise keeps its identity.
        val onWhatsApp = remember(ledger, scope, noPhone, context, shop, noWa) {
            {
                val phone = ledger.customer.phone
                // A phone that is empty or only whitespace skips sending and shows the noPhone
                // toast instead.
                if (phone.isBlank()) {
                    scope.toast(noPhone)
                } else {
                    val msg = context.getString(
                        R.string.reminder_message, ledger.customer.name, ledger.due.money(), shop,
                    )
                    // A false result from ContactActions.whatsapp shows the noWa toast, and a true
                    // result shows nothing.
                    if (!ContactActions.whatsapp(context, phone, msg)) scope.toast(noWa)
                }
                Unit
            }
        }
        Row(
            Modifier.padding(top = 10.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap),
        ) {
            // Weights of 1.1 to 1 give this button about 52% of the row width left after the gap,
            // since 1.1 / 2.1 ≈ 0.524.
            PrimaryButton(
                text = stringResource(R.string.receive_payment),
                onClick = onReceive,
                modifier = Modifier.weight(1.1f).height(Dimens.actionButtonHeight),
            )
            val shape = RoundedCornerShape(Dimens.cardRadius)
            @Suppress("MagicNumber") val border = BorderStroke(1.5.dp, primaryTeal)
            val colors = ButtonDefaults.outlinedButtonColors(contentColor = primaryTeal)
            val padding = PaddingValues(horizontal = 8.dp)
            OutlinedButton(
                onClick = onWhatsApp,
                modifier = Modifier.weight(1f).height(Dimens.actionButtonHeight),
                shape = shape,
                colors = colors,
                border = border,
                contentPadding = padding,
            ) {
                // A null content description means accessibility services do not announce the
                // icon, so the text label carries the meaning.
                Icon(
                    Icons.Filled.Chat,
                    null,
                    Modifier.size(Dimens.ActionIconSize).padding(end = 3.dp),
                )
                Text(
                    stringResource(R.string.wa_reminder_coming_soon),
                    style = MaterialTheme.typography.labelLarge,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}
