/*
 * Draws the top of the product form inside a column: a product name field with its required-name
 * error, then one row holding an optional HSN/SAC number field and a Product/Service toggle. All
 * displayed values come from form, and each edit is sent to the view model through a method
 * reference or a lambda, so the view model's state decides what is drawn next. The HSN field
 * appears only when prefs.hsn(context) is true, and the toggle appears only for new items.
 */
package com.evtano.app.ui.screens.stock

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.evtano.app.R
import com.evtano.app.ui.components.BkTextField
import com.evtano.app.ui.theme.Dimens
import com.evtano.app.ui.theme.chipNeutralBg
import com.evtano.app.utils.WebPrefs

internal class ProductFormCardContent(
    private val form: ProductForm,
    private val model: ProductFormViewModel,
    private val prefs: WebPrefs,
    private val context: Context,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        BkTextField(form.name, model::name, stringResource(R.string.product_name), placeholder = stringResource(R.string.pf_name_hint))
        // The error needs both showErrors true and nameOk false; either one alone shows nothing.
        if (form.showErrors && !form.nameOk) Err(stringResource(R.string.name_required_item))
        Gap()
        // Each child takes weight 1f, so the two split the width equally, and when one is hidden
        // the other fills the row.
        Row(horizontalArrangement = Arrangement.spacedBy(Dimens.fieldGap), verticalAlignment = Alignment.CenterVertically) {
            // HSN code with a number keypad; labelled as SAC for services.
            if (prefs.hsn(context)) BkTextField(
                form.hsn,
                model::hsn,
                stringResource(if (form.isService) R.string.pf_sac else R.string.hsn_code),
                Modifier.weight(1f),
                keyboardType = KeyboardType.Number,
            )
            // Product/Service toggle. Hidden when editing, so an existing item's type
            // can't be flipped.
            if (!form.isEdit) {
                // The toggle uses the field height and a rounded neutral background so it lines up
                // with the HSN field beside it.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .height(Dimens.fieldHeight)
                        .clip(RoundedCornerShape(10.dp))
                        .background(chipNeutralBg)
                        .padding(4.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Selection is derived from isService, so exactly one pill is selected, and a
                    // click passes that pill's own value to model.service.
                    TypePill(stringResource(R.string.pf_product), !form.isService, { model.service(false) }, Modifier.weight(1f))
                    TypePill(stringResource(R.string.pf_service), form.isService, { model.service(true) }, Modifier.weight(1f))
                }
            }
        }
    }
}
