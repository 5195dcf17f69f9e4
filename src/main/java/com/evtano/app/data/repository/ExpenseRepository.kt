/*
 * Exposes stored expenses as a live stream of models, but sends saves and deletes to a BooksWriter
 * rather than the DAO. Reads flow from ExpenseDao.observeAll through toModel, which turns the
 * stored string amount and millisecond date into BigDecimal and LocalDate. summary works on
 * whatever list the caller passes and buckets it by the current system date.
 */
package com.evtano.app.data.repository

import com.evtano.app.data.books.BooksWriter
import com.evtano.app.data.local.dao.ExpenseDao
import com.evtano.app.data.local.entities.ExpenseEntity
import java.math.BigDecimal
import java.time.LocalDate
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@Singleton
class ExpenseRepository @Inject constructor(
    private val dao: ExpenseDao,
    private val writer: BooksWriter,
) {
    val expenses: Flow<List<Expense>> = dao.observeAll().map { it.map(::toModel) }

    suspend fun save(e: Expense): Expense {
        // A blank id marks a new expense: the writer creates it and its returned id is copied in.
        // Otherwise the existing id is kept after the update.
        val id = if (e.id.isBlank()) writer.createExpense(e) else { writer.updateExpense(e); e.id }
        return e.copy(id = id)
    }

    suspend fun delete(id: String) {
        writer.deleteExpense(id)
    }

    /** Today, this-month and last-month totals. */
    fun summary(list: List<Expense>): ExpenseSummary {
        val today = LocalDate.now()
        val lastMonth = today.minusMonths(1)
        // Matches year and month together, so March of one year never counts toward March of
        // another; minusMonths(1) from January gives December of the prior year.
        fun inMonth(month: LocalDate) = list.filter {
            it.date.year == month.year && it.date.month == month.month
        }
        val todayList = list.filter { it.date == today }
        val monthList = inMonth(today)
        val lastMonthList = inMonth(lastMonth)
        return ExpenseSummary(
            today = todayList.fold(BigDecimal.ZERO) { acc, e -> acc + e.amount },
            todayCount = todayList.size,
            month = monthList.fold(BigDecimal.ZERO) { acc, e -> acc + e.amount },
            monthCount = monthList.size,
            lastMonth = lastMonthList.fold(BigDecimal.ZERO) { acc, e -> acc + e.amount },
        )
    }

    /**
     * Dates are whole epoch days: dateMillis 172,800,000 divided by DAY_MS gives epoch day 2. An
     * unparsable tax string becomes zero, while an unparsable amount makes the BigDecimal
     * constructor throw.
     */
    private fun toModel(entity: ExpenseEntity): Expense = Expense(
        id = entity.id,
        category = entity.category,
        title = entity.title,
        amount = BigDecimal(entity.amount),
        mode = entity.mode,
        date = LocalDate.ofEpochDay(entity.dateMillis / DAY_MS),
        paidTo = entity.paidTo,
        note = entity.note,
        createdAt = entity.createdAt,
        partyId = entity.partyId,
        tax = entity.tax.toBigDecimalOrNull() ?: BigDecimal.ZERO,
        reference = entity.reference,
        lines = ExpenseLine.fromJson(entity.lines),
    )

    /**
     * Stores the amount with toPlainString so no exponent notation reaches the string column, and
     * the date as epoch day times DAY_MS, the inverse of toModel's division.
     */
    private fun toEntity(e: Expense) = ExpenseEntity(
        id = e.id, category = e.category, title = e.title,
        amount = e.amount.toPlainString(), mode = e.mode,
        dateMillis = e.date.toEpochDay() * DAY_MS,
        paidTo = e.paidTo, note = e.note, createdAt = e.createdAt,
    )

    companion object {
        // Milliseconds in one day: 24 × 60 × 60 × 1000.
        private const val DAY_MS = 86_400_000L

        val CATEGORIES = listOf(
            "Rent", "Electricity", "Salary", "Transport", "Tea & Food",
            "Repair", "Marketing", "Bank Charges", "Stationery", "Other",
        )
    }
}
