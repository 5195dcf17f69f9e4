/*
 * Sign-in inputs built on BasicTextField with hand-drawn decoration: a general field, a phone
 * field with a country prefix, a six-box code entry, and a check box. The three text inputs share
 * one frame modifier, text style and IME mapping. Each tracks its own focus through a remembered
 * interaction source, which decides its outline colour. Nothing here holds the value. Each input
 * shows the value it is given and reports edits through onChange, so any length or character rules
 * are up to the caller.
 */
package com.evtano.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.contentType
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtano.app.ui.theme.FlagGreen
import com.evtano.app.ui.theme.FlagNavy
import com.evtano.app.ui.theme.FlagSaffron
import com.evtano.app.ui.theme.loginBlue
import com.evtano.app.ui.theme.loginBoxBorder
import com.evtano.app.ui.theme.loginBoxFill
import com.evtano.app.ui.theme.loginGreen
import com.evtano.app.ui.theme.loginHint
import com.evtano.app.ui.theme.loginInk
import com.evtano.app.ui.theme.surface

/** Corner radius shared by the sign-in boxes. */
private val LoginBoxShape = RoundedCornerShape(12.dp)

/**
 * This is the base style for typed text. PhoneNumberBox copies it and adds letter spacing.
 */
private val LoginText = TextStyle(color = loginInk, fontSize = 16.sp)

/** The sign-in box frame: light fill, grey outline that turns blue while focused. */
private fun Modifier.loginBox(focused: Boolean): Modifier = this
    .fillMaxWidth()
    .height(52.dp)
    .clip(LoginBoxShape)
    .background(loginBoxFill)
    .border(if (focused) 1.5.dp else 1.dp, if (focused) loginBlue else loginBoxBorder, LoginBoxShape)

/** Every IME action runs [action], whichever one the keyboard shows. */
private fun imeActions(action: () -> Unit) = KeyboardActions(
    onDone = { action() }, onGo = { action() }, onNext = { action() },
    onSearch = { action() }, onSend = { action() },
)

/**
 * Sign-in style field: [leadingIcon], the input over a [placeholder], optional [trailing]
 * content. The keyboard's [imeAction] runs [onImeAction]; [autofillType] tells autofill what
 * the field holds.
 */
