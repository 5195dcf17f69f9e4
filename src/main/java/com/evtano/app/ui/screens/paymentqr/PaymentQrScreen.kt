package com.evtano.app.ui.screens.paymentqr

import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.components.FitText
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.SecondaryButton
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.successLight
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary
import com.evtano.app.utils.AppNotice
import com.evtano.app.invoice.IndianCurrency
import com.evtano.app.utils.QrCode

/**
 * Entry point that picks between the setup editor and the QR screen from the view-model state.
 */
@Composable
fun PaymentQrRoute(
    onBack: () -> Unit,
    viewModel: PaymentQrViewModel = hiltViewModel()
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val snackbar = remember { SnackbarHostState() }
    val context = LocalContext.current
    // Keyed on the message id, so the same id twice in a row would not fire again. Clearing it
    // with consumeMessage after showing lets a repeat of that id trigger a new notice.
    LaunchedEffect(state.message) {
        state.message?.let { res ->
            AppNotice.show(context.getString(res))
            viewModel.consumeMessage()
        }
    }

    // An open setup form replaces the whole QR screen. The state collection and the message effect
    // above still run, so notices raised during setup are shown too.
    val setup = state.setup
    if (setup != null) {
        PaymentSetupScreen(form = setup, viewModel = viewModel)
        return
    }

    PaymentQrScreen(state = state, snackbar = snackbar, onBack = onBack, viewModel = viewModel)
}

/**
 * Shows the shop's UPI QR, an optional fixed amount and note, and bank details. Copy and share act
 * through the view model.
 */
@Composable
fun PaymentQrScreen(
    state: PaymentQrUiState,
    snackbar: SnackbarHostState,
    onBack: () -> Unit,
    viewModel: PaymentQrViewModel
) {
    // QR bitmap for the current UPI link; null when the link is blank or encoding fails.
    val qrBitmap = remember(state.link) {
        // Re-encoded only when the link changes, at 720 px. A blank link skips encoding, and a
        // thrown encode error becomes null instead of crashing composition, so the QR box is left
        // empty.
        if (state.link.isBlank()) null else runCatching { QrCode.encode(state.link, 720) }.getOrNull()
    }
    Box(
        modifier = Modifier.fillMaxSize().background(background),
        contentAlignment = Alignment.TopStart
    ) {
        // Navigation-bar and IME insets keep the bottom action bar above the system bar and the
        // keyboard while the amount or note is being typed.
        Column(modifier = Modifier.fillMaxSize().navigationBarsPadding().imePadding()) {
            EvtaNoHeader(
                title = stringResource(R.string.payment_qr_title),
                subtitle = stringResource(R.string.payment_qr_subtitle),
                onBack = onBack
            )
            // The weight gives the scrolling content all height left after the header and bottom
            // bar, which keeps the bar pinned at the bottom.
            Column(
                modifier = Modifier.weight(1f).verticalScroll(rememberScrollState())
                    .padding(horizontal = Dimens.pagePadding).padding(top = 10.dp)
            ) {
                // The QR and amount cards need a ready UPI setup. Otherwise only the setup prompt
                // is shown, and the bank card below shows either way.
                if (!state.upiReady) {
                    SetupCard(onSetup = viewModel::openSetup)
                } else {
                    QrCard(state = state, bitmap = qrBitmap, viewModel = viewModel)
                    Spacer(Modifier.height(10.dp))
                    AmountCard(state = state, viewModel = viewModel)
                }
                Spacer(Modifier.height(10.dp))
                BankCard(state = state, onEdit = viewModel::openSetup)
                Spacer(Modifier.height(Dimens.pageBottomPadding))
            }

            // The copy and share bar appears only when there is a UPI ID to copy and a QR to
            // share.
            if (state.upiReady) {
                Column(modifier = Modifier.background(surface)) {
                    HorizontalDivider(color = border)
                    Row(
                        modifier = Modifier.padding(horizontal = Dimens.pagePadding, vertical = 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        SecondaryButton(
                            text = stringResource(R.string.copy_upi_id),
                            icon = AppIcons.copy,
                            onClick = viewModel::copyUpiId,
                            modifier = Modifier.weight(1f)
                        )
                        PrimaryButton(
                            text = stringResource(R.string.share_qr),
                            icon = AppIcons.share,
                            onClick = { qrBitmap?.let { viewModel.share(it) } },
                            modifier = Modifier.weight(1f).height(Dimens.actionButtonHeight)
                        )
                    }
                }
            }
        }
        // Lifted 72 dp so snackbars sit above the bottom action bar rather than over it.
        SnackbarHost(
            hostState = snackbar,
            modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 72.dp)
        )
    }
}

