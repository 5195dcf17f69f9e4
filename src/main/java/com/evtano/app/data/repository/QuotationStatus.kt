/*
 * Two quotation states; Quotation.expired can be true only for OPEN, never for CONVERTED.
 */
package com.evtano.app.data.repository

enum class QuotationStatus { OPEN, CONVERTED }
