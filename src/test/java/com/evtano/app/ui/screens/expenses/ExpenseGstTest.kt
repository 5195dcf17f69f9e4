package com.evtano.app.ui.screens.expenses

import com.evtano.app.data.repository.ExpenseRepository
import com.evtano.app.data.repository.SaleRepository
import com.evtano.app.ui.screens.LocalBooks
import com.evtano.app.ui.screens.until
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// I12: with GST on, itemised lines make the amount (taxable plus GST) and the GST, and the bill needs
// a supplier; with GST off the GST is cleared.
@RunWith(RobolectricTestRunner::class)
class ExpenseGstTest {
    @Test
    fun gstModeSplitsLinesIntoAmountAndTax() {
        val books = LocalBooks()
        val vm = ExpensesViewModel(
            ExpenseRepository(books.db.expenseDao(), books.writer),
            SaleRepository(books.db.productDao(), books.db.customerDao(), books.writer),
        )
        vm.openForm(null); vm.fGst(true); vm.fAddLine()
        vm.fLine(0, ExpenseLineForm("Paper", "2", "118", BigDecimal(18), incl = true))
        val gst = vm.until(vm.uiState) { it.form?.amount == "236" }.form!!
        assertEquals("36", gst.tax)
        assertFalse(gst.isValid())
        vm.fGst(false)
        val plain = vm.until(vm.uiState) { it.form?.withGst == false }.form!!
        assertEquals("236" to "", plain.amount to plain.tax)
        assertTrue(plain.isValid())
    }
}
