/*
 * Two-value status for a purchase, either PAID or DUE.
 */
package com.evtano.app.data.repository

enum class PurchaseStatus { PAID, DUE }
