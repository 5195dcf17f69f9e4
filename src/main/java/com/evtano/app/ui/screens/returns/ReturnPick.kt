/*
 * Pairs one invoice line with its billed, maximum and current quantity amounts.
 */
package com.evtano.app.ui.screens.returns

import com.evtano.app.data.repository.InvoiceLine
import java.math.BigDecimal

data class ReturnPick(
    val line: InvoiceLine,
    val billed: BigDecimal,
    val max: BigDecimal,
    val qty: BigDecimal,
)
