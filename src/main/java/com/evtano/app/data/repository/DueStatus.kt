/*
 * Lists the payment states that a customer's due amount can be in.
 */
package com.evtano.app.data.repository

enum class DueStatus { DUE_TODAY, OVERDUE, PARTIAL, DUE, PAID }
