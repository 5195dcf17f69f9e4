/*
 * Renders the business-creation form as a stateless view over CreateShopViewModel. The view
 * model's state flow drives every field value, the required-field errors, the GSTIN status line,
 * the busy flag and the created flag. Each edit goes straight back through a model setter, and the
 * submit bar calls model.create. The addMode flag changes the top-bar action (Cancel or logout),
 * hides the step indicator, switches the title and makes a successful creation call onDone. Small
 * private composables (Label, ObInput, ObSelect, Hint, Err, Steps) keep the fields uniform. The
 * screen also forces dark status-bar icons while it is shown.
 */
package com.evtano.app.ui.screens.onboarding

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowForward
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.*
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.Brand
import com.evtano.app.R
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.loginBlue
import com.evtano.app.ui.theme.loginBoxBorder
import com.evtano.app.ui.theme.loginBoxFill
import com.evtano.app.ui.theme.loginGreen
import com.evtano.app.ui.theme.loginHint
import com.evtano.app.ui.theme.loginInk
import com.evtano.app.ui.theme.loginLabel
import com.evtano.app.ui.theme.obBlueDark
import com.evtano.app.ui.theme.obChip
import com.evtano.app.ui.theme.obOptional
import com.evtano.app.ui.theme.obPrefixFill
import com.evtano.app.ui.theme.obTeal
import com.evtano.app.ui.theme.obTopBorder
import com.evtano.app.ui.theme.surface
import com.evtano.app.utils.IndianState
import com.evtano.app.utils.IndianStates

/**
 * Business onboarding form.
 *
 * On first run the only way out is a logout. [addMode] shows a Cancel instead, and once the
 * shop is created in that mode [onDone] is called.
 */
