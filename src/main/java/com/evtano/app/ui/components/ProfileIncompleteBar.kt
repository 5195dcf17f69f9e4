/*
 * Shows an amber banner across the full width while the view model reports the profile as
 * incomplete. When the model also exposes a form, it shows a modal bottom sheet for editing the
 * name and email. State flows one way: the composable collects two flows from ProfileBarViewModel
 * and sends each user action back through its methods (open, close, name, email, save). Whether
 * the sheet is present depends only on form being non-null, so the model opens and closes it by
 * setting or clearing that value. Validation messages appear only once the form's showErrors flag
 * is set.
 */
package com.evtano.app.ui.components

import android.util.Patterns
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.PersonOutline
import androidx.compose.material.icons.outlined.Smartphone
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evtano.app.R
import com.evtano.app.ui.theme.AmberBarBg
import com.evtano.app.ui.theme.AmberBarBorder
import com.evtano.app.ui.theme.AmberIcon
import com.evtano.app.ui.theme.AmberText
import com.evtano.app.ui.theme.AmberTitle
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.loginBoxBorder
import com.evtano.app.ui.theme.loginGreen
import com.evtano.app.ui.theme.loginInk
import com.evtano.app.ui.theme.loginLabel
import com.evtano.app.ui.theme.surface

// "Complete your profile" banner, shown while the profile is incomplete, plus the
// bottom-sheet form that completes it. Save is the sheet's only action.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileIncompleteBar(model: ProfileBarViewModel = hiltViewModel()) {
    val incomplete by model.incomplete.collectAsStateWithLifecycle()
    val form by model.form.collectAsStateWithLifecycle()
    // Returning here skips everything below, including the loading report and the sheet, so a form
    // that is still open disappears as soon as incomplete turns false.
    if (!incomplete) return

    // Report the save as a loading state while it runs.
    TrackLoading("profile-save", form?.busy == true)

    // The column stacks the banner row above a 1dp bottom border line.
    Column(Modifier.fillMaxWidth().background(AmberBarBg), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(Icons.Outlined.PersonOutline, null, tint = AmberIcon, modifier = Modifier.size(20.dp))
            Spacer(Modifier.width(8.dp))
            // Title and body are joined into one annotated string so they wrap together as one
            // paragraph, with a bold 13sp title followed by 12sp body text after an em dash.
            val annotated = buildAnnotatedString {
                withStyle(SpanStyle(color = AmberTitle, fontWeight = FontWeight.Bold, fontSize = 13.sp)) {
                    append(stringResource(R.string.w_profile_incomplete_title))
                }
                withStyle(SpanStyle(color = AmberText, fontSize = 12.sp)) {
                    append(" — " + stringResource(R.string.w_profile_incomplete_text))
                }
            }
            // weight(1f) gives the text whatever width the icon, spacers and button leave, so the
            // button keeps its size and the text wraps instead.
            Text(annotated, lineHeight = 15.sp, modifier = Modifier.weight(1f))
            Spacer(Modifier.width(8.dp))
            // clip comes before background and clickable so both the fill and the ripple follow
            // the rounded corners; padding comes last so it falls inside the clickable area.
            Box(
                Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(AmberIcon)
                    .clickable(onClick = model::open)
                    .padding(horizontal = 10.dp, vertical = 6.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // maxLines = 1 keeps the button label on a single line even when the banner text
                // wraps.
                Text(stringResource(R.string.w_profile_incomplete_btn) + " →", color = surface, fontSize = 12.sp, fontWeight = FontWeight.Bold, maxLines = 1)
            }
        }
        Box(Modifier.fillMaxWidth().height(1.dp).background(AmberBarBorder))
    }

    // A null form means the sheet is closed. The local f gives a stable, non-null value, since the
    // delegated form property cannot be smart cast.
    val f = form ?: return

    // Bottom sheet collecting the owner name and email.
    val focusManager = LocalFocusManager.current
    // skipPartiallyExpanded opens the sheet fully expanded rather than at a half height that could
    // hide the fields.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // A swipe or a tap outside the sheet calls model.close. The sheet stays on screen for as long
    // as form remains non-null.
    ModalBottomSheet(
        onDismissRequest = model::close,
        sheetState = sheetState,
        containerColor = surface,
    ) {
        // navigationBarsPadding and imePadding keep the fields and the save button above the
        // system bar and the keyboard, and a further 12dp is added after them.
        Column(
            Modifier
                .padding(horizontal = 16.dp)
                .navigationBarsPadding()
                .imePadding()
                .padding(bottom = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(stringResource(R.string.w_profile_incomplete_title), fontSize = 18.sp, fontWeight = FontWeight.ExtraBold, color = loginInk)
            Text(
                stringResource(R.string.w_profile_incomplete_text),
                fontSize = 12.5.sp, lineHeight = 16.sp, color = loginLabel,
                modifier = Modifier.padding(top = 2.dp, bottom = 10.dp),
            )

            SheetLabel(stringResource(R.string.w_ob_owner_name) + " *")
            // The Next action moves focus down to the email field.
            LoginFieldBox(
                f.name, model::name,
                stringResource(R.string.w_ob_owner_placeholder),
                Icons.Outlined.Person, KeyboardType.Text, ImeAction.Next,
                { focusManager.moveFocus(FocusDirection.Down) },
            )
            // isBlank also rejects whitespace-only names such as "  ". Because of the showErrors
            // check, an untouched form shows no error.
            if (f.showErrors && f.name.isBlank()) SheetError(stringResource(R.string.ob_owner_required))

            Spacer(Modifier.height(8.dp))
            SheetLabel(stringResource(R.string.w_ob_email) + " *")
            // The keyboard's Done action calls model.save directly, which is a second route to the
            // same action as the button below.
            LoginFieldBox(
                f.email, model::email,
                "name@example.com",
                Icons.Outlined.Email, KeyboardType.Email, ImeAction.Done, model::save,
            )
            // Patterns.EMAIL_ADDRESS must match the whole string. An empty email fails the match,
            // so it shows the invalid-email message rather than a required one.
            if (f.showErrors && !Patterns.EMAIL_ADDRESS.matcher(f.email).matches()) SheetError(stringResource(R.string.prof_email_invalid))

            // Phone is shown read-only.
            if (f.phone.isNotBlank()) {
                Spacer(Modifier.height(8.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Outlined.Smartphone, null, tint = loginLabel, modifier = Modifier.size(18.dp))
                    Spacer(Modifier.width(6.dp))
                    // The fixed "+91 " prefix is prepended to the stored phone value for display
                    // only.
                    Text("+91 " + f.phone, fontSize = 14.sp, color = loginLabel, fontWeight = FontWeight.SemiBold)
                }
            }

            // While busy, the button turns grey (loginBoxBorder) and stops accepting clicks, so
            // repeated taps cannot start another save from here.
            Box(
                Modifier.fillMaxWidth().padding(top = 14.dp).height(50.dp)
                    .clip(RoundedCornerShape(13.dp))
                    .background(if (f.busy) loginBoxBorder else loginGreen)
                    .clickable(enabled = !f.busy, onClick = model::save),
                contentAlignment = Alignment.Center,
            ) {
                Text(stringResource(R.string.prof_save), color = surface, fontSize = 17.sp, fontWeight = FontWeight.ExtraBold)
            }
        }
    }
}

/**
 * Bold label placed above a field, with 4dp of space below it.
 */
@Composable
private fun SheetLabel(text: String) {
    Text(text, fontSize = 12.5.sp, fontWeight = FontWeight.Bold, color = loginLabel, modifier = Modifier.padding(bottom = 4.dp))
}

/**
 * Error text in the danger colour, placed under the field it refers to with 3dp of space above it.
 */
@Composable
private fun SheetError(text: String) {
    Text(text, fontSize = 12.5.sp, color = danger, modifier = Modifier.padding(top = 3.dp))
}

private val keepArrangement = androidx.compose.foundation.layout.Arrangement.Center
