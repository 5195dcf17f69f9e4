package com.evtano.app.ui.screens.expenses

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.brown
import com.evtano.app.ui.theme.brownLight
import com.evtano.app.ui.theme.danger
import com.evtano.app.ui.theme.dangerLight
import com.evtano.app.ui.theme.gold
import com.evtano.app.ui.theme.goldLight
import com.evtano.app.ui.theme.infoBlue
import com.evtano.app.ui.theme.infoBlueLight
import com.evtano.app.ui.theme.navyBlue
import com.evtano.app.ui.theme.navyBlueLight
import com.evtano.app.ui.theme.pink
import com.evtano.app.ui.theme.pinkLight
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.purple
import com.evtano.app.ui.theme.purpleLight
import com.evtano.app.ui.theme.success
import com.evtano.app.ui.theme.successLight
import com.evtano.app.ui.theme.tealLight
import com.evtano.app.ui.theme.warning
import com.evtano.app.ui.theme.warningLight
import com.evtano.app.invoice.IndianCurrency
import java.math.BigDecimal
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Locale.ENGLISH keeps the month abbreviation in English whatever the device language is, so dates
 * read the same on every phone. The pattern gives a two-digit day, a short month name and a
 * two-digit year.
 */
private val dateFormat = DateTimeFormatter.ofPattern("dd MMM yy", Locale.ENGLISH)

/** Indian-format ₹ amount. */
internal fun money(v: BigDecimal) = IndianCurrency.format(v.toDouble())

/**
 * This differs from money only in passing true as the second argument to IndianCurrency.format.
 * Like money, it converts the amount to Double before formatting.
 */
private fun moneyExact(v: BigDecimal) =
    IndianCurrency.format(v.toDouble(), true)

/**
 * Icon, colour and light colour for an expense category name.
 * Unknown names get the generic expenses look.
 */
internal fun categoryLook(category: String): Triple<ImageVector, Color, Color> = when (category) {
    "Rent" -> Triple(AppIcons.navHome, purple, purpleLight)
    "Salary" -> Triple(AppIcons.customers, success, successLight)
    "Electricity" -> Triple(AppIcons.bolt, gold, goldLight)
    "Repair" -> Triple(AppIcons.repair, infoBlue, infoBlueLight)
    "Transport" -> Triple(AppIcons.suppliers, navyBlue, navyBlueLight)
    "Marketing" -> Triple(AppIcons.campaign, pink, pinkLight)
    "Tea & Food" -> Triple(AppIcons.cafe, brown, brownLight)
    "Stationery" -> Triple(AppIcons.document, warning, warningLight)
    "Bank Charges" -> Triple(AppIcons.bank, primaryTeal, tealLight)
    else -> Triple(AppIcons.expenses, danger, dangerLight)
}