@Composable
fun CreateShopRoute(
    addMode: Boolean = false,
    onDone: () -> Unit = {},
    model: CreateShopViewModel = hiltViewModel(),
) {
    // Collected with lifecycle awareness; every field below reads from this snapshot, so the view
    // model stays the only holder of the form values.
    val state by model.state.collectAsStateWithLifecycle()
    // Passes the busy flag to TrackLoading under the "create_shop" key on each recomposition.
    TrackLoading("create_shop", state.busy)
    // Keyed on created, so the block reruns only when that flag changes. onDone fires only when
    // the flag is true and the screen is in add mode; on first run nothing here reacts to
    // creation.
    LaunchedEffect(state.created) { if (state.created && addMode) onDone() }
    // In add mode, back dismisses the form via onDone.
    if (addMode) BackHandler(onBack = onDone)

    // The screen is light, so the status-bar icons are forced dark while it is shown.
    val context = LocalContext.current
    val view = LocalView.current
    // Keyed on Unit, so this runs once when the route enters composition. If the context is not an
    // Activity, the controller is null and both the set and the reset are skipped. On dispose the
    // flag is set to false rather than to the value read beforehand.
    DisposableEffect(Unit) {
        val controller = (context as? Activity)?.window?.let { WindowCompat.getInsetsController(it, view) }
        controller?.isAppearanceLightStatusBars = true
        onDispose { controller?.isAppearanceLightStatusBars = false }
    }

    // imePadding lifts the whole column above the keyboard, so the scrolling form below stays
    // reachable while a field is focused.
    Column(
        Modifier
            .fillMaxSize()
            .background(loginBoxFill)
            .imePadding()
            .navigationBarsPadding(),
    ) {
        // Top bar: logo mark, brand name and the exit action.
        Row(
            Modifier
                .fillMaxWidth()
                .background(surface)          // one continuous tone with the safe-area band above
                .statusBarsPadding()                // the surface fills behind the icons; content clears them
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Decorative logo with a null content description, so accessibility services skip it;
            // ContentScale.Fit keeps it inside the 32 dp rounded box.
            Image(
                painter = painterResource(R.drawable.logo_mark),
                contentDescription = null,
                modifier = Modifier.size(32.dp).clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Fit,
            )
            Spacer(Modifier.width(8.dp))
            Text(
                Brand.NAME,
                Modifier.weight(1f),
                color = obTeal,
                fontSize = 20.sp, fontWeight = FontWeight.ExtraBold,
            )
            // Cancel calls onDone directly without touching the model, so a half-filled form is
            // simply left behind. The first-run branch instead delegates to model.logout, which is
            // the only exit offered there.
            if (addMode) {
                Text(
                    stringResource(R.string.cancel),
                    Modifier.clickable(onClick = onDone).padding(6.dp),
                    color = loginHint, fontSize = 13.5.sp,
                )
            } else {
                Text(
                    stringResource(R.string.w_biz_create_logout),
                    Modifier
                        .clickable { model.logout() }
                        .padding(6.dp),
                    color = loginHint, fontSize = 13.5.sp,
                )
            }
        }
        // One-dp divider separating the top bar from the scrolling area.
        Box(Modifier.fillMaxWidth().height(1.dp).background(obTopBorder))

        // weight(1f) gives the scroller a bounded height (the space left under the top bar) before
        // verticalScroll, so the form scrolls instead of growing past the screen.
        Column(Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = 12.dp, vertical = 10.dp)) {
            // The step indicator is only shown on first run.
            if (!addMode) {
                Steps()
                Spacer(Modifier.height(10.dp))
            }

            // The form sits in a raised card.
            Column(
                Modifier
                    .fillMaxWidth()
                    .shadow(10.dp, RoundedCornerShape(14.dp), ambientColor = loginInk.copy(alpha = .1f), spotColor = loginInk.copy(alpha = .18f))
                    .clip(RoundedCornerShape(14.dp))
                    .background(surface)
                    .border(1.dp, obTopBorder, RoundedCornerShape(14.dp))
                    .padding(14.dp),
            ) {
                // The title text differs between the two modes; the subtitle below is shared.
                Text(
                    stringResource(if (addMode) R.string.add_new_business else R.string.w_ob_title),
                    Modifier.fillMaxWidth(),
                    color = loginInk,
                    fontSize = 20.sp, fontWeight = FontWeight.ExtraBold, textAlign = TextAlign.Center,
                )
                Text(
                    stringResource(R.string.w_ob_sub),
                    Modifier.fillMaxWidth().padding(top = 2.dp, bottom = 10.dp),
                    color = loginHint, fontSize = 13.sp, lineHeight = 18.sp, textAlign = TextAlign.Center,
                )

                val states = IndianStates.all
                // Labels are resolved in BUSINESS_TYPES order, so position i here is the same
                // category as BUSINESS_TYPES[i]. state.type is used as an index into this list and
                // must lie in 0 until 6.
                val typeLabels = BUSINESS_TYPES.map { stringResource(it.second) }

                Label(stringResource(R.string.w_ob_business_name) + " *"); ObInput(state.name, model::name, stringResource(R.string.w_biz_create_name_placeholder), tall = true, capitalization = KeyboardCapitalization.Words)
                // A required-field error appears only when state.showErrors is true and the field
                // is blank, so typing any non-blank text hides it again on the next recomposition.
                if (state.showErrors && state.name.isBlank()) Err(stringResource(R.string.cs_name_required))
                Gap()

                Label(stringResource(R.string.w_ob_owner_name) + " *"); ObInput(state.owner, model::owner, stringResource(R.string.w_ob_owner_placeholder), capitalization = KeyboardCapitalization.Words)
                if (state.showErrors && state.owner.isBlank()) Err(stringResource(R.string.ob_owner_required))
                Gap()

                // The placeholder is empty, so ObInput draws none. The "+91" is a separate prefix
                // box and is never part of state.phone.
                Label(stringResource(R.string.w_ob_mobile)); ObInput(state.phone, model::phone, "", keyboardType = KeyboardType.Phone, prefix = "+91")
                Gap()

                // The "recommended" tag shows only while the email is blank and drops away as soon
                // as something is typed.
                Label(stringResource(R.string.w_ob_email), optional = if (state.email.isBlank()) stringResource(R.string.w_ob_recommended) else null)
                ObInput(state.email, model::email, "name@example.com", keyboardType = KeyboardType.Email)
                Hint(stringResource(R.string.w_ob_email_hint))
                Gap()

                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    Column(Modifier.weight(1f)) {
                        Label(stringResource(R.string.w_ob_type))
                        // ObSelect reports the chosen position, so model.type receives an index,
                        // not the category key.
                        ObSelect(value = typeLabels[state.type], options = typeLabels, onSelect = model::type)
                    }
                    Column(Modifier.weight(1f)) {
                        Label(stringResource(R.string.w_ob_state))
                        // A blank code shows the localized "select" text in the muted colour. A
                        // non-blank code that byCode cannot resolve also falls back to that text,
                        // but in the normal ink colour, because muted checks only for blank.
                        ObSelect(
                            value = IndianStates.byCode(state.stateCode)?.name ?: stringResource(R.string.w_biz_create_state_select),
                            options = states.map { it.name },
                            onSelect = { selectState(model, states, it) },
                            muted = state.stateCode.isBlank(),
                        )
                    }
                }
                Gap()

                Label(stringResource(R.string.w_ob_gstin), optional = stringResource(R.string.w_ob_optional))
                // Characters capitalization plus the monospace font suit the fixed-width uppercase
                // GSTIN; the placeholder shows the expected 15-character shape.
                ObInput(state.gstin, model::gstin, "22AAAAA0000A1Z5", capitalization = KeyboardCapitalization.Characters, mono = true)
                // gstNote acts as a tri-state channel. Null shows the default hint, and two exact
                // sentinel strings (each starting with the ellipsis character) map to localized
                // checking and invalid messages. Any other text is shown verbatim in green, so the
                // sentinels must match what the view model writes, character for character.
                state.gstNote.let { note ->
                    when {
                        note == null -> Hint(stringResource(R.string.w_ob_gstin_hint))
                        note == "…checking" -> Hint(stringResource(R.string.ob_gst_checking))
                        note == "…invalid" -> Err(stringResource(R.string.ob_gst_invalid))
                        else -> Text(note, Modifier.padding(top = 6.dp), color = loginGreen, fontSize = 12.5.sp, fontWeight = FontWeight.SemiBold)
                    }
                }

                // The whole gradient row is the submit target, and each tap calls model.create.
                // Shadow, clip and background come before clickable, so the ripple is clipped to
                // the rounded shape.
                Row(
                    Modifier
                        .fillMaxWidth().padding(top = 14.dp)
                        .shadow(8.dp, RoundedCornerShape(13.dp), spotColor = loginBlue)
                        .clip(RoundedCornerShape(13.dp))
                        .background(Brush.horizontalGradient(listOf(obBlueDark, loginBlue, obTeal)))
                        .clickable(onClick = model::create).padding(vertical = 13.dp),
                    Arrangement.Center, Alignment.CenterVertically,
                ) {
                    Text(stringResource(R.string.w_ob_submit), color = surface, fontSize = 17.sp, fontWeight = FontWeight.ExtraBold)
                    Spacer(Modifier.width(8.dp))
                    Icon(Icons.AutoMirrored.Outlined.ArrowForward, null, Modifier.size(18.dp), tint = surface)
                }
                // Plain explanatory line under the submit bar; it has no click handler.
                Text(
                    stringResource(R.string.w_ob_later),
                    Modifier.fillMaxWidth().padding(top = 8.dp),
                    color = loginHint, fontSize = 12.5.sp, textAlign = TextAlign.Center,
                )
            }
        }
    }
}

