/*
 * Exposes stored returns as flows of ReturnDoc, decoding each entity's JSON line list and
 * epoch-millisecond date on the way out, and passes creation and deletion straight to BooksWriter.
 * returnedQty reads the returns recorded against one bill and totals their line quantities per
 * item name.
 */
package com.evtano.app.data.repository

import com.evtano.app.data.books.BooksWriter
import com.evtano.app.data.local.dao.ReturnDao
import com.evtano.app.data.local.entities.ReturnEntity
import java.math.BigDecimal
import java.time.LocalDate
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.json.JSONArray
import org.json.JSONObject

/** Reads returns and creates/deletes them via [BooksWriter]. */
@Singleton
class ReturnRepository @Inject constructor(
    private val dao: ReturnDao,
    private val writer: BooksWriter,
) {
    fun list(kind: ReturnKind): Flow<List<ReturnDoc>> = dao.observeAll(kind.name).map { rows -> rows.map { it.toDoc() } }
    fun observe(id: String): Flow<ReturnDoc?> = dao.observeOne(id).map { it?.toDoc() }

    /** Items already returned against bill [billNumber], summed per item (lower-case name). */
    suspend fun returnedQty(kind: ReturnKind, billNumber: String): Map<String, BigDecimal> {
        val acc = HashMap<String, BigDecimal>()
        for (row in dao.against(kind.name, billNumber)) {
            for (line in row.toDoc().lines) {
                // Trimming and lower-casing merge names like "Rice " and "rice" into one key, so
                // callers must normalize names the same way when looking them up.
                val k = line.name.trim().lowercase()
                acc[k] = (acc[k] ?: BigDecimal.ZERO).add(line.qty)
            }
        }
        return acc
    }

    suspend fun create(
        kind: ReturnKind, partyId: String, date: LocalDate, reference: String, stateCode: String,
        lines: List<InvoiceLine>, notes: String, noteOnly: Boolean,
    ): String = writer.createReturn(kind, partyId, date, reference, stateCode, lines, notes, noteOnly)

    suspend fun delete(kind: ReturnKind, id: String) {
        writer.deleteReturn(kind, id)
    }

    private fun ReturnEntity.toDoc(): ReturnDoc {
        // Unparseable line JSON yields an empty line list instead of throwing.
        val arr = runCatching { JSONArray(linesJson) }.getOrDefault(JSONArray())
        // Missing or non-numeric amount fields become zero, and a JSON null hsn or unit becomes an
        // empty string.
        val lines = (0 until arr.length()).map { arr.getJSONObject(it) }.map { o ->
            fun d(k: String) = o.optString(k, "0").toBigDecimalOrNull() ?: BigDecimal.ZERO
            ReturnLine(o.optString("name"), if (o.isNull("hsn")) "" else o.optString("hsn"), d("qty"),
                if (o.isNull("unit")) "" else o.optString("unit"), d("price"), d("tax_rate"), d("taxable"), d("tax"), d("total"))
        }
        // Integer division turns dateMillis into whole days since the epoch, so 86_400_000 gives
        // 1970-01-02; valueOf throws if the stored kind is not a ReturnKind name.
        return ReturnDoc(id, ReturnKind.valueOf(kind), number, partyId, partyName,
            LocalDate.ofEpochDay(dateMillis / 86_400_000L), reference, BigDecimal(taxable), BigDecimal(tax),
            BigDecimal(roundOff), BigDecimal(grandTotal), notes, noteOnly, lines)
    }
}
