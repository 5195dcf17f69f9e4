/*
 * Lists eight fixed kinds, covering sales, purchases, payments in and out, returns, documents and
 * expenses.
 */
package com.evtano.app.data.repository

enum class FeedKind { SALE, PURCHASE, PAY_IN, PAY_OUT, SALE_RETURN, PURCHASE_RETURN, DOC, EXPENSE }
