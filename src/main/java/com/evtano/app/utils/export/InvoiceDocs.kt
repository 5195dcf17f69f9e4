/*
 * Builds the neutral InvoiceDoc model from invoice, purchase and quotation records, together with
 * an optional business entity and an optional customer or supplier entity. Each of the three
 * builders works out an inter-state flag the same way. Each then fills the party blocks through
 * seller and buyer and formats dates with the shared dateFormat. The invoice and quotation
 * builders also fill the bank block through bank. Invoice and purchase take their terms from the
 * business's invoiceTerms when it has any, otherwise from TaxSettings, while quotation always uses
 * TaxSettings. A missing business or customer record yields empty strings or fixed fallbacks
 * rather than an error.
 */
package com.evtano.app.utils.export

import android.content.Context
import com.evtano.app.Brand
import com.evtano.app.R
import com.evtano.app.data.local.entities.BusinessEntity
import com.evtano.app.data.local.entities.CustomerEntity
import com.evtano.app.data.repository.Invoice
import com.evtano.app.data.repository.InvoiceStatus
import com.evtano.app.data.repository.Purchase
import com.evtano.app.data.repository.PurchaseStatus
import com.evtano.app.data.repository.Quotation
import com.evtano.app.utils.IndianStates
import com.evtano.app.utils.TaxSettings
import java.math.BigDecimal
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Maps live invoices / purchases / quotations (with their related business +
 * customer records) onto the neutral [InvoiceDoc] model.
 */
object InvoiceDocs {

