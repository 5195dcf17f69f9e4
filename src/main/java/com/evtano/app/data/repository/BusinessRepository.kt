package com.evtano.app.data.repository

import com.evtano.app.data.auth.BusinessInfo
import com.evtano.app.data.books.BooksWriter
import com.evtano.app.data.local.dao.BusinessDao
import com.evtano.app.data.local.entities.BusinessEntity
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * Treated like a blank name, so applyServer may replace it.
 */
private const val SEED_NAME = "Demo Traders"

@Singleton
class BusinessRepository @Inject constructor(
    private val dao: BusinessDao,
    private val writer: BooksWriter,
) {
    /**
     * Emits null while no business is active.
     */
    val activeBusiness: Flow<BusinessEntity?> = dao.observeActive()

    /** No-op. */
    suspend fun ensureSeeded() { }

    /** Saves the business profile and passes the change on to the books writer. */
    suspend fun update(b: BusinessEntity, files: Map<String, File> = emptyMap(), remove: Set<String> = emptySet()) {
        // Read before the upsert so the writer gets the previous profile; with none stored, only
        // the local save happens.
        val old = dao.observeActive().first()
        dao.upsert(b)
        if (old != null) writer.updateBusiness(b, old, files, remove)
    }

    /** Looks up an IFSC code through the books writer. */
    suspend fun ifsc(code: String): Pair<String, String>? = writer.ifsc(code)

    /**
     * Merges the server business profile into the active local one. Local
     * values win; server values only fill blank local fields, and also replace
     * the seed name and the default state code. Upserts only when something
     * actually changed.
     */
    suspend fun applyServer(remote: BusinessInfo?) {
        if (remote == null) return
        // With no active local business the server profile is not stored at all.
        val local = dao.observeActive().first() ?: return
        // A local name that is blank or still the seed default takes the server name.
        val localRealName =
            local.name.isNotBlank() && local.name != SEED_NAME
        // Fields not listed keep their local values.
        val merged = local.copy(
            name = if (localRealName) local.name else remote.name.ifBlank { local.name },
            gstin = local.gstin?.takeIf { it.isNotBlank() } ?: remote.gstin.takeIf { it.isNotBlank() },
            phone = local.phone.ifBlank { remote.phone },
            email = local.email.ifBlank { remote.email },
            address = local.address.ifBlank { remote.address },
            // the default state code "19" gives way to a non-blank server state
            stateCode = if (local.stateCode.isNotBlank() &&
                (local.stateCode != "19" || remote.stateCode.isBlank())
            ) {
                // Kept when set and either not the default or the server has none.
                local.stateCode
            } else {
                remote.stateCode.ifBlank { local.stateCode }
            },
            bankName = local.bankName.ifBlank { remote.bankName },
            accountNo = local.accountNo.ifBlank { remote.accountNo },
            ifsc = local.ifsc.ifBlank { remote.ifsc },
            accountHolder = local.accountHolder.ifBlank { remote.holder },
        )
        // An unchanged merge causes no write.
        if (merged != local) dao.upsert(merged)
    }
}
