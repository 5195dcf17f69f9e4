/*
 * Renders an editable business profile form in Compose. Every field is read from a ProfileForm,
 * and every edit goes back through a MoreViewModel setter, so the screen keeps no form state of
 * its own. The layout is a full-height column with a header, a weighted scrolling area of grouped
 * blocks and sections, and a save button pinned below that area which calls saveProfile. The
 * system back gesture and the header's back arrow both call closeSheets. The logo, signature and
 * payment QR images go through ImageSlot, which opens the photo picker, sends the chosen Uri to
 * pickImage with a slot key, and reloads its thumbnail off the main thread whenever the stored
 * file string changes.
 */
package com.evtano.app.ui.screens.more

import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtano.app.R
import com.evtano.app.ui.components.BkDropdown
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.components.PrimaryButton
import com.evtano.app.ui.components.SettingsGap
import com.evtano.app.ui.components.EvtaNoHeader
import com.evtano.app.ui.screens.onboarding.BUSINESS_TYPES
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.infoBlueLight
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary
import com.evtano.app.utils.IndianStates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each pair holds the stored key first and the shown label second. The dropdown reports a
 * position, and GST_TYPES[it].first turns it back into a key, so the order of this list is the
 * order the user sees. These labels are fixed strings and are not taken from resources, unlike the
 * business types.
 */
private val GST_TYPES = listOf(
    "unregistered" to "Unregistered",
    "regular" to "Regular",
    "composition" to "Composition",
    "sez" to "SEZ",
    "consumer" to "Consumer"
)

