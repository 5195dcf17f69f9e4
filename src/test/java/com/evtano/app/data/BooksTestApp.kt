package com.evtano.app.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.evtano.app.data.auth.AuthRepository
import com.evtano.app.data.books.BooksSync
import com.evtano.app.data.books.BooksWriter
import com.evtano.app.data.remote.BillKoroApi
import com.evtano.app.data.repository.BusinessRepository
import com.evtano.app.data.repository.InvoiceRepository
import com.evtano.app.data.repository.SaleRepository
import com.evtano.app.di.DatabaseModule
import com.evtano.app.utils.AppNotice
import com.evtano.app.utils.TaxSettings
import javax.inject.Provider
import org.json.JSONObject
import stubs.books.BooksServer

/**
 * The data layer joined as DaggerEvtaNoApp_HiltComponents_SingletonC joins it (same constructor
 * arguments, AuthRepository reached through a Provider), with BillKoroApi pointed at an
 * in-process books stand-in. [close] after each test.
 */
class BooksTestApp(val context: Context = ApplicationProvider.getApplicationContext()) {
    val server = BooksServer.start(port = 0, quiet = true)
        .also { System.setProperty("evtano.api.base", it.baseUrl) }
    val api = BillKoroApi(context)
    val db = DatabaseModule.provideDatabase(context)
    private var authRef: AuthRepository? = null
    private val authProvider = Provider { authRef!! }
    val sync = BooksSync(db, api, authProvider, context)
    val writer = BooksWriter(api, authProvider, sync)
    val business = BusinessRepository(DatabaseModule.provideBusinessDao(db), writer)
    val auth = newAuth().also { authRef = it }
    val sales = SaleRepository(DatabaseModule.provideProductDao(db), DatabaseModule.provideCustomerDao(db), writer)
    val invoices = InvoiceRepository(DatabaseModule.provideInvoiceDao(db), DatabaseModule.provideProductDao(db),
        TaxSettings(context), writer)

    init { AppNotice.appContext = context } // as BrandLoader sets it

    /** The AuthRepository a new process makes: it starts from what the device kept. */
    fun newAuth() = AuthRepository(context, api, business)

    /** Phone-code sign-in; with [plan] the test turns the account's plan on and the app re-reads it. */
    suspend fun signIn(phone: String, plan: Boolean = true) {
        auth.phoneSend(phone)
        auth.phoneVerify(phone, server.lastCode(phone)!!)
        if (plan) {
            server.account(phone)!!.plan.mobileAccess = true
            auth.refresh()
        }
    }

    /** Signed in with a plan and a Maharashtra business, created as onboarding does. */
    suspend fun shop(phone: String) {
        signIn(phone)
        writer.createShop(JSONObject().put("name", "Shop").put("state_code", "27"))
    }

    fun close() {
        db.close()
        server.stop()
    }
}
