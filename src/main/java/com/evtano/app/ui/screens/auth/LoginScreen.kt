/*
 * Draws the sign-in screen: a coloured header above a card that shows one of three steps (phone
 * entry, code verification or password login), chosen by the mode in the view model's UI state.
 * LoginRoute collects that state, reports its busy flag to a loading tracker and passes the state
 * and the view model down. Each step reads its fields from the state and sends every edit and tap
 * straight back to a view-model method, so validation and moving between steps happen there and
 * this file only draws. Private helpers give the steps a shared look for titles, labels, errors,
 * the main button, the "or" divider and text links. open() launches the terms and
 * password-recovery pages in another app.
 */
package com.evtano.app.ui.screens.auth

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.Smartphone
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.data.remote.BillKoroApi
import com.evtano.app.ui.components.AppCard
import com.evtano.app.ui.components.GreenCheck
import com.evtano.app.ui.components.LoginFieldBox
import com.evtano.app.ui.components.OtpBoxes
import com.evtano.app.ui.components.PhoneNumberBox
import com.evtano.app.ui.components.TrackLoading
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.border
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.loginBlue
import com.evtano.app.ui.theme.loginBoxBorder
import com.evtano.app.ui.theme.loginGreen
import com.evtano.app.ui.theme.loginHint
import com.evtano.app.ui.theme.loginLabel
import com.evtano.app.ui.theme.primaryTealDeep
import com.evtano.app.ui.theme.surface
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textSecondary
import com.evtano.app.ui.theme.textTertiary
import kotlinx.coroutines.delay

/**
 * Side length of the square icon tile in FieldRow, so the tile matches the height of the field
 * beside it.
 */
private val FieldH = 54.dp
private val fieldStyle = TextStyle(color = textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Medium)

@Composable
fun LoginRoute(
    vm: LoginViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so a
    // backgrounded screen does not recompose on state updates.
    val state by vm.uiState.collectAsStateWithLifecycle()
    // Runs on every recomposition, so the tracker always sees the current busy flag under the
    // "login" key.
    TrackLoading("login", state.busy)
    LoginScreen(state, vm)
}