/**
 * Shown instead of the QR when UPI is not set up yet. The button opens the same editor as the bank
 * card's edit icon.
 */
@Composable
private fun SetupCard(onSetup: () -> Unit) {
    AppCard(padding = Dimens.cardPaddingLarge) {
        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            Box(
                modifier = Modifier.size(64.dp)
                    .background(successLight, RoundedCornerShape(Dimens.cardRadius)),
                contentAlignment = Alignment.Center
            ) {
                Icon(AppIcons.paymentQr, contentDescription = null, modifier = Modifier.size(36.dp),
                    tint = success)
            }
            Spacer(Modifier.height(12.dp))
            Text(
                stringResource(R.string.setup_upi_title), style = MaterialTheme.typography.titleLarge,
                color = textPrimary, textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(6.dp))
            Text(
                stringResource(R.string.setup_upi_message), style = MaterialTheme.typography.bodyMedium,
                color = textSecondary, textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(14.dp))
            PrimaryButton(
                text = stringResource(R.string.setup_upi_button),
                icon = AppIcons.bank,
                onClick = onSetup,
                modifier = Modifier.height(Dimens.actionButtonHeight)
            )
        }
    }
}

@Composable
private fun QrCard(state: PaymentQrUiState, bitmap: Bitmap?, viewModel: PaymentQrViewModel) {
    // Draws nothing without a business, even when upiReady is true, so the amount card can appear
    // with no QR above it.
    val business = state.business ?: return
    AppCard(padding = Dimens.cardPaddingLarge) {
        Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            FitText(
                text = AnnotatedString(business.name),
                style = MaterialTheme.typography.titleLarge,
                color = textPrimary,
                textAlign = TextAlign.Center
            )
            Text(stringResource(R.string.scan_to_pay),
                style = MaterialTheme.typography.bodyMedium, color = textSecondary)
            Spacer(Modifier.height(10.dp))
            // The QR frame spans 80% of the card width, and the image inside is held square by
            // aspectRatio(1f).
            Box(
                modifier = Modifier.fillMaxWidth(0.8f)
                    .background(surface, RoundedCornerShape(Dimens.cardRadius))
                    .padding(8.dp),
                contentAlignment = Alignment.Center
            ) {
                if (bitmap != null) {
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = stringResource(R.string.scan_to_pay),
                        modifier = Modifier.fillMaxWidth().aspectRatio(1f)
                    )
                }
            }
            Spacer(Modifier.height(8.dp))
            // A null amountValue means no fixed amount, so the payer enters any amount. A parsed
            // value is shown formatted in rupees and highlighted.
            val amt = state.amountValue
            Text(
                if (amt != null)
                    stringResource(R.string.qr_fixed_amount, IndianCurrency.format(amt, withSymbol = true))
                else stringResource(R.string.qr_any_amount),
                style = MaterialTheme.typography.titleMedium,
                color = if (amt != null) primaryTeal
                        else textTertiary
            )
            Spacer(Modifier.height(6.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.upi_id_label) + ": ", style = MaterialTheme.typography.bodyMedium,
                    color = textSecondary)
                FitText(
                    text = AnnotatedString(business.upiId),
                    style = MaterialTheme.typography.titleMedium,
                    color = textPrimary,
                    modifier = Modifier.weight(1f)
                )
                IconButton(onClick = viewModel::copyUpiId, modifier = Modifier.size(Dimens.touchTarget)) {
                    Icon(AppIcons.copy, null, tint = primaryTeal, modifier = Modifier.size(18.dp))
                }
            }
        }
    }
}

