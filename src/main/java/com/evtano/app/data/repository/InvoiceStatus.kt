/*
 * Lists invoice states, stored by name and read back with valueOf.
 */
package com.evtano.app.data.repository

enum class InvoiceStatus { PAID, DUE, DRAFT }