// Option i of the state picker is states[i].
private fun selectState(model: CreateShopViewModel, states: List<IndianState>, index: Int) {
    // The picker's options were built as states.map { it.name }, so index i here maps back to the
    // same IndianState, whose code is what the model stores.
    model.stateCode(states[index].code)
}

// ─── Step indicator: completed login, current business ──────────────────────

@Composable
private fun Steps() {
    // A fixed three-step strip. Login is drawn as done with a check, business as current in the
    // dark blue, and bill as upcoming in the chip colour with label-coloured text.
    Row(Modifier.fillMaxWidth(), Arrangement.Center, Alignment.CenterVertically) {
        Step(null, stringResource(R.string.w_ob_step_login), loginGreen, surface)
        Spacer(Modifier.width(10.dp))
        Step("2", stringResource(R.string.w_ob_step_business), obBlueDark, surface)
        Spacer(Modifier.width(10.dp))
        Step("3", stringResource(R.string.w_ob_step_bill), obChip, loginLabel)
    }
}

@Composable
private fun Step(number: String?, label: String, circle: Color, text: Color) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(22.dp).clip(CircleShape).background(circle), contentAlignment = Alignment.Center) {
            // A null number is the marker for a completed step and draws a check icon tinted with
            // the text colour instead of a digit.
            if (number == null) Icon(Icons.Filled.Check, null, Modifier.size(14.dp), tint = text)
            else Text(number, color = text, fontSize = 12.sp, fontWeight = FontWeight.ExtraBold)
        }
        Spacer(Modifier.width(6.dp))
        Text(label, color = loginHint, fontSize = 12.sp)
    }
}

