package com.evtano.app.domain.gst

/**
 * Pricing modes:
 *  • EXCLUSIVE — price is net of GST; tax is added on top.
 *  • INCLUSIVE — price already includes GST; tax is extracted from within.
 */
enum class TaxMode { EXCLUSIVE, INCLUSIVE }
