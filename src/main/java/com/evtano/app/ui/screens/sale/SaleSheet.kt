/*
 * Lists the kinds of sheet in the sale package, one constant each.
 */
package com.evtano.app.ui.screens.sale

enum class SaleSheet { CUSTOMER, DISCOUNT, DATE, PAYMENT, VALID_TILL, DUE_DATE, PROFIT }