// ─── Small form atoms ───────────────────────────────────────────────────

@Composable
private fun Label(text: String, optional: String? = null) {
    // Appends the optional tag in parentheses with its own italic, medium-weight span. For
    // example, Label("GSTIN", "optional") renders "GSTIN (optional)" with only " (optional)"
    // restyled; a null tag adds nothing.
    val s = buildAnnotatedString {
        append(text)
        if (optional != null) withStyle(
            SpanStyle(color = obOptional, fontWeight = FontWeight.Medium, fontStyle = FontStyle.Italic),
        ) {
            append(" ($optional)")
        }
    }
    Text(s, Modifier.padding(bottom = 4.dp), color = loginLabel, fontSize = 12.5.sp, fontWeight = FontWeight.Bold, lineHeight = 14.sp)
}

/**
 * Uniform 9 dp vertical space between form fields.
 */
@Composable private fun Gap() = Spacer(Modifier.height(9.dp))

/**
 * Hint and Err share the same 3 dp top offset, so swapping one for the other under a field does
 * not shift the layout vertically.
 */
@Composable
private fun Hint(text: String) = Text(
    text, Modifier.padding(top = 3.dp), color = loginHint, fontSize = 11.5.sp, lineHeight = 14.sp,
)

@Composable
private fun Err(text: String) = Text(
    text, Modifier.padding(top = 3.dp), color = danger, fontSize = 12.5.sp, fontWeight = FontWeight.Medium,
)

