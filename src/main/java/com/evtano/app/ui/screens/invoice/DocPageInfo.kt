/*
 * Groups a party's phone, exact amount and status with its display color.
 */
package com.evtano.app.ui.screens.invoice

import androidx.compose.ui.graphics.Color
import java.math.BigDecimal

/**
 * Data class equality compares all five fields.
 */
data class DocPageInfo(val party: String, val phone: String, val amount: BigDecimal, val status: Int, val statusColor: Color)