/**
 * Amount and note inputs. Edits go to the view model, which rebuilds the link and therefore the
 * QR.
 */
@Composable
private fun AmountCard(state: PaymentQrUiState, viewModel: PaymentQrViewModel) {
    AppCard(padding = Dimens.cardPadding) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.qr_amount_optional),
                style = MaterialTheme.typography.titleLarge,
                color = textPrimary,
                modifier = Modifier.weight(1f)
            )
            // Clear appears only when the amount or the note has text. It resets both at once.
            if (state.amount.isNotEmpty() || state.note.isNotEmpty()) {
                Text(
                    text = stringResource(R.string.clear),
                    style = MaterialTheme.typography.labelLarge,
                    color = primaryTeal,
                    modifier = Modifier.padding(4.dp).clickable(onClick = viewModel::clearAmount)
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        // The amount field gets 45% and the note 55% of the row width, after the gap.
        Row(horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap), verticalAlignment = Alignment.Top) {
            BkTextField(
                value = state.amount,
                onValueChange = viewModel::onAmountChange,
                label = stringResource(R.string.qr_amount),
                modifier = Modifier.weight(0.45f),
                prefix = "₹",
                keyboardType = KeyboardType.Decimal
            )
            BkTextField(
                value = state.note,
                onValueChange = viewModel::onNoteChange,
                label = stringResource(R.string.qr_note_optional),
                modifier = Modifier.weight(0.55f),
                imeAction = ImeAction.Done
            )
        }
        Text(
            stringResource(R.string.qr_amount_hint),
            style = MaterialTheme.typography.bodySmall,
            color = textTertiary,
            modifier = Modifier.padding(start = 4.dp, top = 6.dp)
        )
    }
}

@Composable
private fun BankCard(state: PaymentQrUiState, onEdit: () -> Unit) {
    // Draws nothing without a business, so in setup-needed state the page shows only the setup
    // card.
    val business = state.business ?: return
    AppCard(padding = Dimens.cardPadding) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Icon(AppIcons.bank, null, tint = primaryTeal, modifier = Modifier.size(22.dp))
            Spacer(Modifier.width(8.dp))
            Text(
                text = stringResource(R.string.bank_details),
                style = MaterialTheme.typography.titleLarge,
                color = textPrimary,
                modifier = Modifier.weight(1f)
            )
            IconButton(onClick = onEdit, modifier = Modifier.size(Dimens.touchTarget)) {
                Icon(AppIcons.edit, null, tint = primaryTeal, modifier = Modifier.size(18.dp))
            }
        }
        Spacer(Modifier.height(4.dp))
        DetailRow(stringResource(R.string.upi_id_label), business.upiId)
        DetailRow(stringResource(R.string.bank_name), business.bankName)
        DetailRow(stringResource(R.string.account_no), business.accountNo)
        DetailRow(stringResource(R.string.ifsc), business.ifsc)
        DetailRow(stringResource(R.string.account_holder), business.accountHolder)
    }
}

/**
 * One label/value line of the bank details card.
 */
@Composable
private fun DetailRow(label: String, value: String) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A fixed 120 dp label column keeps all values starting at the same x position.
        Text(
            text = label,
            style = MaterialTheme.typography.bodyMedium,
            color = textSecondary,
            modifier = Modifier.width(120.dp)
        )
        // Blank values show the not-set text in the tertiary colour instead of an empty cell. They
        // are right-aligned so values line up at the edge.
        FitText(
            text = AnnotatedString(value.ifBlank { stringResource(R.string.not_set) }),
            style = MaterialTheme.typography.titleMedium,
            color = if (value.isBlank()) textTertiary else textPrimary,
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.End
        )
    }
}