/**
 * Opting in is required because WindowInsets.isImeVisible is marked experimental.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun LoginScreen(state: LoginUiState, vm: LoginViewModel) {
    // One scroll state is shared by the keyboard effect below and the scrolling Column, which is
    // what lets the effect move the page.
    val scroll = rememberScrollState()
    // Read during composition, so the screen recomposes whenever the keyboard shows or hides, and
    // the value can key the effect.
    val imeVisible = WindowInsets.isImeVisible
    // Keep the active step above the keyboard when the keyboard opens or the
    // login mode changes while it is open.
    LaunchedEffect(imeVisible, state.mode) {
        // A change to either key cancels any running delay and restarts the block. When the
        // keyboard is hidden nothing scrolls, so closing it leaves the position where the layout
        // puts it.
        if (imeVisible) {
            // maxValue is read only after this 120 ms wait, so it reflects the layout at that
            // moment rather than when the key changed.
            delay(120)
            // Scrolling to maxValue shows the very bottom of the content, that is, the lower part
            // of the card and the footer.
            scroll.animateScrollTo(scroll.maxValue)
        }
    }

    // Because imePadding and navigationBarsPadding come after verticalScroll, the insets pad the
    // scrolled content rather than the viewport. An open keyboard therefore adds scrollable space
    // at the bottom, and the effect above scrolls into it.
    Column(
        Modifier
            .fillMaxSize()
            .background(background)
            .verticalScroll(scroll)
            .imePadding()
            .navigationBarsPadding(),
    ) {
        // Header: logo, app name, tagline and motto.
        Column(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(bottomStart = Dimens.headerCornerRadius, bottomEnd = Dimens.headerCornerRadius))
                .background(primaryTealDeep)
                .statusBarsPadding()
                .padding(top = 12.dp, bottom = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null contentDescription marks the logo as decorative, so accessibility services
            // skip it.
            Image(
                painter = painterResource(R.drawable.logo_loader),
                contentDescription = null,
                modifier = Modifier.size(76.dp).clip(RoundedCornerShape(18.dp)),
                contentScale = ContentScale.Fit,
            )
            Spacer(Modifier.height(8.dp))
            Text(
                stringResource(R.string.app_name),
                color = surface,
                fontSize = 30.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                stringResource(R.string.app_tagline),
                color = surface.copy(alpha = 0.92f),
                fontSize = 15.sp,
            )
            Spacer(Modifier.height(4.dp))
            Text(
                stringResource(R.string.login_motto),
                color = surface.copy(alpha = 0.8f),
                fontSize = 13.sp,
            )
        }

        // The step composables are ColumnScope extensions, so this content lambda must run in a
        // ColumnScope for them to be called here.
        AppCard(
            Modifier
                .padding(horizontal = Dimens.pagePadding)
                .padding(top = 12.dp),
        ) {
            // Only one step is in composition at a time. Changing mode removes the old step's
            // composables, but the values they show live in the state and are not lost.
            when (state.mode) {
                LoginMode.PHONE -> PhoneStep(state, vm)
                LoginMode.PHONE_VERIFY -> VerifyStep(state, vm)
                LoginMode.PASSWORD -> PasswordStep(state, vm)
            }
        }

        Spacer(Modifier.height(16.dp))
        Text(
            stringResource(R.string.login_footer),
            Modifier.fillMaxWidth(),
            color = textSecondary,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
        )
        // Leaves room at the bottom so the footer is not flush with the edge of the scroll area.
        Spacer(Modifier.height(Dimens.pageBottomPadding))
    }
}

// ─── Cards ──────────────────────────────────────────────────────────────────

@Composable
private fun CardTitle(title: String, sub: String) {
    // Centred bold title and secondary subtitle, followed by a fixed 16 dp gap before the step's
    // own content.
    Text(
        title,
        Modifier.fillMaxWidth(),
        color = textPrimary,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold),
    )
    Text(
        sub,
        Modifier.fillMaxWidth().padding(top = 4.dp),
        color = textSecondary,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyMedium,
    )
    Spacer(Modifier.height(16.dp))
}

@Composable
private fun ColumnScope.PhoneStep(state: LoginUiState, vm: LoginViewModel) {
    // The Context is captured during composition because the click lambda below runs outside
    // composition and cannot read CompositionLocals.
    val ctx = LocalContext.current
    CardTitle(stringResource(R.string.phlogin_title), stringResource(R.string.phlogin_sub))
    FieldLabel(stringResource(R.string.phlogin_label))
    // vm::submit is passed both as the keyboard action and, below, as the button's click, so both
    // ways of submitting go through the same view-model path.
    PhoneNumberBox(state.phone, vm::phone, stringResource(R.string.phlogin_placeholder), vm::submit)
    InlineError(state)
    // maxLines = 1 cuts a long translated hint to a single line rather than wrapping it.
    Text(
        stringResource(R.string.phlogin_hint),
        Modifier.padding(top = 8.dp),
        color = loginHint,
        fontSize = 13.5.sp,
        maxLines = 1,
    )

    // Agree-to-terms row: green check + label with the terms word highlighted
    Row(Modifier.padding(top = 14.dp), verticalAlignment = Alignment.CenterVertically) {
        GreenCheck(state.agree, vm::agree)
        Spacer(Modifier.width(10.dp))
        val termsWord = stringResource(R.string.phlogin_terms)
        val full = stringResource(R.string.phlogin_agree, termsWord)
        val i0 = full.indexOf(termsWord)
        val annotated = AnnotatedString.Builder().apply {
            append(full)
            // If a translation leaves the word out, indexOf returns -1 and the sentence shows
            // unstyled. Only the first match is styled.
            if (i0 >= 0) addStyle(
                SpanStyle(
                    color = loginBlue, fontWeight = FontWeight.SemiBold,
                ),
                i0, i0 + termsWord.length,
            )
        }.toAnnotatedString()
        // The whole sentence is the tap target for the terms page, not just the highlighted word.
        // The agree flag changes only through GreenCheck.
        Text(
            annotated,
            Modifier.clickable { open(ctx, "${BillKoroApi.WEB}/terms") },
            color = textPrimary,
            fontSize = 14.5.sp,
        )
    }

    // Whether the button is enabled comes entirely from canContinue on the state, so this button
    // is gated by the view model's rules, not by checks in the UI.
    WebButton(
        stringResource(R.string.phlogin_continue),
        enabled = state.canContinue,
        onClick = vm::submit,
    )

    OrDivider()
    LinkText(stringResource(R.string.phlogin_use_password), vm::usePassword)
}

@Composable
private fun ColumnScope.VerifyStep(state: LoginUiState, vm: LoginViewModel) {
    // If sentEmail is non-null, the subtitle uses the variant that names both the phone and the
    // email. Otherwise it names only sentPhone.
    CardTitle(
        stringResource(R.string.otp_check_phone),
        state.sentEmail?.let { stringResource(R.string.otp_sent_phone_email, state.sentPhone, it) }
            ?: stringResource(R.string.otp_sent_phone, state.sentPhone),
    )
    OtpBoxes(state.code, vm::code, vm::submit)
    InlineError(state)
    // Enabled only when the code is exactly 6 characters long. Only the length is checked here.
    WebButton(
        stringResource(R.string.otp_verify_continue),
        enabled = state.code.length == 6,
        onClick = vm::submit,
    )
    Row(
        Modifier.fillMaxWidth().padding(top = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            stringResource(R.string.otp_change_number),
            Modifier.clickable(onClick = vm::usePhone),
            color = textSecondary,
            fontSize = 14.sp,
        )
        // While resendIn is positive, a non-clickable countdown shows that number. At zero or
        // below it is replaced by the resend link, so resend cannot be tapped during the
        // countdown.
        if (state.resendIn > 0) Text(
            stringResource(R.string.otp_resend_in, state.resendIn),
            color = textTertiary,
            fontSize = 14.sp,
        ) else Text(
            stringResource(R.string.resend_code),
            Modifier.clickable(onClick = vm::resend),
            color = loginBlue,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

@Composable
private fun ColumnScope.PasswordStep(state: LoginUiState, vm: LoginViewModel) {
    val ctx = LocalContext.current
    // The focus manager is taken here so the login field's Next action can move focus down to the
    // password field.
    val focus = LocalFocusManager.current
    CardTitle(stringResource(R.string.login_welcome), stringResource(R.string.login_subtitle))

    FieldLabel(stringResource(R.string.login_label_caps))
    // The Email keyboard type is used for a login that may also be a phone number, going by the
    // Smartphone icon. The Username content type lets autofill pair it with the password below.
    LoginFieldBox(
        value = state.login, onChange = vm::login,
        placeholder = stringResource(R.string.login_field_hint),
        leadingIcon = Icons.Outlined.Smartphone,
        keyboardType = KeyboardType.Email,
        imeAction = ImeAction.Next,
        onImeAction = { focus.moveFocus(FocusDirection.Down) },
        autofillType = ContentType.Username,
    )

    Spacer(Modifier.height(4.dp))
    FieldLabel(stringResource(R.string.password_label_caps))
    // Done on the password field calls submit directly, just as the login button does.
    LoginFieldBox(
        value = state.password, onChange = vm::password,
        placeholder = stringResource(R.string.password_hint),
        leadingIcon = Icons.Outlined.Lock,
        keyboardType = KeyboardType.Password,
        imeAction = ImeAction.Done,
        onImeAction = vm::submit,
        visualTransformation = if (state.showPassword) VisualTransformation.None
        else PasswordVisualTransformation(),
        autofillType = ContentType.Password,
        trailing = {
            IconButton(onClick = vm::togglePassword) {
                Icon(
                    if (state.showPassword) Icons.Outlined.VisibilityOff
                    else Icons.Outlined.Visibility,
                    contentDescription = null,
                    tint = textSecondary,
                    modifier = Modifier.size(20.dp),
                )
            }
        },
    )

    InlineError(state)

    // Remember me + forgot PIN row
    Row(
        Modifier.fillMaxWidth().padding(top = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        GreenCheck(state.remember, vm::remember)
        Spacer(Modifier.width(10.dp))
        // Tapping the label flips the current remember flag. weight(1f) lets the label take the
        // free width, which pushes the forgot link to the right end.
        Text(
            stringResource(R.string.remember_me),
            Modifier.weight(1f).clickable { vm.remember(!state.remember) },
            color = textPrimary,
            fontSize = 14.5.sp,
        )
        Text(
            stringResource(R.string.forgot_pin),
            Modifier.clickable { open(ctx, "${BillKoroApi.WEB}/forgot-password") },
            color = loginBlue,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }

    // isNotBlank means fields that hold only whitespace still leave the button disabled.
    WebButton(
        stringResource(R.string.login_button),
        enabled = state.login.isNotBlank() && state.password.isNotBlank(),
        onClick = vm::submit,
    )

    OrDivider()
    LinkText(stringResource(R.string.phlogin_use_otp), vm::usePhone)
}

// ─── Shared components ──────────────────────────────────────────────────────

@Composable
private fun InlineError(state: LoginUiState) {
    (state.errorMessage ?: state.errorRes?.let { stringResource(it) })?.let {
        // A literal errorMessage takes precedence over the errorRes resource. When both are null,
        // nothing is drawn and no space is reserved.
        Text(it, Modifier.padding(top = 8.dp), color = danger, fontSize = 13.5.sp, fontWeight = FontWeight.Medium)
    }
}

@Composable
private fun FieldLabel(label: String) {
    Text(
        label,
        Modifier.padding(bottom = 4.dp),
        color = loginLabel,
        fontSize = 13.sp,
        fontWeight = FontWeight.ExtraBold,
        letterSpacing = 1.sp,
        lineHeight = 14.sp,
    )
}

@Composable
private fun WebButton(text: String, enabled: Boolean, onClick: () -> Unit) {
    // The top padding comes before height, clip and background, so the 16 dp gap lies outside the
    // rounded 54 dp button and cannot be clicked. When disabled, the border colour is shown and
    // clickable ignores taps.
    Box(
        Modifier
            .fillMaxWidth()
            .padding(top = 16.dp)
            .height(54.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(if (enabled) loginGreen else loginBoxBorder)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text,
            color = surface,
            fontSize = 18.sp,
            fontWeight = FontWeight.ExtraBold,
        )
    }
}

@Composable
private fun OrDivider() {
    Row(
        Modifier.fillMaxWidth().padding(top = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both dividers have weight 1f, so they split the width left beside the text equally and
        // keep "or" centred.
        HorizontalDivider(Modifier.weight(1f), color = border)
        Text(
            stringResource(R.string.phlogin_or),
            Modifier.padding(horizontal = 12.dp),
            color = textTertiary,
            fontSize = 13.sp,
        )
        HorizontalDivider(Modifier.weight(1f), color = border)
    }
}

@Composable
private fun LinkText(text: String, onClick: () -> Unit) {
    // fillMaxWidth comes before clickable, so the whole row width is the tap target, not just the
    // glyphs.
    Text(
        text,
        Modifier
            .fillMaxWidth()
            .padding(top = 12.dp)
            .clickable(onClick = onClick),
        color = loginBlue,
        fontSize = 15.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center,
    )
}

@Composable
private fun FieldRow(leading: @Composable () -> Unit, trailing: @Composable () -> Unit) {
    // Field-height teal icon tile next to a weighted slot for the field itself.
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The leading content sits centred in a square tile of size FieldH with rounded corners
        // and a light teal background.
        Box(
            Modifier
                .size(FieldH)
                .clip(RoundedCornerShape(12.dp))
                .background(tealLight),
            contentAlignment = Alignment.Center,
        ) { leading() }
        Spacer(Modifier.width(10.dp))
        // After the tile and the 10 dp spacer, the weighted box takes all the remaining row width,
        // and trailing content is pinned to its top-left.
        Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            trailing()
        }
    }
}

private fun open(ctx: Context, url: String) {
    // Any exception from startActivity, for example when no app can handle the link, is caught and
    // discarded, so the tap simply does nothing.
    runCatching {
        // FLAG_ACTIVITY_NEW_TASK allows the start when ctx is not an Activity context. The
        // ACTION_VIEW intent leaves the choice of handling app to the system.
        ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
