/*
 * Payment types pairing a stored key with a label resource and a movesMoney flag, which is true
 * for salary and advance only; of returns null for an unknown key.
 */
package com.evtano.app.ui.screens.tools.payroll

import com.evtano.app.R

enum class PayType(val key: String, val label: Int, val movesMoney: Boolean) {
    SALARY("salary", R.string.pr_type_salary, true),
    ADVANCE("advance", R.string.pr_type_advance, true),
    BONUS("bonus", R.string.pr_type_bonus, false),
    DEDUCTION("deduction", R.string.pr_type_deduction, false);

    companion object { fun of(key: String) = entries.firstOrNull { it.key == key } }
}