/** Scaffold-free business profile form with a pinned save button. */
@Composable
fun BusinessProfileScreen(
    form: ProfileForm,
    viewModel: MoreViewModel,
    includeNavBarPadding: Boolean = true
) {
    // While this screen is composed, system back is intercepted and does the same thing as the
    // header's back arrow.
    BackHandler(onBack = viewModel::closeSheets)
    // Built once, since remember has no keys; each entry reads as "Name (CODE)". The list keeps
    // the order of IndianStates.all, so form.stateIndex and the index passed to pState both point
    // into it.
    val states = remember { IndianStates.all.map { "${it.name} (${it.code})" } }
    // Label uses localized copy; stored value stays the canonical English
    // business-type key.
    val typeLabels = BUSINESS_TYPES.map { stringResource(it.second) }

    // imePadding shrinks the column when the keyboard opens, so the pinned save button and the
    // focused field stay above it. Navigation bar padding is added only when includeNavBarPadding
    // is true.
    Column(
        Modifier
            .fillMaxSize()
            .background(surface)
            .then(if (includeNavBarPadding) Modifier.navigationBarsPadding() else Modifier)
            .imePadding()
    ) {
        EvtaNoHeader(
            title = stringResource(R.string.business_profile),
            subtitle = stringResource(R.string.business_profile_sub),
            onBack = viewModel::closeSheets,
        )

        // weight(1f) gives the scroll area all the height the header and save column leave over.
        // Only this part scrolls, which keeps the save button fixed at the bottom.
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState())) {
            /* Logo + name + legal + contact */
            FlatBlock {
                Row(verticalAlignment = Alignment.Top) {
                    // The logo slot is a 96 by 96 square beside the name fields, and the string
                    // "logo" is the key that pickImage and removeImage receive.
                    ImageSlot(stringResource(R.string.bz_logo), form.logo, onPicked = { viewModel.pickImage("logo", it) },
                        onRemove = { viewModel.removeImage("logo") }, modifier = Modifier.width(96.dp), height = 96)
                    Spacer(Modifier.width(10.dp))
                    Column(Modifier.weight(1f)) {
                        BkTextField(form.name, viewModel::pName, stringResource(R.string.bz_name) + " *")
                        // The required-name message appears only while form.nameError is true; the
                        // flag itself is set by the view model.
                        if (form.nameError) Text(stringResource(R.string.shop_name_required), color = danger,
                            style = MaterialTheme.typography.bodySmall,
                            modifier = Modifier.padding(start = 4.dp, top = 2.dp))
                        Spacer(Modifier.height(Dimens.fieldGap))
                        BkTextField(form.legalName, viewModel::pLegal, stringResource(R.string.bz_legal))
                    }
                }
                Spacer(Modifier.height(Dimens.fieldGap))
                BkTextField(form.phone, viewModel::pPhone, stringResource(R.string.bz_phone), keyboardType = KeyboardType.Phone)
                Spacer(Modifier.height(Dimens.fieldGap))
                BkTextField(form.email, viewModel::pEmail, stringResource(R.string.bz_email), keyboardType = KeyboardType.Email)
            }
            Gap()

            /* Type / Website / Signature / QR */
            FlatBlock {
                // indexOfFirst gives -1 when form.businessType matches no key, and getOrElse then
                // shows an empty label instead of throwing. For example, a blank businessType
                // gives -1, so the label is "". A pick sends the canonical key, not the localized
                // label, to pType.
                BkDropdown(stringResource(R.string.bz_type), typeLabels.getOrElse(BUSINESS_TYPES.indexOfFirst { it.first == form.businessType }) { "" },
                    typeLabels, { viewModel.pType(BUSINESS_TYPES[it].first) })
                Spacer(Modifier.height(Dimens.fieldGap))
                BkTextField(form.website, viewModel::pWebsite, stringResource(R.string.bz_website), placeholder = "https://", keyboardType = KeyboardType.Uri)
                Spacer(Modifier.height(Dimens.fieldGap))
                Text(
                    stringResource(R.string.bz_note_body),
                    color = textSecondary,
                    fontSize = 12.sp,
                    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(infoBlueLight)
                        .padding(horizontal = 10.dp, vertical = 6.dp)
                )
                Spacer(Modifier.height(Dimens.fieldGap))
                Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Signature and QR split the row evenly through weight(1f) and use the default
                    // 88 dp height. Their keys are "signature" and "payment_qr".
                    ImageSlot(stringResource(R.string.bz_signature), form.signature, onPicked = { viewModel.pickImage("signature", it) },
                        onRemove = { viewModel.removeImage("signature") }, modifier = Modifier.weight(1f))
                    ImageSlot(stringResource(R.string.bz_qr), form.paymentQr, onPicked = { viewModel.pickImage("payment_qr", it) },
                        onRemove = { viewModel.removeImage("payment_qr") }, modifier = Modifier.weight(1f))
                }
            }
            Gap()

            /* Address */
            Section(stringResource(R.string.bz_address), stringResource(R.string.bz_pin_first)) {
                BkTextField(form.line1, viewModel::pLine1, stringResource(R.string.bz_line1))
                Spacer(Modifier.height(Dimens.fieldGap))
                BkTextField(form.line2, viewModel::pLine2, stringResource(R.string.bz_line2))
                Spacer(Modifier.height(Dimens.fieldGap))
                Row(horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap), verticalAlignment = Alignment.Top) {
                    BkTextField(form.pincode, viewModel::pPincode, stringResource(R.string.bz_pincode),
                        modifier = Modifier.weight(0.8f), keyboardType = KeyboardType.Number)
                    // states[form.stateIndex] indexes the list directly, with no fallback like the
                    // business type dropdown has, so stateIndex has to lie between 0 and
                    // states.size - 1 when this runs.
                    BkDropdown(stringResource(R.string.state), states[form.stateIndex], states, viewModel::pState,
                        modifier = Modifier.weight(1.2f))
                }
                Spacer(Modifier.height(Dimens.fieldGap))
                Row(horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap), verticalAlignment = Alignment.Top) {
                    BkTextField(form.city, viewModel::pCity, stringResource(R.string.bz_city), modifier = Modifier.weight(1f))
                    BkTextField(form.country, viewModel::pCountry, stringResource(R.string.bz_country), modifier = Modifier.weight(1f))
                }
            }
            Gap()

            /* GST */
            Section(stringResource(R.string.bz_gst)) {
                BkTextField(form.gstin, viewModel::pGstin, "GSTIN", keyboardType = KeyboardType.Ascii)
                Spacer(Modifier.height(Dimens.fieldGap))
                val gstTypeLabels = GST_TYPES.map { it.second }
                // A gstType that matches no key shows an empty label, as the business type does.
                val gstLabel = GST_TYPES.firstOrNull { it.first == form.gstType }?.second ?: ""
                Row(horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap), verticalAlignment = Alignment.Top) {
                    BkDropdown(stringResource(R.string.bz_gst_type), gstLabel,
                        gstTypeLabels, { viewModel.pGstType(GST_TYPES[it].first) }, modifier = Modifier.weight(1f))
                    BkTextField(form.pan, viewModel::pPan, "PAN", keyboardType = KeyboardType.Ascii, modifier = Modifier.weight(1f))
                }
            }
            Gap()

            /* Invoice settings */
            Section(stringResource(R.string.bz_invoice_settings)) {
                Row(horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap), verticalAlignment = Alignment.Top) {
                    BkTextField(form.invoicePrefix, viewModel::pPrefix, stringResource(R.string.bz_prefix), modifier = Modifier.weight(1f))
                    BkTextField(form.invoiceStart, viewModel::pStart, stringResource(R.string.bz_start_no), keyboardType = KeyboardType.Number, modifier = Modifier.weight(1f))
                }
                Spacer(Modifier.height(Dimens.fieldGap))
                BkTextField(form.terms, viewModel::pTerms, stringResource(R.string.bz_terms), singleLine = false, minHeight = 88.dp)
                Spacer(Modifier.height(Dimens.fieldGap))
                BkTextField(form.notes, viewModel::pNotes, stringResource(R.string.bz_notes), singleLine = false, minHeight = 72.dp)
            }
            Gap()

            /* Bank */
            Section(stringResource(R.string.bz_bank), stringResource(R.string.bz_ifsc_first)) {
                BkTextField(form.ifsc, viewModel::pIfsc, "IFSC", keyboardType = KeyboardType.Ascii)
                // The IFSC note is drawn only when it holds non-blank text, in the success colour;
                // its content comes from the form.
                if (form.ifscNote.isNotBlank()) {
                    Text(form.ifscNote, color = success, fontSize = 12.sp,
                        modifier = Modifier.padding(start = 4.dp, top = 2.dp))
                }
                Spacer(Modifier.height(Dimens.fieldGap))
                BkTextField(form.bankName, viewModel::pBankName, stringResource(R.string.bz_bank_name))
                Spacer(Modifier.height(Dimens.fieldGap))
                BkTextField(form.holder, viewModel::pHolder, stringResource(R.string.bz_holder))
                Spacer(Modifier.height(Dimens.fieldGap))
                // ImeAction.Done is set only on this last field of the form.
                BkTextField(form.accountNo, viewModel::pAccount, stringResource(R.string.bz_acc_no), keyboardType = KeyboardType.Number, imeAction = ImeAction.Done)
            }

            // Bottom padding lets the last bank field scroll clear of the area's lower edge.
            Spacer(Modifier.height(Dimens.pageBottomPadding))
        }

        /* Pinned Save */
        Column(Modifier.background(surface)) {
            // The divider separates the scrolling content from the pinned button column.
            HorizontalDivider(color = border)
            // The arguments go by position: label, click handler, modifier, icon. The button is 4
            // dp taller than Dimens.actionButtonHeight.
            PrimaryButton(
                stringResource(R.string.save_profile),
                { viewModel.saveProfile() },
                Modifier.padding(horizontal = Dimens.pagePadding, vertical = 8.dp).height(Dimens.actionButtonHeight + 4.dp),
                AppIcons.checkCircle
            )
        }
    }
}

