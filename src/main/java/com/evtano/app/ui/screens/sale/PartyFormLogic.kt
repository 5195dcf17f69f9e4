/*
 * Pure helpers for the inline party form. Each one takes a CustomerForm and returns an updated
 * copy, so the ViewModel applies them inside draft.update. Typed input is filtered here, a pincode
 * lookup is split into a typed step and a result step, and toCustomer builds the final party.
 */
package com.evtano.app.ui.screens.sale

import com.evtano.app.data.repository.Customer
import com.evtano.app.utils.IndianStates
import com.evtano.app.utils.PincodeInfo
import java.util.UUID

object PartyFormLogic {

    /**
     * Keeps digits, spaces and plus signs, up to 15 characters.
     */
    fun phone(v: String): String = v.filter { it.isDigit() || it == ' ' || it == '+' }.take(15)

    fun gstin(f: CustomerForm, v: String): CustomerForm {
        // Upper-cased, with non-alphanumerics dropped and at most 15 characters.
        val g = v.uppercase().filter { it.isLetterOrDigit() }.take(15)
        val detected = IndianStates.fromGstin(g)
        return f.copy(
            gstin = g,
            // The GSTIN's state code selects the state.
            stateIndex = detected?.let { IndianStates.all.indexOf(it) } ?: f.stateIndex,
        )
    }

    fun pincodeTyped(f: CustomerForm, v: String): CustomerForm {
        val p = v.filter { it.isDigit() }.take(6)
        return f.copy(
            pincode = p,
            // An incomplete pincode clears the previous pincode's area list.
            areas = if (p.length < 6) emptyList() else f.areas,
            pinError = false,
        )
    }

    /**
     * Applies a resolved pincode. Returns the form untouched when a keystroke
     * already changed the pincode.
     */
    fun pincodeResult(f: CustomerForm, pin: String, info: PincodeInfo?): CustomerForm {
        // Guard against stale results: an answer for 123456 is dropped if the field now holds
        // 12345.
        if (f.pincode != pin) return f
        // A null lookup clears the loading flag and flags the pincode as an error.
        val r = info ?: return f.copy(pinLoading = false, pinError = true)
        // The first area is preselected; with no areas the field is empty.
        val autoArea = r.areas.firstOrNull().orEmpty()
        return f.copy(
            area = autoArea,
            city = r.district,
            // A failed state lookup never zeroes an existing state.
            stateIndex = r.stateCode?.let { code ->
                IndianStates.all.indexOfFirst { it.code == code }.takeIf { it >= 0 } ?: f.stateIndex
            } ?: f.stateIndex,
            areas = r.areas,
            pinLoading = false,
            pinError = false,
        )
    }

    fun toCustomer(f: CustomerForm, kind: String): Customer {
        // stateIndex must be a valid index into IndianStates.all.
        val st = IndianStates.all[f.stateIndex]
        return Customer(
            id = UUID.randomUUID().toString(),
            name = f.name.trim().uppercase(),
            phone = f.phone.trim(),
            gstin = f.gstin.ifBlank { null },
            stateCode = st.code,
            stateName = st.name,
            whatsapp = if (f.sameWhatsapp) f.phone else f.whatsapp,
            email = f.email,
            address = f.address.trim(),
            area = f.area.trim(),
            city = f.city.trim(),
            pincode = f.pincode,
            kind = kind,
        )
    }
}
