/*
 * Sends an invoice file over WhatsApp with a caption built from the invoice title, number,
 * business name and Indian-formatted grand total.
 */
package com.evtano.app.ui.screens.invoice

import com.evtano.app.Brand
import com.evtano.app.R
import com.evtano.app.data.repository.Invoice
import com.evtano.app.invoice.IndianCurrency
import com.evtano.app.utils.export.DocumentActions
import java.io.File
import kotlinx.coroutines.flow.first

internal class InvoiceDetailViewModelWhatsapp(
    private val invoice: Invoice,
    private val model: InvoiceDetailViewModel,
    private val file: File,
) {
    suspend fun execute() {
        var phone: String? = null
        val customerId = invoice.customerId
        if (customerId != null) {
            val c = model.customers.getById(customerId)
            // Prefers the WhatsApp number unless blank; with no customer id or no matching
            // customer, phone stays null.
            phone = c?.let { if (it.whatsapp.isBlank()) it.phone else it.whatsapp }
        }
        // Falls back to the brand name when there is no active business.
        val business = model.business.activeBusiness.first()?.name ?: Brand.NAME
        val caption = model.context.getString(
            R.string.whatsapp_caption,
            model.context.getString(R.string.invoice_title).lowercase()
                .replaceFirstChar { it.uppercase() },
            invoice.number,
            business,
            IndianCurrency.format(invoice.grandTotal.toDouble(), true),
        )
        // A false result from the send call sets the not-installed message.
        if (!DocumentActions.whatsapp(model.context, file, phone, caption)) {
            model.message.value = R.string.whatsapp_not_installed
        }
    }
}