/* ── Section scaffolding ── */

@Composable
private fun Gap() = SettingsGap()

/**
 * FlatBlock is a full-width block on the surface colour with fixed inner padding. The screen uses
 * it directly for untitled groups, and Section uses it for its body.
 */
@Composable
private fun FlatBlock(content: @Composable ColumnScope.() -> Unit) {
    Column(
        Modifier.fillMaxWidth().background(surface).padding(horizontal = 16.dp, vertical = 12.dp),
        content = content
    )
}

/**
 * Section draws a header strip on the page background colour, then a FlatBlock. It emits two
 * sibling Columns, so the caller's Column stacks them as a title band above a body. The note line
 * appears only when a note is passed.
 */
@Composable
private fun Section(title: String, note: String? = null, content: @Composable ColumnScope.() -> Unit) {
    Column(Modifier.fillMaxWidth().background(background).padding(horizontal = 16.dp, vertical = 9.dp)) {
        Text(title, color = textSecondary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
        note?.let { Text(it, color = textTertiary, fontSize = 12.sp) }
    }
    FlatBlock(content = content)
}

/**
 * Image slot: a teal-outlined box that opens the system photo picker on tap,
 * shows a fit preview of the stored image, and a Remove row when one is set.
 * [file] points at the stored image; blank means the slot is empty.
 */
@Composable
private fun ImageSlot(
    label: String,
    file: String,
    modifier: Modifier = Modifier,
    height: Int = 88,
    onPicked: (Uri) -> Unit,
    onRemove: () -> Unit
) {
    val context = LocalContext.current
    // The picker gives a null Uri when the user cancels, and that result is dropped, so onPicked
    // runs only for a real selection.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) onPicked(uri)
    }
    // Because the state is keyed on file, a new file value starts again from null. The previous
    // image's preview therefore disappears while the new one loads.
    var bmp by remember(file) { mutableStateOf<Bitmap?>(null) }
    // The effect restarts whenever file changes, cancelling a load that is still running. This way
    // a late result for an old file never overwrites the current one.
    LaunchedEffect(file) {
        // A blank file clears the preview without touching disk. Otherwise loadImageThumb runs on
        // Dispatchers.IO, and its result becomes the preview.
        bmp = if (file.isBlank()) null else withContext(Dispatchers.IO) {
            loadImageThumb(context, file)
        }
    }
    Column(modifier) {
        Text(label, color = textSecondary, fontSize = 12.sp)
        Spacer(Modifier.height(4.dp))
        // The Box is clipped before its background is drawn and bordered with the same 10 dp
        // shape, so the fill stays inside the rounded outline. Tapping anywhere in it opens the
        // picker for images only.
        Box(
            Modifier.fillMaxWidth().height(height.dp).clip(RoundedCornerShape(10.dp)).background(surface)
                .border(1.5.dp, primaryTeal.copy(alpha = 0.45f), RoundedCornerShape(10.dp))
                .clickable { picker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) },
            contentAlignment = Alignment.Center
        ) {
            // The bitmap is copied into a local val because a delegated var cannot be smart-cast
            // after the null check.
            val preview = bmp
            if (preview != null) {
                // ContentScale.Fit shows the whole image inside the box, so it may leave empty
                // bands. The 4 dp padding keeps the image off the border.
                Image(
                    bitmap = preview.asImageBitmap(), contentDescription = label,
                    modifier = Modifier.fillMaxSize().padding(4.dp), contentScale = ContentScale.Fit
                )
            } else {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Icon(AppIcons.photo, null, Modifier.size(22.dp), tint = primaryTeal)
                    Text(stringResource(R.string.bz_upload), color = primaryTeal, fontSize = 12.sp, fontWeight = FontWeight.Medium)
                }
            }
        }
        // The Remove row depends on file and not on the bitmap. It therefore shows while the
        // thumbnail is still loading, and also when no preview came back.
        if (file.isNotBlank()) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.padding(top = 2.dp).clip(RoundedCornerShape(6.dp)).clickable(onClick = onRemove)
                    .padding(horizontal = 2.dp, vertical = 2.dp)
            ) {
                Icon(AppIcons.delete, null, Modifier.size(14.dp), tint = danger)
                Spacer(Modifier.width(3.dp))
                Text(stringResource(R.string.remove), color = danger, fontSize = 12.sp)
            }
        }
    }
}
