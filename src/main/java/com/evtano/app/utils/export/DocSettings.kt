/*
 * Keeps the invoice paper size in private shared preferences and reads it back with an A4
 * fallback, while the template lookup returns WEB without reading storage.
 */
package com.evtano.app.utils.export

import android.content.Context
import android.content.SharedPreferences
import com.evtano.app.invoice.InvoicePaper

/** Remembered print-document preferences (template + paper). */
object DocSettings {
    const val COMPACT = "compact"
    const val PREMIUM = "premium"
    const val WEB = "web"

    private fun sp(context: Context): SharedPreferences =
        context.getSharedPreferences("billkoro_prefs", Context.MODE_PRIVATE)

    /** The one and only export layout. */
    fun template(context: Context): String = WEB

    /**
     * A missing value or a stored name that matches no InvoicePaper constant gives A4, because
     * valueOf throws on an unknown name.
     */
    fun paper(context: Context): InvoicePaper = try {
        InvoicePaper.valueOf(sp(context).getString("invoice_paper", InvoicePaper.A4.name) ?: InvoicePaper.A4.name)
    } catch (_: Throwable) {
        InvoicePaper.A4
    }

    /**
     * apply() writes to disk in the background, but a paper() call made straight afterwards
     * already sees the new value.
     */
    fun save(context: Context, template: String, paper: InvoicePaper) {
        sp(context).edit()
            .putString("invoice_template_v2", template)
            .putString("invoice_paper", paper.name)
            .apply()
    }
}
