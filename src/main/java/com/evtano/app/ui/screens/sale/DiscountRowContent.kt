/*
 * Renders the discount line of a sale as one of three layouts: an add-discount link, editable
 * inputs, or a tappable read-only summary. The caller builds it with a visibility flag, an
 * open-state holder, callbacks and the invoice result, then calls it as a composable.
 */
package com.evtano.app.ui.screens.sale

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.evtano.app.R
import com.evtano.app.domain.gst.GstInvoiceResult
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.textPrimary
import com.evtano.app.ui.theme.textTertiary
import java.math.BigDecimal

/** Discount row: an "add discount" link, the editable discount inputs, or a read-only label + value. */
internal class DiscountRowContent(
    private val showDisc: Boolean,
    private val discOpen: MutableState<Boolean>,
    private val onDiscountValue: ((BigDecimal) -> Unit)?,
    private val result: GstInvoiceResult,
    private val onDiscountMode: (Boolean) -> Unit,
    private val onDiscountClick: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Branch order matters: when showDisc is false the link shows even if onDiscountValue is
        // set, and the inputs appear only when onDiscountValue is non-null.
        when {
            // Keying remember on discOpen keeps the same click lambda across recompositions while
            // the same state holder is passed in.
            !showDisc -> LinkText("+ ${stringResource(R.string.add_discount)}", remember(discOpen) { { discOpen.value = true } })
            onDiscountValue != null -> DiscountInputs(result.billDiscount, result.beforeDiscount, onDiscountValue, result.discountBeforeTax, onDiscountMode)
            else -> Row(
                Modifier.fillMaxWidth().clickable(onClick = onDiscountClick).padding(vertical = 6.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(stringResource(R.string.discount), color = textPrimary, style = MaterialTheme.typography.bodyMedium)
                Spacer(Modifier.width(6.dp))
                // The null content description marks the icon as decorative; the tap is handled by
                // the whole row through onDiscountClick.
                Icon(AppIcons.info, null, modifier = Modifier.size(16.dp), tint = textTertiary)
                // The weighted spacer takes the leftover width, pushing the amount to the right
                // edge.
                Spacer(Modifier.weight(1f))
                // Only a positive discount gets a minus prefix (50 shows as "-" plus money(50));
                // zero or a negative value shows money(0).
                Text(
                    if (result.billDiscount.signum() > 0) "-${money(result.billDiscount)}" else money(BigDecimal.ZERO),
                    color = success, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}