/** A bordered field; [prefix] draws a fixed prefix box inside the same border. */
@Composable
private fun ObInput(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    tall: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Text,
    capitalization: KeyboardCapitalization = KeyboardCapitalization.None,
    prefix: String? = null,
    mono: Boolean = false,
) {
    // The interaction source is remembered so focus tracking survives recomposition; the focused
    // flag only switches the border colour.
    val source = remember { MutableInteractionSource() }
    val focused by source.collectIsFocusedAsState()
    val shape = RoundedCornerShape(11.dp)
    // The tall variant, used for the business name, raises the font size, weight, minimum height
    // and vertical padding together.
    val fontSize = if (tall) 18.sp else 15.sp
    val fontWeight = if (tall) FontWeight.Bold else FontWeight.Normal
    // Monospace for fixed-format values such as the GSTIN.
    val family = if (mono) FontFamily.Monospace else null

    // height(IntrinsicSize.Min) gives the row a definite height, so the prefix box and its divider
    // can fillMaxHeight and match the text field. heightIn then enforces 48 dp (tall) or 42 dp as
    // a floor.
    Row(
        Modifier
            .fillMaxWidth().height(IntrinsicSize.Min).heightIn(min = if (tall) 48.dp else 42.dp)
            .clip(shape)
            // With a prefix the whole field takes the box fill; otherwise the surface.
            .background(if (prefix != null) loginBoxFill else surface)
            .border(BorderStroke(1.5.dp, if (focused) loginBlue else loginBoxBorder), shape),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (prefix != null) {
            Box(Modifier.fillMaxHeight().background(obPrefixFill).padding(horizontal = 12.dp), contentAlignment = Alignment.Center) {
                Text(prefix, color = loginLabel, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            }
            // A 1.5 dp vertical rule in the border colour, matching the outer border width,
            // separates the prefix from the editable area.
            Box(Modifier.width(1.5.dp).fillMaxHeight().background(loginBoxBorder))
        }
        Box(Modifier.weight(1f).padding(horizontal = 12.dp, vertical = if (tall) 11.dp else 9.dp), contentAlignment = Alignment.CenterStart) {
            // The placeholder is drawn first inside the same Box and with the same font, so the
            // BasicTextField composed after it sits on top and the cursor starts over the
            // placeholder text. It vanishes once the value is non-empty.
            if (value.isEmpty() && placeholder.isNotEmpty())
                Text(placeholder, color = obOptional, fontSize = fontSize, fontWeight = fontWeight, fontFamily = family, maxLines = 1)
            BasicTextField(
                value = value,
                onValueChange = onValueChange,
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
                textStyle = TextStyle(color = loginInk, fontSize = fontSize, fontWeight = fontWeight, fontFamily = family),
                cursorBrush = SolidColor(loginBlue),
                keyboardOptions = KeyboardOptions(capitalization = capitalization, keyboardType = keyboardType),
                interactionSource = source,
            )
        }
    }
}

/** A bordered dropdown; the menu is capped at 360 dp. */
@Composable
private fun ObSelect(
    value: String,
    options: List<String>,
    onSelect: (Int) -> Unit,
    muted: Boolean = false,
) {
    // The open flag is held with remember, not rememberSaveable, so an open menu closes after a
    // configuration change. It also turns the border blue while the menu is showing.
    var open by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(11.dp)
    Box(contentAlignment = Alignment.TopStart) {
        Row(
            Modifier
                .fillMaxWidth().heightIn(min = 42.dp)
                .clip(shape).background(surface)
                .border(BorderStroke(1.5.dp, if (open) loginBlue else loginBoxBorder), shape)
                .clickable { open = true }
                .padding(horizontal = 12.dp, vertical = 9.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Long values are cut to one line with an ellipsis, so a long state name cannot push
            // the arrow icon out of the box.
            Text(value, Modifier.weight(1f), color = if (muted) loginHint else loginInk, fontSize = 14.5.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Icon(Icons.Outlined.KeyboardArrowDown, null, tint = loginHint)
        }
        // The menu anchors to the enclosing Box. Dismissing it by tapping outside or pressing back
        // only clears the open flag and does not call onSelect; the height is capped at 360 dp.
        DropdownMenu(open, { open = false }, modifier = Modifier.heightIn(max = 360.dp)) {
            // The menu closes before onSelect runs, and the caller receives the item's position in
            // options, which it maps back to its own list.
            options.forEachIndexed { i, label ->
                DropdownMenuItem(text = { Text(label) }, onClick = { open = false; onSelect(i) })
            }
        }
    }
}

// ─── Constants ────────────────────────────

/** Business categories — value → the `w_biz_type_*` label, in list order. */
val BUSINESS_TYPES = listOf(
    "retail" to R.string.w_biz_type_retail,
    "wholesale" to R.string.w_biz_type_wholesale,
    "restaurant" to R.string.w_biz_type_restaurant,
    "service" to R.string.w_biz_type_service,
    "manufacturer" to R.string.w_biz_type_manufacturer,
    "other" to R.string.w_biz_type_other,
)

private val keepDp = 0.dp