    /**
     * Builds an invoice doc. The title depends on isGst, and the due label and date are filled
     * only for DUE invoices. The paid amount is left null for drafts, and the balance appears only
     * when the invoice is DUE.
     */
    fun invoice(
        context: Context,
        inv: Invoice,
        business: BusinessEntity?,
        customer: CustomerEntity?,
    ): InvoiceDoc {
        val sellerState = business?.stateCode.orEmpty()
        // Inter-state when any IGST was charged, or when both state codes are known and differ.
        // For example, seller "27" and customer "29" with zero IGST gives true, while a blank
        // customer code gives false unless IGST is positive.
        val isInter = inv.igst.signum() > 0 ||
            (sellerState.isNotBlank() && inv.customerStateCode.isNotBlank() &&
                sellerState != inv.customerStateCode)
        // Clamped at zero, so an overpayment never shows a negative balance: a grand total of 1000
        // with 1200 paid gives 0, not -200.
        val balance = (inv.grandTotal - inv.paidAmount).max(BigDecimal.ZERO)

        // paymentMode is lowercased and then capitalised, so "CASH" becomes "Cash".
        return InvoiceDoc(
            title = context.getString(
                if (inv.isGst) R.string.tax_invoice else R.string.invoice_title,
            ),
            number = inv.number,
            date = inv.date.format(dateFormat),
            dueLabel = if (inv.status == InvoiceStatus.DUE)
                context.getString(R.string.due_date_label) else "",
            dueValue = if (inv.status == InvoiceStatus.DUE)
                inv.dueDate.format(dateFormat) else "",
            paymentMode = inv.paymentMode.lowercase()
                .replaceFirstChar { it.uppercase() }
                .ifBlank { "" },
            seller = seller(business),
            buyer = buyer(inv.customerName, inv.customerStateCode, customer),
            lines = inv.lines.map {
                // The line fields are passed positionally, so their order must match DocLine's
                // constructor.
                DocLine(it.name, it.hsn, it.qty, it.unit, it.rate, it.discount,
                    it.taxable, it.gstRate, it.tax, it.lineTotal)
            },
            isGst = inv.isGst,
            interState = isInter,
            subtotal = inv.subtotal,
            discount = inv.discount,
            taxable = inv.taxable,
            cgst = inv.cgst,
            sgst = inv.sgst,
            igst = inv.igst,
            roundOff = inv.roundOff,
            grandTotal = inv.grandTotal,
            otherCharges = inv.otherCharges,
            paid = inv.paidAmount.takeIf { inv.status != InvoiceStatus.DRAFT },
            balance = balance.takeIf { inv.status == InvoiceStatus.DUE },
            notes = inv.notes,
            bank = bank(business),
            footerLine = context.getString(R.string.thank_you_line),
            logoFile = business?.logo.orEmpty(),
            signatureFile = business?.signature.orEmpty(),
            terms = webTerms(business) ?: TaxSettings(context).termsList,
            time = inv.createdAt.takeIf { it > 0L }?.let {
                // A createdAt of zero or less leaves time empty. Otherwise the instant is shown in
                // the device's zone on a 12-hour clock with an English AM/PM marker.
                Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault())
                    .format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH))
            }.orEmpty(),
        )
    }

    /**
     * Maps a recorded [Purchase] onto the neutral doc: the previousDue
     * section carries transport + other charges, and balanceDue shows the
     * outstanding payable to the supplier when the purchase is due.
     */
    fun purchase(
        context: Context,
        p: Purchase,
        business: BusinessEntity?,
        supplier: CustomerEntity?,
    ): InvoiceDoc {
        val sellerState = business?.stateCode.orEmpty()
        // Same inter-state rule as for invoices, but compared against the supplier's state code.
        val isInter = p.igst.signum() > 0 ||
            (sellerState.isNotBlank() && p.supplierStateCode.isNotBlank() &&
                sellerState != p.supplierStateCode)
        // Only a DUE purchase shows a balance payable to the supplier.
        val credit = p.status == PurchaseStatus.DUE
        // The due slot is reused for the supplier bill number and stays unlabelled when that
        // number is blank. otherCharges adds transport to other charges, so 50 plus 20 gives 70.
        // The paid amount is always passed, and no bank block is shown.
        return InvoiceDoc(
            title = "PURCHASE",
            number = p.number,
            date = p.date.format(dateFormat),
            dueLabel = if (p.supplierBillNo.isNotBlank())
                context.getString(R.string.supplier_bill_no) else "",
            dueValue = p.supplierBillNo,
            paymentMode = p.paymentMode.lowercase()
                .replaceFirstChar { it.uppercase() },
            seller = seller(business),
            buyer = buyer(p.supplierName, p.supplierStateCode, supplier),
            lines = p.lines.map {
                DocLine(it.name, it.hsn, it.qty, it.unit, it.rate, it.discount,
                    it.taxable, it.gstRate, it.tax, it.lineTotal)
            },
            isGst = p.isGst,
            interState = isInter,
            subtotal = p.subtotal,
            discount = p.discount,
            taxable = p.taxable,
            cgst = p.cgst,
            sgst = p.sgst,
            igst = p.igst,
            roundOff = p.roundOff,
            grandTotal = p.grandTotal,
            otherCharges = p.transport + p.otherCharges,
            paid = p.paidAmount,
            balance = p.balance.takeIf { credit },
            notes = p.notes,
            bank = null,
            logoFile = business?.logo.orEmpty(),
            signatureFile = business?.signature.orEmpty(),
            terms = webTerms(business) ?: TaxSettings(context).termsList,
        )
    }

    /** The business's invoice terms as trimmed, non-empty lines, or null
     *  when it has none. */
    private fun webTerms(business: BusinessEntity?): List<String>? =
        business?.invoiceTerms?.lines()?.map { it.trim() }?.filter { it.isNotEmpty() }
            ?.takeIf { it.isNotEmpty() }

    /**
     * Builds a quotation doc. GST status is inferred from the amounts instead of read from a flag,
     * and the due slot shows the valid-till date. Paid, balance, payment mode and time are not
     * passed, so InvoiceDoc's defaults apply to them.
     */
    fun quotation(
        context: Context,
        q: Quotation,
        business: BusinessEntity?,
        customer: CustomerEntity?,
    ): InvoiceDoc {
        val sellerState = business?.stateCode.orEmpty()
        // Same inter-state rule as for invoices.
        val isInter = q.igst.signum() > 0 ||
            (sellerState.isNotBlank() && q.customerStateCode.isNotBlank() &&
                sellerState != q.customerStateCode)
        // Treat the quotation as GST when any tax amount or any line's GST rate is positive.
        val isGst = q.cgst.signum() > 0 || q.sgst.signum() > 0 || q.igst.signum() > 0 ||
            q.lines.any { it.gstRate.signum() > 0 }
        return InvoiceDoc(
            // Fall back to the plain quotation title when the doc type has no PDF title.
            title = q.docType.pdfTitle.ifBlank { context.getString(R.string.quotation_title) },
            number = q.number,
            date = q.date.format(dateFormat),
            dueLabel = context.getString(R.string.valid_till_label),
            dueValue = q.validTill.format(dateFormat),
            seller = seller(business),
            buyer = buyer(q.customerName, q.customerStateCode, customer),
            lines = q.lines.map {
                // The line fields are passed positionally, so their order must match DocLine's
                // constructor.
                DocLine(it.name, it.hsn, it.qty, it.unit, it.rate, it.discount,
                    it.taxable, it.gstRate, it.tax, it.lineTotal)
            },
            isGst = isGst,
            interState = isInter,
            subtotal = q.subtotal,
            discount = q.discount,
            taxable = q.taxable,
            cgst = q.cgst,
            sgst = q.sgst,
            igst = q.igst,
            roundOff = q.roundOff,
            grandTotal = q.grandTotal,
            notes = q.notes,
            bank = bank(business),
            logoFile = business?.logo.orEmpty(),
            signatureFile = business?.signature.orEmpty(),
            terms = TaxSettings(context).termsList,
        )
    }

    /**
     * A null business gives Brand.NAME as the seller name and empty values everywhere else. The
     * state name stays empty when IndianStates.byCode finds no match for the code.
     */
    fun seller(b: BusinessEntity?) = DocParty(
        name = b?.name ?: Brand.NAME,
        address = b?.address.orEmpty(),
        phone = b?.phone.orEmpty(),
        email = b?.email.orEmpty(),
        gstin = b?.gstin.orEmpty(),
        stateName = b?.stateCode?.let { IndianStates.byCode(it)?.name }.orEmpty(),
        stateCode = b?.stateCode.orEmpty(),
    )

    /**
     * A blank name falls back to "Cash Customer". The state code comes from the document record
     * rather than the customer entity. The address joins only the non-null, non-blank parts with
     * ", ", so parts "A", blank, "C", "D" give "A, C, D".
     */
    fun buyer(name: String, stateCode: String, c: CustomerEntity?) = DocParty(
        name = name.ifBlank { "Cash Customer" },
        address = listOfNotNull(c?.address, c?.area, c?.city, c?.pincode)
            .filter { it.isNotBlank() }.joinToString(", "),
        phone = c?.phone.orEmpty(),
        email = c?.email.orEmpty(),
        gstin = c?.gstin.orEmpty(),
        stateName = IndianStates.byCode(stateCode)?.name.orEmpty(),
        stateCode = stateCode,
    )

    /**
     * Returns null when there is no business, or when both the UPI id and the account number are
     * blank. Otherwise all six stored fields are passed through as they are, even the blank ones.
     */
    fun bank(b: BusinessEntity?): DocBank? =
        if (b == null || (b.upiId.isBlank() && b.accountNo.isBlank())) null
        else DocBank(b.bankName, b.accountNo, b.ifsc, b.accountHolder, b.upiId, b.upiName)

    /**
     * Two-digit day, abbreviated month and four-digit year. Locale.ENGLISH keeps the month name in
     * English whatever the device locale is.
     */
    private val dateFormat = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)
}
