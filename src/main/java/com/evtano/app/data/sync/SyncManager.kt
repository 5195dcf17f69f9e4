package com.evtano.app.data.sync

import android.content.Context
import android.os.Build
import androidx.room.InvalidationTracker
import com.evtano.app.data.auth.AuthRepository
import com.evtano.app.data.local.EvtaNoDatabase
import com.evtano.app.data.local.dao.SyncDao
import com.evtano.app.data.local.entities.SyncStateEntity
import com.evtano.app.data.remote.BillKoroApi
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps the local database and the cloud in sync.
 *
 *  Every record is sent as one JSON **change**: { kind, uid, payload, updated_ms, deleted }.
 *
 *  Change detection is a snapshot diff: each sync hashes the local records and compares
 *  them to the hashes recorded when we last synced; anything different
 *  (created / edited / deleted) becomes a change.
 *
 *  A round: on the first sync for an account, pull everything the cloud has; then send the
 *  changes in batches and apply what the cloud returns, looping while changes remain or the
 *  cloud reports `more`. Incoming applies run with [applying] set so the table observer
 *  doesn't push them back.
 *
 *  Syncs are requested on database changes (debounced), on session changes and every
 *  3 minutes; the [status] flow reports syncing / last sync / pending / cloud counts.
 */
@Singleton
class SyncManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: BillKoroApi,
    private val auth: AuthRepository,
    private val db: EvtaNoDatabase,
    private val dao: SyncDao,
) {
    private val sp = context.getSharedPreferences("billkoro_sync", Context.MODE_PRIVATE)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mutex = Mutex()
    @Volatile private var applying = false
    private var started = false
    private var debounce: Job? = null

    internal val _status = MutableStateFlow(
        SyncStatus(lastSyncMs = sp.getLong("last_sync", 0L))
    )
    val status: StateFlow<SyncStatus> = _status

    private val tables = arrayOf(
        "businesses", "products", "customers", "invoices", "invoice_lines",
        "purchases", "purchase_lines", "quotations", "quotation_lines",
        "payments", "expenses", "stock_movements",
    )

    /**
     * Capped at 60 characters.
     */
    private fun getDevice(): String =
        (Build.MANUFACTURER + " " + Build.MODEL).trim().take(60)

    /** Begin syncing: observe DB writes, react to session, start the periodic tick. */
    fun start() {
        // A second call is a no-op, so the observer and loops are set up only once.
        if (started) return
        started = true
        // Local writes (kept out while we're applying remote ones) → (re)push the changes.
        db.invalidationTracker.addObserver(object : InvalidationTracker.Observer(tables) {
            override fun onInvalidated(tables: Set<String>) { if (!applying) requestSync() }
        })
        // Signing in kicks an immediate sync; signing out cancels a pending one.
        scope.launch {
            auth.session.collect { s ->
                if (s != null) requestSync(delayMs = 0) else debounce?.cancel()
            }
        }
        // Periodic sync every 3 minutes while signed in.
        scope.launch {
            while (true) {
                // The first periodic tick comes 3 minutes after start.
                delay(180_000)
                if (auth.session.value != null) requestSync(delayMs = 0)
            }
        }
    }

    /** Debounced auto-sync (coalesces rapid DB churn into one push). */
    fun requestSync(delayMs: Long = 4000) {
        debounce?.cancel()
        // Each call restarts the wait, e.g. writes 1 s apart sync 4 s after the last one.
        debounce = scope.launch { delay(delayMs); scope.launch { syncNow() } }
    }

    /** Run a full round now. Returns true on success. */
    suspend fun syncNow(): Boolean {
        val session = auth.session.value ?: return false
        // A concurrent call returns false at once rather than waiting for the running round.
        if (mutex.isLocked) return false
        mutex.lock()
        _status.update { it.copy(syncing = true, error = null) }
        applying = true
        return try {
            val (pushed, pulled) = run(session.token, session.account.userId)
            val now = System.currentTimeMillis()
            sp.edit().putLong("last_sync", now).apply()
            _status.update {
                // pending is 0 because every detected change was either accepted or replaced by
                // the cloud's version.
                it.copy(syncing = false, lastSyncMs = now, lastPushed = pushed, lastPulled = pulled, pending = 0, error = null)
            }
            true
        } catch (e: BillKoroApi.NetworkException) {
            _status.update { it.copy(syncing = false, error = "network") }; false
        } catch (e: BillKoroApi.ApiException) {
            // The round still fails; the refreshed token is used by the next sync.
            if (e.code == 401) auth.refresh()
            _status.update { it.copy(syncing = false, error = e.message) }; false
        } catch (e: Exception) {
            _status.update { it.copy(syncing = false, error = e.message ?: "error") }; false
        } finally {
            // Room reports invalidations asynchronously after the writes, so [applying] stays set
            // 1.5 s past the round to keep the writes it applied from queuing a push; the lock is
            // released at once.
            scope.launch { delay(1500); if (!mutex.isLocked) applying = false }   // let invalidations drain first
            mutex.unlock()
        }
    }

    /** Fetch the cloud's row counts. */
    suspend fun refreshCloudCounts() {
        val session = auth.session.value ?: return
        // Failures are swallowed and leave the previous counts; a non-numeric count reads as 0.
        runCatching {
            val res = api.get("sync/status", session.token)
            val counts = res.optJSONObject("counts") ?: JSONObject()
            val map = counts.keys().asSequence().associateWith { counts.optInt(it) }
            _status.update { it.copy(cloudCounts = map) }
        }
    }

    private fun cursorKey(userId: Long) = "cursor_$userId"

    // ── The round ──────────────────────────────────────────────────────────────
    private suspend fun run(token: String, userId: Long): Pair<Int, Int> {
        // First-ever sync: backfill everything the cloud already has for this account.
        var pulled = 0
        // A cursor of 0 means this account has never synced. The cursor is keyed by user id, so
        // another account on this device backfills on its own.
        if (sp.getLong(cursorKey(userId), 0L) == 0L) {
            var cursor = 0L
            var more: Boolean
            do {
                val res = api.postJson("sync", JSONObject()
                    .put("device", getDevice()).put("cursor", cursor).put("changes", JSONArray()), token)
                val arr = res.optJSONArray("changes") ?: JSONArray()
                for (i in 0 until arr.length()) { applyRemote(arr.getJSONObject(i)); pulled++ }
                cursor = res.optLong("cursor", cursor)
                // Saved after every page; once it is non-zero a later round skips the backfill,
                // and its push loop keeps pulling while `more` is set.
                sp.edit().putLong(cursorKey(userId), cursor).apply()
                more = res.optBoolean("more", false)
            } while (more)
        }

        // ── Snapshot diff: hash the local world, compare to prior hashes → changes ──
        val local = snapshot()                                   // "kind|uid" → payload JSON
        val known = dao.states().associateBy { "${it.kind}|${it.uid}" }
        val now = System.currentTimeMillis()
        val changes = ArrayList<JSONObject>()
        val upserts = ArrayList<SyncStateEntity>()
        for ((k, payload) in local) {
            // limit = 2 keeps a uid that itself contains "|" whole.
            val sep = k.split("|", limit = 2)
            val kind = sep[0]; val uid = sep[1]
            val h = SyncCodec.sha1(payload.toString())
            if (known[k]?.hash == h) continue                    // unchanged since last sync
            changes += JSONObject().put("kind", kind).put("uid", uid)
                .put("payload", payload).put("updated_ms", now).put("deleted", false)
            upserts += SyncStateEntity(kind, uid, h, now)
        }
        // rows we knew that are now gone locally → deletions
        for ((k, st) in known) {
            // "deleted" is a tombstone marker, never a SHA-1, so a deletion is sent once; a row
            // recreated with that key later differs from it and is sent again.
            if (st.hash != "deleted" && k !in local) {
                changes += JSONObject().put("kind", st.kind).put("uid", st.uid)
                    .put("payload", JSONObject.NULL).put("updated_ms", now).put("deleted", true)
                upserts += SyncStateEntity(st.kind, st.uid, "deleted", now)
            }
        }
        _status.update { it.copy(pending = changes.size) }

        var cursor = sp.getLong(cursorKey(userId), 0L)
        var pushed = 0
        var sentSoFar = 0
        // Keys of rejected changes. applyRemote has already baselined the cloud's version for
        // them, so the local hash must not overwrite it.
        val appliedPairs = HashSet<String>()                     // rejected changes → don't baseline
        do {
            // Batches of at most 400, e.g. 950 changes go out as 400, 400, 150. Once all are sent,
            // empty batches keep pulling while the cloud reports `more`.
            val batch = JSONArray(); changes.drop(sentSoFar).take(400).forEach { batch.put(it) }
            val res = api.postJson("sync", JSONObject()
                .put("device", getDevice()).put("cursor", cursor).put("changes", batch), token)
            sentSoFar += batch.length()
            // Apply the cloud's version of every change it rejected.
            val rejected = res.optJSONArray("rejected") ?: JSONArray()
            for (i in 0 until rejected.length()) {
                val r = rejected.getJSONObject(i)
                appliedPairs += "${r.optString("kind")}|${r.optString("uid")}"
                applyRemote(r)
            }
            // Only accepted changes count as pushed.
            pushed += batch.length() - rejected.length()
            val arr = res.optJSONArray("changes") ?: JSONArray()
            for (i in 0 until arr.length()) { applyRemote(arr.getJSONObject(i)); pulled++ }
            cursor = res.optLong("cursor", cursor)
            sp.edit().putLong(cursorKey(userId), cursor).apply()
        } while (sentSoFar < changes.size || res.optBoolean("more", false))

        // Baseline only the changes the cloud didn't reject.
        val baseline = upserts.filter { "${it.kind}|${it.uid}" !in appliedPairs }
        if (baseline.isNotEmpty()) dao.upsertStates(baseline)
        return Pair(pushed, pulled)
    }

    // ── Snapshot: local world as (kind|uid → payload JSON) ──────────────────────
    private suspend fun snapshot(): LinkedHashMap<String, JSONObject> {
        val out = LinkedHashMap<String, JSONObject>()
        // There is at most one business, so its uid is fixed.
        dao.business()?.let { out["business|business"] = SyncCodec.business(it) }
        for (p in dao.products()) out["product|${p.id}"] = SyncCodec.product(p)
        for (c in dao.customers()) out["customer|${c.id}"] = SyncCodec.customer(c)
        // Lines are embedded in their header's payload, so editing a line changes the header's
        // hash and re-sends the whole invoice.
        val invLines = dao.invoiceLines().groupBy { it.invoiceId }
        for (inv in dao.invoices()) out["invoice|${inv.id}"] = SyncCodec.invoice(inv, invLines[inv.id].orEmpty())
        val purLines = dao.purchaseLines().groupBy { it.purchaseId }
        for (pu in dao.purchases()) out["purchase|${pu.id}"] = SyncCodec.purchase(pu, purLines[pu.id].orEmpty())
        val quoLines = dao.quotationLines().groupBy { it.quotationId }
        for (qt in dao.quotations()) out["quotation|${qt.id}"] = SyncCodec.quotation(qt, quoLines[qt.id].orEmpty())
        for (pay in dao.payments()) out["payment|${pay.id}"] = SyncCodec.payment(pay)
        for (ex in dao.expenses()) out["expense|${ex.id}"] = SyncCodec.expense(ex)
        for (m in dao.stockMovements()) out["stock_movement|${m.id}"] = SyncCodec.movement(m)
        return out
    }

    // ── Apply one incoming change to the local DB ──
    private suspend fun applyRemote(r: JSONObject) {
        val kind = r.optString("kind"); val uid = r.optString("uid")
        val deleted = r.optBoolean("deleted", false)
        val payload = r.optJSONObject("payload") ?: JSONObject()
        // With no `updated_ms`, the time of applying is stored.
        val updatedMs = r.optLong("updated_ms", System.currentTimeMillis())

        if (deleted) {
            when (kind) {
                "product" -> dao.deleteProduct(uid)
                "customer" -> dao.deleteCustomer(uid)
                "invoice" -> { dao.deleteInvoiceLines(uid); dao.deleteInvoice(uid) }
                "purchase" -> { dao.deletePurchaseLines(uid); dao.deletePurchase(uid) }
                "quotation" -> { dao.deleteQuotationLines(uid); dao.deleteQuotation(uid) }
                "payment" -> dao.deletePayment(uid)
                "expense" -> dao.deleteExpense(uid)
                "stock_movement" -> dao.deleteStockMovement(uid)
            }
            // The tombstone is recorded for any kind, so the row isn't later pushed back as a
            // deletion.
            dao.upsertStates(listOf(SyncStateEntity(kind, uid, "deleted", updatedMs)))
            return
        }

        // The hash comes from re-encoding the stored entity, the same form snapshot() hashes, so
        // the next diff sees no change.
        val baseline = when (kind) {
            "product" -> { val ex = dao.product(uid); val e = SyncCodec.product(uid, payload, ex?.photo.orEmpty())
                dao.upsertProduct(e); SyncCodec.product(e) }
            "customer" -> { val e = SyncCodec.customer(uid, payload); dao.upsertCustomer(e); SyncCodec.customer(e) }
            "invoice" -> { val (h, l) = SyncCodec.invoice(uid, payload)
                // Old lines are deleted before inserting, so lines the cloud no longer has don't
                // linger locally.
                dao.upsertInvoice(h); dao.deleteInvoiceLines(uid); dao.upsertInvoiceLines(l); SyncCodec.invoice(h, l) }
            "purchase" -> { val (h, l) = SyncCodec.purchase(uid, payload)
                dao.upsertPurchase(h); dao.deletePurchaseLines(uid); dao.upsertPurchaseLines(l); SyncCodec.purchase(h, l) }
            "quotation" -> { val (h, l) = SyncCodec.quotation(uid, payload)
                dao.upsertQuotation(h); dao.deleteQuotationLines(uid); dao.upsertQuotationLines(l); SyncCodec.quotation(h, l) }
            "payment" -> { val e = SyncCodec.payment(uid, payload); dao.upsertPayment(e); SyncCodec.payment(e) }
            "expense" -> { val e = SyncCodec.expense(uid, payload); dao.upsertExpense(e); SyncCodec.expense(e) }
            "stock_movement" -> { val e = SyncCodec.movement(uid, payload); dao.upsertStockMovement(e); SyncCodec.movement(e) }
            "business" -> { val ex = dao.business() ?: return; val e = SyncCodec.business(payload, ex)
                dao.upsertBusiness(e); SyncCodec.business(e) }
            else -> return
        }
        // Baseline the hash so we don't re-push exactly what we just received.
        dao.upsertStates(listOf(SyncStateEntity(kind, uid, SyncCodec.sha1(baseline.toString()), updatedMs)))
    }
}