// ── Payment settings editor ────────────────────────────────────────────────

@Composable
fun PaymentSetupScreen(form: PaySetupForm, viewModel: PaymentQrViewModel) {
    // System back closes the setup form and stays on this route instead of popping it, the same as
    // the header back arrow.
    BackHandler(onBack = viewModel::closeSetup)
    Column(
        modifier = Modifier.fillMaxSize()
            .background(background)
            .navigationBarsPadding()
            .imePadding()
    ) {
        EvtaNoHeader(
            title = stringResource(R.string.payment_setup),
            subtitle = stringResource(R.string.payment_setup_sub),
            onBack = viewModel::closeSetup
        )
        Column(
            modifier = Modifier.weight(1f).verticalScroll(rememberScrollState())
                .padding(horizontal = Dimens.pagePadding).padding(top = 10.dp)
        ) {
            AppCard(padding = Dimens.cardPadding) {
                Text(stringResource(R.string.upi_details), style = MaterialTheme.typography.titleLarge,
                    color = textPrimary)
                Spacer(Modifier.height(8.dp))
                BkTextField(
                    value = form.upiId,
                    onValueChange = viewModel::onUpiIdChange,
                    label = stringResource(R.string.upi_id_field),
                    keyboardType = KeyboardType.Email
                )
                // The invalid-ID message is driven by the form's upiError flag. Typing does not
                // hide it here unless the view model clears the flag.
                if (form.upiError) {
                    Text(
                        stringResource(R.string.upi_id_invalid),
                        style = MaterialTheme.typography.bodySmall,
                        color = danger,
                        modifier = Modifier.padding(start = 4.dp, top = 4.dp)
                    )
                }
                Spacer(Modifier.height(Dimens.fieldGap))
                BkTextField(
                    value = form.upiName,
                    onValueChange = viewModel::onUpiNameChange,
                    label = stringResource(R.string.upi_display_name)
                )
                Text(
                    stringResource(R.string.upi_name_note),
                    style = MaterialTheme.typography.bodySmall,
                    color = textTertiary,
                    modifier = Modifier.padding(start = 4.dp, top = 6.dp)
                )
            }

            Spacer(Modifier.height(10.dp))

            AppCard(padding = Dimens.cardPadding) {
                Text(stringResource(R.string.bank_details), style = MaterialTheme.typography.titleLarge,
                    color = textPrimary)
                Spacer(Modifier.height(8.dp))
                BkTextField(value = form.bankName, onValueChange = viewModel::onBankNameChange, label = stringResource(R.string.bank_name))
                Spacer(Modifier.height(Dimens.fieldGap))
                BkTextField(value = form.accountNo, onValueChange = viewModel::onAccountNoChange, label = stringResource(R.string.account_no),
                    keyboardType = KeyboardType.Number)
                Spacer(Modifier.height(Dimens.fieldGap))
                BkTextField(value = form.ifsc, onValueChange = viewModel::onIfscChange, label = stringResource(R.string.ifsc),
                    keyboardType = KeyboardType.Ascii)
                Spacer(Modifier.height(Dimens.fieldGap))
                BkTextField(value = form.holder, onValueChange = viewModel::onHolderChange, label = stringResource(R.string.account_holder),
                    imeAction = ImeAction.Done)
            }
            Spacer(Modifier.height(Dimens.pageBottomPadding))
        }
        // The save button sits outside the scroll area, so it stays visible with the keyboard
        // open.
        Column(modifier = Modifier.background(surface)) {
            HorizontalDivider(color = border)
            // Saving is delegated to the view model. Closing the form depends on it clearing
            // state.setup, which brings the QR screen back.
            PrimaryButton(
                text = stringResource(R.string.save_payment_setup),
                icon = AppIcons.checkCircle,
                onClick = { viewModel.saveSetup() },
                modifier = Modifier.padding(horizontal = Dimens.pagePadding, vertical = 8.dp)
                    .height(Dimens.actionButtonHeight + 4.dp)
            )
        }
    }
}