@Composable
fun LoginFieldBox(
    value: String,
    onChange: (String) -> Unit,
    placeholder: String,
    leadingIcon: ImageVector,
    keyboardType: KeyboardType,
    imeAction: ImeAction,
    onImeAction: () -> Unit,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    autofillType: ContentType? = null,
    trailing: (@Composable () -> Unit)? = null,
) {
    // The interaction source is remembered so one instance survives recomposition. BasicTextField
    // reports focus into it, and collectIsFocusedAsState turns that into state that redraws the
    // outline when focus changes.
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    // The autofill content type is attached only when autofillType is given. Otherwise an empty
    // Modifier is chained, which adds nothing.
    BasicTextField(
        value = value,
        onValueChange = onChange,
        modifier = Modifier
            .padding(vertical = 4.dp)
            .then(if (autofillType != null) Modifier.semantics { contentType = autofillType } else Modifier),
        singleLine = true,
        textStyle = LoginText,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
        keyboardActions = imeActions(onImeAction),
        visualTransformation = visualTransformation,
        interactionSource = interaction,
        cursorBrush = SolidColor(loginBlue),
        decorationBox = { inner ->
            Row(
                Modifier
                    .loginBox(focused)
                    .padding(start = 14.dp, end = if (trailing != null) 4.dp else 14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The leading icon is decorative, so it has no content description and is drawn in
                // the hint colour.
                Icon(leadingIcon, contentDescription = null, tint = loginHint, modifier = Modifier.size(20.dp))
                Spacer(Modifier.width(10.dp))
                // The placeholder and the real input are stacked in one weighted box, so the hint
                // sits exactly where typing begins. It disappears as soon as value holds any
                // character, even a space.
                Box(Modifier.weight(1f)) {
                    if (value.isEmpty()) Text(placeholder, color = loginHint, fontSize = 16.sp, maxLines = 1)
                    inner()
                }
                // When trailing content is present, the row's end padding drops from 14 dp to 4
                // dp, so a control such as an icon button sits close to the edge.
                trailing?.invoke()
            }
        },
    )
}

/**
 * Indian mobile number box: a flag and "+91" before the digits. The keyboard's done key runs
 * [onDone].
 */
@Composable
fun PhoneNumberBox(
    value: String,
    onChange: (String) -> Unit,
    placeholder: String,
    onDone: () -> Unit,
) {
    // Focus tracking here works the same way as in LoginFieldBox and drives the blue outline.
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    // The flag and "+91" exist only in the decoration and are never put into value, so onChange
    // receives just what the user types.
    BasicTextField(
        value = value,
        onValueChange = onChange,
        modifier = Modifier.semantics { contentType = ContentType.PhoneNumber },
        singleLine = true,
        textStyle = LoginText.copy(letterSpacing = 0.5.sp),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone, imeAction = ImeAction.Done),
        keyboardActions = imeActions(onDone),
        interactionSource = interaction,
        cursorBrush = SolidColor(loginBlue),
        decorationBox = { inner ->
            Row(
                Modifier
                    .loginBox(focused)
                    .padding(horizontal = 14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                FlagMark()
                // The country code is fixed text, drawn bolder than the input.
                Text("+91", color = loginInk, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(start = 8.dp))
                // A 1 dp divider, half the row's height, separates the prefix from the digits with
                // 12 dp on each side.
                Box(
                    Modifier
                        .padding(horizontal = 12.dp)
                        .width(1.dp)
                        .fillMaxHeight(0.5f)
                        .background(loginBoxBorder),
                )
                Box(Modifier.weight(1f)) {
                    // The placeholder shows only while value is empty, at the same spot where the
                    // digits begin.
                    if (value.isEmpty()) Text(placeholder, color = loginHint, fontSize = 16.sp, maxLines = 1)
                    inner()
                }
            }
        },
    )
}

/** A small tricolour: saffron, white with a navy dot, green. */
@Composable
private fun FlagMark() {
    // Each of the three stripes takes weight 1, so each is a third of the 15 dp height inside a
    // thin outline.
    Column(
        Modifier
            .size(width = 22.dp, height = 15.dp)
            .clip(RoundedCornerShape(2.dp))
            .border(0.5.dp, loginBoxBorder, RoundedCornerShape(2.dp)),
    ) {
        Box(Modifier.fillMaxWidth().weight(1f).background(FlagSaffron))
        Box(Modifier.fillMaxWidth().weight(1f).background(Color.White), contentAlignment = Alignment.Center) {
            // RoundedCornerShape(50) is a 50% corner, which turns the 3 dp square into a circle.
            Box(Modifier.size(3.dp).clip(RoundedCornerShape(50)).background(FlagNavy))
        }
        Box(Modifier.fillMaxWidth().weight(1f).background(FlagGreen))
    }
}

/**
 * Six boxes for the one-time code. One hidden field takes the digits; the box for the next digit
 * is outlined in blue. The keyboard's done key runs [onDone].
 */
@Composable
fun OtpBoxes(code: String, onChange: (String) -> Unit, onDone: () -> Unit) {
    // Focus is tracked so that a box is highlighted only while the hidden field is focused.
    val interaction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    // The field puts no limit on length or characters; onChange receives whatever is typed or
    // pasted. The cursor brush is transparent because the highlighted box already marks where the
    // next digit goes.
    BasicTextField(
        value = code,
        onValueChange = onChange,
        modifier = Modifier.semantics { contentType = ContentType.SmsOtpCode },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword, imeAction = ImeAction.Done),
        keyboardActions = imeActions(onDone),
        interactionSource = interaction,
        cursorBrush = SolidColor(Color.Transparent),
        decorationBox = { inner ->
            Box {
                Row(
                    Modifier.fillMaxWidth().padding(vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The highlighted box is at index code.length, capped at the last box. With
                    // "123" the fourth box is blue. With six or more characters the cap keeps the
                    // last box blue instead of pointing past the row.
                    repeat(OTP_LENGTH) { i ->
                        val current = focused && i == code.length.coerceAtMost(OTP_LENGTH - 1)
                        Box(
                            Modifier
                                .weight(1f)
                                .height(52.dp)
                                .clip(LoginBoxShape)
                                .background(loginBoxFill)
                                .border(if (current) 1.5.dp else 1.dp, if (current) loginBlue else loginBoxBorder, LoginBoxShape),
                            contentAlignment = Alignment.Center,
                        ) {
                            // getOrNull leaves boxes past the code's end empty. Characters beyond
                            // the sixth are never shown.
                            Text(
                                code.getOrNull(i)?.toString().orEmpty(),
                                color = loginInk,
                                fontSize = 20.sp,
                                fontWeight = FontWeight.SemiBold,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                }
                // The real field lies invisible over the boxes, which show its text.
                Box(Modifier.matchParentSize().alpha(0f)) { inner() }
            }
        },
    )
}

/**
 * This one constant sets both the number of boxes and the cap on the highlight index.
 */
private const val OTP_LENGTH = 6

/** Rounded check box: green with a white tick when checked; a tap flips it. */
@Composable
fun GreenCheck(checked: Boolean, onChange: (Boolean) -> Unit) {
    // One shape is used for both clip and border, so the fill and the outline have the same
    // corners.
    val shape = RoundedCornerShape(6.dp)
    // The clip comes before clickable, so the ripple is clipped to the rounded square too.
    Box(
        Modifier
            .size(22.dp)
            .clip(shape)
            .background(if (checked) loginGreen else surface)
            .border(1.5.dp, if (checked) loginGreen else loginBoxBorder, shape)
            .clickable { onChange(!checked) },
        contentAlignment = Alignment.Center,
    ) {
        // The tick is drawn only when checked. A tap only asks for the opposite value; the box
        // changes once the caller passes checked back.
        if (checked) Icon(Icons.Rounded.Check, contentDescription = null, tint = surface, modifier = Modifier.size(16.dp))
    }
}
