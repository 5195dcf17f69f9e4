/*
 * Draws the name, mobile, email and password inputs into the caller's column. Every value is read
 * from the shared form state, and every change goes through vm.edit as a copy of the form. Input
 * is trimmed or capped as it is typed, and error lines appear only once showErrors is set.
 */
package com.evtano.app.ui.screens.tools.users

import android.util.Patterns
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.evtano.app.R
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.textTertiary

/** The Name/Mobile/Email/Password fields of the user form. */
internal class UserFormFields(
    private val vm: UserFormViewModel,
    private val state: State<UserForm>,
) {
    /**
     * Because this is a ColumnScope extension, it must be called inside a Column. Each field reads
     * state.value, so a form change made by vm.edit recomposes it.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // Name — max 100
        BkTextField(
            value = state.value.name,
            onValueChange = { vm.edit { f -> f.copy(name = it.take(100)) } },
            label = stringResource(R.string.mu_name),
        )
        // isBlank also covers whitespace-only names, so "   " still shows the name error once
        // showErrors is on.
        if (state.value.showErrors && state.value.name.isBlank()) Err(stringResource(R.string.mu_err_name))
        Spacer(Modifier.height(Dimens.fieldGap))

        // Mobile — digits only, 10 digits max
        BkTextField(
            value = state.value.phone,
            onValueChange = { vm.edit { f -> f.copy(phone = it.filter { c -> c.isDigit() }.take(10)) } },
            label = stringResource(R.string.mu_mobile),
            keyboardType = KeyboardType.Phone,
        )
        // Mobile has no error line: "98-76 543210" is stored as "9876543210", and its length is
        // never checked.
        Spacer(Modifier.height(Dimens.fieldGap))

        // Email — max 150 ; format pe validate
        BkTextField(
            value = state.value.email,
            onValueChange = { vm.edit { f -> f.copy(email = it.trim().take(150)) } },
            label = stringResource(R.string.mu_email),
            keyboardType = KeyboardType.Email,
        )
        // Email is trimmed on each keystroke, so spaces can't be kept; the matcher checks the
        // trimmed text against the platform email pattern.
        if (state.value.showErrors &&
            !Patterns.EMAIL_ADDRESS.matcher(state.value.email.trim()).matches()
        ) Err(stringResource(R.string.mu_err_email))
        Spacer(Modifier.height(Dimens.fieldGap))

        // Password — max 60, min 6
        BkTextField(
            value = state.value.password,
            onValueChange = { vm.edit { f -> f.copy(password = it.take(60)) } },
            label = stringResource(R.string.mu_password),
            keyboardType = KeyboardType.Password,
            visualTransformation = PasswordVisualTransformation(),
        )
        // Together with the cap of 60 in onValueChange, this minimum of 6 bounds a valid password;
        // a 5-character entry shows the error.
        if (state.value.showErrors && state.value.password.length < 6) {
            Err(stringResource(R.string.mu_err_password))
        }

        // The login note is shown whatever the error state.
        Text(
            stringResource(R.string.mu_login_note),
            style = MaterialTheme.typography.bodySmall, color = textTertiary,
            modifier = Modifier.padding(top = 6.dp),
        )
    }
}
