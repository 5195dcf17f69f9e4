/*
 * Holds the state for a payment QR screen: the amount and note to share, a one-shot message string
 * id, and an optional setup form for editing the active business's UPI and bank details. A private
 * MutableStateFlow of local edits is combined with the repository's active business to form
 * uiState, which the copy, share, open and save actions read from. The setup form exists only
 * between openSetup and closeSetup or a successful save. While it is null, the field setters do
 * nothing.
 */
package com.evtano.app.ui.screens.paymentqr

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.Brand
import com.evtano.app.R
import com.evtano.app.data.local.entities.BusinessEntity
import com.evtano.app.data.repository.BusinessRepository
import com.evtano.app.utils.QrCode
import com.evtano.app.utils.export.ReportExport
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class PaymentQrViewModel @Inject constructor(
    private val business: BusinessRepository,
    @ApplicationContext private val context: Context,
) : ViewModel() {

    /**
     * Local edits only. Any business stored here is replaced by the repository value inside
     * uiState.
     */
    private val ui = MutableStateFlow(PaymentQrUiState())

    /**
     * Until a collector subscribes, uiState.value stays the initial state with a null business, so
     * the actions below that need a business return early.
     */
    val uiState: StateFlow<PaymentQrUiState> = combine(
        business.activeBusiness,
        ui,
    ) { biz, u -> u.copy(business = biz) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), PaymentQrUiState())

    fun consumeMessage() = ui.update { it.copy(message = null) }

    // --- Share screen ----------------------------------------------------------------

    fun setAmount(v: String) {
        // Drops everything except digits and dots, so "1,2a3.4.56" becomes "123.4.56".
        val cleaned = buildString {
            for (c in v) if (c.isDigit() || c == '.') append(c)
        }
        // Keep only the first dot and at most two decimal digits.
        val clipped = buildString {
            val int = cleaned.substringBefore('.')
            append(int)
            // Tracing "123.4.56": the whole part is "123", and the rest "4.56" loses its dots to
            // become "456", then "45", giving "123.45". A trailing dot as in "12." is kept so
            // typing can continue.
            if (cleaned.contains('.')) append('.' + cleaned.substringAfter('.').replace(".", "").take(2))
        }
        // Ignore input whose whole-number part exceeds seven digits.
        if (clipped.substringBefore('.').length <= 7) {
            ui.update { it.copy(amount = clipped) }
        }
    }

    fun setNote(v: String) = ui.update { it.copy(note = v.take(40)) }

    fun clearAmount() = ui.update { it.copy(amount = "", note = "") }

    fun copyUpiId() {
        // Returns silently when there is no business or the UPI ID is blank.
        val upi = uiState.value.business?.upiId?.takeIf { it.isNotBlank() } ?: return
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("UPI ID", upi))
        ui.update { it.copy(message = R.string.upi_id_copied) }
    }

    fun share(bitmap: Bitmap) {
        val name = uiState.value.business?.name ?: Brand.NAME
        viewModelScope.launch {
            // Covers both writing the PNG and sharing it. Either failure only sets the
            // share_failed message.
            runCatching {
                val file = withContext(Dispatchers.IO) {
                    // The file name is built from the business name, or from Brand.NAME when no
                    // business is loaded.
                    QrCode.savePng(context, bitmap, "$name payment QR")
                }
                ReportExport.share(context, file)
            }.onFailure { ui.update { it.copy(message = R.string.share_failed) } }
        }
    }

    // --- Setup sheet -----------------------------------------------------------------

    fun openSetup() {
        // Seeds the form from the stored business values, so an unchanged save writes them back as
        // they were.
        val biz = uiState.value.business ?: return
        ui.update {
            it.copy(
                setup = PaySetupForm(
                    upiId = biz.upiId, upiName = biz.upiName,
                    bankName = biz.bankName, accountNo = biz.accountNo,
                    ifsc = biz.ifsc, holder = biz.accountHolder,
                ),
            )
        }
    }

    fun closeSetup() = ui.update { it.copy(setup = null) }

    /**
     * With no open form, setup stays null, so every setter below is a no-op.
     */
    private fun updateSetup(block: (PaySetupForm) -> PaySetupForm) =
        ui.update { it.copy(setup = it.setup?.let(block)) }

    fun sUpiId(v: String) = updateSetup {
        // For example, " Shop.Pay@Bank " becomes "shop.pay@bank". Clearing upiError hides the
        // error as soon as the field is edited.
        it.copy(
            upiId = v.trim().lowercase(Locale.ROOT).filter { c -> c.isLetterOrDigit() || c == '@' || c == '.' || c == '-' || c == '_' }.take(60),
            upiError = false,
        )
    }

    fun sUpiName(v: String) = updateSetup { it.copy(upiName = v.take(50)) }

    fun sBankName(v: String) = updateSetup { it.copy(bankName = v.take(60)) }

    fun sAccountNo(v: String) =
        updateSetup { it.copy(accountNo = v.filter { c -> c.isDigit() }.take(20)) }

    fun sIfsc(v: String) =
        updateSetup { it.copy(ifsc = v.uppercase(Locale.ROOT).filter { c -> c.isLetterOrDigit() }.take(11)) }

    fun sHolder(v: String) = updateSetup { it.copy(holder = v.take(60)) }

    /** Validates the ID, saves, and closes the sheet once saved. False when there is no open form or business, or the ID is invalid. */
    fun saveSetup(): Boolean {
        val form = uiState.value.setup ?: return false
        val biz = uiState.value.business ?: return false
        // A blank ID passes and is saved as blank. A non-blank ID must match UPI_REGEX.
        if (form.upiId.isNotBlank() && !UPI_REGEX.matches(form.upiId)) {
            updateSetup { it.copy(upiError = true) }
            return false
        }
        // Returning true means the save was started, not finished. If serverCall yields null, the
        // launch ends and the form stays open with no message.
        viewModelScope.launch {
            val saved = com.evtano.app.data.books.serverCall {
                business.update(
                    biz.copy(
                        upiId = form.upiId,
                        upiName = form.upiName.trim(),
                        bankName = form.bankName.trim(),
                        accountNo = form.accountNo,
                        ifsc = form.ifsc,
                        accountHolder = form.holder.trim(),
                    ),
                )
            } ?: return@launch
            ui.update { it.copy(setup = null, message = R.string.payment_setup_saved) }
        }
        return true
    }

    private companion object {
        /**
         * Needs at least two of letters, digits, dot, underscore or hyphen, then @, then two
         * letters before any alphanumerics. For example, "shop.1@okbank" matches, while "a@bank"
         * and "ab@1bank" do not.
         */
        val UPI_REGEX = Regex("^[A-Za-z0-9._-]{2,}@[A-Za-z]{2,}[A-Za-z0-9]*$")
    }
}
