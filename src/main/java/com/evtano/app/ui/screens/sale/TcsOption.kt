/*
 * Holds one TCS choice: a BigDecimal rate with its label and name.
 */
package com.evtano.app.ui.screens.sale

import java.math.BigDecimal

data class TcsOption(
    val k: Int,
    val rate: BigDecimal,
    val label: String,
    val name: String,
)
