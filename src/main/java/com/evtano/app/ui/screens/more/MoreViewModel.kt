/*
 * Merges the active business, locally stored preferences, screen-only UI state and the auth
 * session into one StateFlow that the screen observes. Opening the profile copies the business
 * into a ProfileForm, and each p* setter cleans its input and rewrites that form through
 * editProfile. Pincode and IFSC setters start background lookups whose results are applied only if
 * the field still holds the code that was looked up. saveProfile builds the updated business plus
 * the picked image files and the removed image fields, and closes the form once the server call
 * returns a result. Preference setters write SharedPreferences first and then mirror the value
 * into the prefs flow.
 */
package com.evtano.app.ui.screens.more

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evtano.app.R
import com.evtano.app.data.auth.AuthRepository
import com.evtano.app.data.books.serverCall
import com.evtano.app.data.repository.BusinessRepository
import com.evtano.app.utils.AppLocale
import com.evtano.app.utils.IndianStates
import com.evtano.app.utils.PincodeLookup
import com.evtano.app.utils.Photos
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Backs the More screen: business profile editing, language and
 * notification preferences (kept in SharedPreferences), and logout.
 */
@HiltViewModel
class MoreViewModel @Inject constructor(
    private val business: BusinessRepository,
    private val auth: AuthRepository,
    @ApplicationContext private val context: Context,
) : ViewModel() {

    /**
     * All four preferences live under fixed keys in this one private file, and the setters below
     * write the same keys that are read here.
     */
    private val sharedPrefs =
        context.getSharedPreferences("billkoro_prefs", Context.MODE_PRIVATE)

    /**
     * Seeded once at construction, with missing keys defaulting to English and all three alerts
     * on; a null language string also falls back to "en".
     */
    private val prefs = kotlinx.coroutines.flow.MutableStateFlow(
        Prefs(
            language = sharedPrefs.getString("language", "en") ?: "en",
            dueReminders = sharedPrefs.getBoolean("due_reminders", true),
            stockAlerts = sharedPrefs.getBoolean("stock_alerts", true),
            paymentAlerts = sharedPrefs.getBoolean("payment_alerts", true),
        ),
    )
    /**
     * Holds only screen-local state; its business, prefs and plan fields are overwritten by the
     * combine below, so values written there never reach the screen.
     */
    private val ui = kotlinx.coroutines.flow.MutableStateFlow(MoreUiState())

    /**
     * combine emits only after all four sources have emitted, so until then the screen sees a
     * default MoreUiState(); WhileSubscribed(5_000) keeps the upstream running for 5 s after the
     * last collector leaves, and plan is null while there is no session.
     */
    val uiState: StateFlow<MoreUiState> =
        combine(business.activeBusiness, prefs, ui, auth.session) { b, p, u, s ->
            u.copy(business = b, prefs = p, plan = s?.account?.plan)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), MoreUiState())

    /**
     * PROFILE, LANGUAGE, NOTIFICATIONS and LOGOUT each set their own sheet state; every other item
     * is simply stored in item for the screen to show.
     */
    fun open(item: MoreItem) {
        when (item) {
            MoreItem.PROFILE -> {
                // Reads the combined state, so while no business has arrived the tap does nothing.
                val b = uiState.value.business ?: return
                ui.update {
                    // The form is a copy, and every edit until saveProfile changes only this copy,
                    // never the business.
                    it.copy(
                        profile = ProfileForm(
                            name = b.name,
                            gstin = b.gstin.orEmpty(),
                            phone = b.phone,
                            email = b.email,
                            address = b.address,
                            // an unknown state code falls back to the first state
                            stateIndex = IndianStates.all.indexOfFirst { s ->
                                s.code == b.stateCode
                            }.coerceAtLeast(0),
                            logo = b.logo,
                            signature = b.signature,
                            legalName = b.legalName,
                            website = b.website,
                            businessType = b.businessType,
                            gstType = b.gstType,
                            pan = b.pan,
                            // legacy single-line address → seed the street
                            // line only when the structured parts are empty.
                            line1 = b.line1.ifBlank {
                                // Example: line1, line2 and city all blank with address "12 MG
                                // Road" gives line1 "12 MG Road"; if city were "Pune", line1 would
                                // stay "".
                                if (b.line2.isBlank() && b.city.isBlank()) b.address else ""
                            },
                            line2 = b.line2,
                            city = b.city,
                            pincode = b.pincode,
                            country = b.country.ifBlank { "India" },
                            invoicePrefix = b.invoicePrefix,
                            invoiceStart = b.invoiceStart,
                            terms = b.invoiceTerms,
                            notes = b.invoiceNotes,
                            bankName = b.bankName,
                            accountNo = b.accountNo,
                            ifsc = b.ifsc,
                            holder = b.accountHolder,
                            paymentQr = b.paymentQr,
                        ),
                    )
                }
            }
            MoreItem.LANGUAGE -> ui.update { it.copy(showLanguage = true) }
            MoreItem.NOTIFICATIONS -> ui.update { it.copy(showNotifications = true) }
            MoreItem.LOGOUT -> ui.update { it.copy(showLogout = true) }
            else -> ui.update { it.copy(item = item) }
        }
    }

    /** Close any open sheet/dialog. */
    fun closeSheets() {
        // Resets every sheet flag and drops the profile form, so any unsaved edits are lost.
        ui.update {
            it.copy(
                profile = null, item = null, showLanguage = false,
                showNotifications = false, showLogout = false,
            )
        }
    }

    /** Hides the logout confirmation and signs out. */
    fun logout() {
        // The dialog is hidden synchronously, before the coroutine running auth.logout() starts.
        ui.update { it.copy(showLogout = false) }
        viewModelScope.launch { auth.logout() }
    }

    /**
     * message holds a string resource id; the screen calls this after showing it so the same
     * message is not shown twice.
     */
    fun consumeMessage() = ui.update { it.copy(message = null) }

    // ---- preferences --------------------------------------------------

    /** Persist + apply instantly; the flow re-emits the preference. */
    fun setLanguage(code: String) {
        // Picking the language already in use just closes the sheet, with no write and no restart.
        if (code == prefs.value.language) {
            ui.update { it.copy(showLanguage = false) }
            return
        }
        // apply() updates the in-memory preferences at once, so AppLocale.apply(context), which
        // receives only the context, runs after the new code is already stored.
        sharedPrefs.edit().putString("language", code).apply()
        AppLocale.apply(context)
        prefs.update { it.copy(language = code) }
        // restart is a one-shot flag that stays true until consumeRestart clears it.
        ui.update { it.copy(showLanguage = false, restart = true) }
    }

    /** Clears the one-shot restart signal raised after a language change. */
    fun consumeRestart() = ui.update { it.copy(restart = false) }

    /**
     * Each alert toggle follows the same order: storage first, then the flow that drives the UI.
     */
    fun setDueReminders(v: Boolean) {
        sharedPrefs.edit().putBoolean("due_reminders", v).apply()
        prefs.update { it.copy(dueReminders = v) }
    }
    fun setStockAlerts(v: Boolean) {
        sharedPrefs.edit().putBoolean("stock_alerts", v).apply()
        prefs.update { it.copy(stockAlerts = v) }
    }
    fun setPaymentAlerts(v: Boolean) {
        sharedPrefs.edit().putBoolean("payment_alerts", v).apply()
        prefs.update { it.copy(paymentAlerts = v) }
    }

    // ---- business profile ---------------------------------------------

    private fun editProfile(block: ProfileForm.() -> ProfileForm) =
        ui.update { it.copy(profile = it.profile?.block()) }

    /**
     * Every p* setter goes through editProfile, which applies its block only to an open form, so
     * with profile null it does nothing; typing a name also clears nameError.
     */
    fun pName(v: String) = editProfile { copy(name = v.take(60), nameError = false) }

    /** Typing a GSTIN auto-picks the business state derived from it. */
    fun pGstin(v: String) = editProfile {
        // Example: "29abcde1234f1z5 x" becomes "29ABCDE1234F1Z5", because the space is dropped and
        // the stray "X" falls past 15 characters.
        val g = v.uppercase().filter { c -> c.isLetterOrDigit() }.take(15)
        val derived = IndianStates.fromGstin(g)
        // When fromGstin returns null, the state index chosen earlier is kept.
        copy(gstin = g, stateIndex = derived?.let { d -> IndianStates.all.indexOf(d) } ?: stateIndex)
    }

    fun pPhone(v: String) = editProfile {
        // Example: "+91 98765-43210" becomes "+91 9876543210", with the dash removed and 14
        // characters kept.
        copy(phone = v.filter { it.isDigit() || it == ' ' || it == '+' }.take(15))
    }
    fun pEmail(v: String) = editProfile { copy(email = v.trim().take(80)) }
    fun pAddress(v: String) = editProfile { copy(address = v.take(200)) }
    /**
     * The index is stored as given and is later used directly by saveProfile to pick the state.
     */
    fun pState(i: Int) = editProfile { copy(stateIndex = i) }

    fun pLegal(v: String) = editProfile { copy(legalName = v.take(200)) }
    fun pWebsite(v: String) = editProfile { copy(website = v.trim().take(200)) }
    fun pType(v: String) = editProfile { copy(businessType = v) }
    fun pGstType(v: String) = editProfile { copy(gstType = v) }
    /**
     * PAN is uppercased, stripped to letters and digits, and cut to 10 characters.
     */
    fun pPan(v: String) = editProfile {
        copy(pan = v.uppercase().filter { it.isLetterOrDigit() }.take(10))
    }
    fun pLine1(v: String) = editProfile { copy(line1 = v.take(200)) }
    fun pLine2(v: String) = editProfile { copy(line2 = v.take(200)) }
    fun pCity(v: String) = editProfile { copy(city = v.take(100)) }
    fun pCountry(v: String) = editProfile { copy(country = v.take(100)) }

    /**
     * Pincode autofill: only a complete 6-digit code triggers the lookup,
     * which fills the city from the district and picks the state. A
     * lookup finishing after the pincode was edited again is ignored.
     */
    fun pPincode(v: String) {
        // Example: "560 001" becomes "560001"; anything shorter is stored and then stops before
        // the lookup.
        val digits = v.filter { it.isDigit() }.take(6)
        editProfile { copy(pincode = digits) }
        if (digits.length != 6) return
        viewModelScope.launch {
            // A null lookup leaves the form exactly as the user typed it.
            val loc = PincodeLookup.lookup(digits) ?: return@launch
            editProfile {
                // If the pincode changed while the lookup ran, the form is returned untouched;
                // otherwise a blank district keeps the current city, and an absent or unknown
                // state code keeps the current state.
                if (pincode != digits) this
                else copy(
                    city = loc.district.ifBlank { city },
                    stateIndex = loc.stateCode
                        ?.let { code -> IndianStates.all.indexOfFirst { it.code == code }.takeIf { i -> i >= 0 } }
                        ?: stateIndex,
                )
            }
        }
    }

    /**
     * The prefix is trimmed and cut to 10 characters; the start number below keeps only digits, up
     * to 9, and stays a string.
     */
    fun pPrefix(v: String) = editProfile { copy(invoicePrefix = v.trim().take(10)) }
    fun pStart(v: String) = editProfile { copy(invoiceStart = v.filter { it.isDigit() }.take(9)) }

    fun pTerms(v: String) = editProfile { copy(terms = v.take(5000)) }
    fun pNotes(v: String) = editProfile { copy(notes = v.take(1000)) }

    fun pBankName(v: String) = editProfile { copy(bankName = v.take(200)) }
    /**
     * The account number keeps letters and digits only, up to 20.
     */
    fun pAccount(v: String) = editProfile { copy(accountNo = v.filter { it.isLetterOrDigit() }.take(20)) }
    fun pHolder(v: String) = editProfile { copy(holder = v.take(200)) }

    /**
     * IFSC: uppercase, max 11, bank autofill on a complete code (same
     * shape as gstin's state autofill above). A stale lookup finishing
     * after a newer edit is ignored by the ifsc re-check — pincode's
     * pattern above.
     */
    fun pIfsc(v: String) {
        val code = v.uppercase().filter { it.isLetterOrDigit() }.take(11)
        editProfile { copy(ifsc = code, ifscNote = "") } // a stale detail never outlives its code
        if (code.length != 11) return
        viewModelScope.launch {
            // A null lookup leaves the bank name untouched and ifscNote empty.
            val (bank, branch) = business.ifsc(code) ?: return@launch
            editProfile {
                // The same staleness check as for pincode applies; a blank bank keeps the bank
                // name the user typed, and for bank "X" with a blank branch the note is just "X".
                if (ifsc != code) this
                else copy(
                    bankName = bank.ifBlank { bankName },
                    // the bank and branch the code resolves to
                    ifscNote = listOf(bank, branch).filter { it.isNotBlank() }.joinToString(" · "),
                )
            }
        }
    }

    // ---- image attachments --------------------------------------------

    fun pickImage(field: String, uri: android.net.Uri) {
        // The copy is made on Dispatchers.IO, and any exception turns into null, so a failed pick
        // changes nothing in the form.
        viewModelScope.launch {
            val name = withContext(Dispatchers.IO) {
                runCatching { Photos.saveRaw(context, uri, "pick_$field") }.getOrNull()
            } ?: return@launch
            editProfile {
                // Re-picking a field deletes only the local copy from the earlier pick in this
                // form.
                picked[field]?.let { Photos.delete(context, it) } // replacing
                // Picking after removing the same field takes it back out of removed.
                val merged = copy(picked = picked + (field to name), removed = removed - field)
                // Any field other than "logo" or "signature" is treated as the payment QR.
                when (field) {
                    "logo" -> merged.copy(logo = name)
                    "signature" -> merged.copy(signature = name)
                    else -> merged.copy(paymentQr = name)
                }
            }
        }
    }

    /**
     * Deletes a local copy picked for this field, marks the field as removed and blanks its value
     * in the form.
     */
    fun removeImage(field: String) = editProfile {
        picked[field]?.let { Photos.delete(context, it) }
        val base = copy(picked = picked - field, removed = removed + field)
        when (field) {
            "logo" -> base.copy(logo = "")
            "signature" -> base.copy(signature = "")
            else -> base.copy(paymentQr = "")
        }
    }

    /** @return true when the save was started. */
    fun saveProfile(): Boolean {
        // Returns false when no form is open, no business is loaded, or the name is blank; a blank
        // name also sets nameError.
        val form = uiState.value.profile ?: return false
        val b = uiState.value.business ?: return false
        if (form.name.isBlank()) {
            editProfile { copy(nameError = true) }
            return false
        }
        // The state is taken directly at the form's stateIndex.
        val state = IndianStates.all[form.stateIndex]
        viewModelScope.launch {
            // A bare domain gets an https:// scheme.
            val site = form.website.trim().let { w ->
                if (w.isBlank() || w.startsWith("http://") || w.startsWith("https://")) w
                else "https://$w"
            }
            // The single-line address is derived from the structured parts.
            val address = listOf(form.line1, form.line2, form.city, form.pincode)
                .map { it.trim() }.filter { it.isNotEmpty() }.joinToString(", ")
            // Picked names that Photos.file cannot resolve are dropped from the upload map.
            val files = form.picked.mapNotNull { (field, name) ->
                Photos.file(context, name)?.let { field to it }
            }.toMap()
            // a field picked-then-removed is a net no-op: don't delete
            // the copy that was just made for it
            val removed = form.removed.filterNot { it in form.picked }.toSet()
            // When serverCall yields null, the form stays open with no message, so the user can
            // retry.
            serverCall {
                // A blank GSTIN is sent as null; email is sent untrimmed here because pEmail
                // already trims it.
                business.update(
                    b.copy(
                        name = form.name.trim(),
                        gstin = form.gstin.ifBlank { null },
                        phone = form.phone.trim(),
                        email = form.email,
                        address = address,
                        stateCode = state.code,
                        bankName = form.bankName.trim(),
                        accountNo = form.accountNo,
                        ifsc = form.ifsc,
                        accountHolder = form.holder.trim(),
                        logo = form.logo,
                        signature = form.signature,
                        legalName = form.legalName.trim(),
                        website = site,
                        businessType = form.businessType,
                        gstType = form.gstType,
                        pan = form.pan,
                        line1 = form.line1.trim(),
                        line2 = form.line2.trim(),
                        city = form.city.trim(),
                        pincode = form.pincode,
                        country = form.country.trim(),
                        invoicePrefix = form.invoicePrefix,
                        invoiceStart = form.invoiceStart,
                        invoiceTerms = form.terms.trim(),
                        invoiceNotes = form.notes.trim(),
                        paymentQr = form.paymentQr,
                    ),
                    files,
                    removed,
                )
            } ?: return@launch
            // Only after a result comes back does the form close and show the saved message.
            ui.update { it.copy(profile = null, message = R.string.profile_saved) }
        }
        // true means the save was started, not that it succeeded.
        return true
    }
}
