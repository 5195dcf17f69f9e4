/*
 * Names three kinds of activity: invoices, customers and purchases.
 */
package com.evtano.app.data.repository

enum class ActivityKind { INVOICE, CUSTOMER, PURCHASE }
