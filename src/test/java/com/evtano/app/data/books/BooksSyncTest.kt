package com.evtano.app.data.books

import com.evtano.app.data.BooksTestApp
import com.evtano.app.data.repository.Customer
import com.evtano.app.data.repository.Product
import com.evtano.app.utils.AppNotice
import com.evtano.app.utils.Photos
import java.io.File
import java.math.BigDecimal
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** BooksSync.refresh and serverCall against the stand-in: the snapshot copy and its failure paths. */
@RunWith(RobolectricTestRunner::class)
class BooksSyncTest {
    private val app = BooksTestApp()
    private val products = app.db.productDao()
    private val party = Customer("", "Asha", "9800000009", null, "27", "Maharashtra")

    @After fun close() = app.close()

    private fun product(name: String) = Product("", name, "", BigDecimal("18"), BigDecimal("100"))

    // The server's rows replace local edits and rows it doesn't have; a device photo (item or
    // logo) the web lacks stays, a stale web URL does not.
    @Test fun refreshReplacesTheTablesAndKeepsLocalPhotos() = runBlocking {
        app.shop("9811000001")
        val pen = app.sales.addProduct(product("Pen"))
        val ink = app.sales.addProduct(product("Ink"))
        listOf("own.jpg", "logo.jpg").forEach { File(Photos.dir(app.context), it).writeText("jpeg") }
        products.upsert(products.get(pen.id)!!.copy(name = "Edited", photo = "own.jpg"))
        products.upsert(products.get(ink.id)!!.copy(photo = "http://old.example/ink.jpg"))
        products.upsert(products.get(ink.id)!!.copy(id = "ghost"))
        val biz = app.db.businessDao()
        biz.upsert(biz.observeActive().first()!!.copy(logo = "logo.jpg"))

        assertTrue(app.sync.refresh())
        assertEquals(setOf(Triple(pen.id, "Pen", "own.jpg"), Triple(ink.id, "Ink", "")),
            products.observeAll().first().map { Triple(it.id, it.name, it.photo) }.toSet())
        assertEquals("logo.jpg", biz.observeActive().first()!!.logo)
        assertNotNull(Photos.file(app.context, "logo.jpg"))
    }

    // 409 opens the create-shop gate until a business exists; 402 re-reads the account, so the
    // plan gate closes, and serverCall reports the server's message.
    @Test fun noBusinessAndNoPlanOpenTheirGates() = runBlocking {
        app.signIn("9811000002")
        assertFalse(app.sync.refresh())
        assertEquals(true to null, app.sync.state.value.let { it.noBusiness to it.error })
        app.writer.createShop(org.json.JSONObject().put("name", "Shop").put("state_code", "27"))
        assertFalse(app.sync.state.value.noBusiness)

        app.server.account("9811000002")!!.plan.mobileAccess = false
        assertFalse(app.sync.refresh())
        assertFalse(app.auth.session.value!!.account.plan.mobileAccess)
        assertNull(serverCall { app.writer.createParty(party) })
        assertEquals(app.sync.state.value.error, AppNotice.error.value)
        assertEquals("Shop", app.db.businessDao().observeActive().first()!!.name)
    }

    // A token the server no longer knows: the sync fails, the account check signs out, and a
    // write is refused before reaching the network.
    @Test fun revokedSessionSignsOut() = runBlocking {
        app.shop("9811000003")
        synchronized(app.server.state) { app.server.state.tokens.clear() }
        assertFalse(app.sync.refresh())
        assertNull(app.auth.refresh())
        assertNull(app.auth.session.value)
        assertNull(app.newAuth().session.value)
        assertNull(serverCall { app.writer.createParty(party) })
        assertEquals("Not signed in", AppNotice.error.value)
    }

    // Server unreachable: the cached books stay, the state says "network", serverCall reports it.
    @Test fun networkFailureKeepsTheCachedBooks() = runBlocking {
        app.shop("9811000004")
        app.sales.addProduct(product("Pen"))
        app.server.stop()
        assertFalse(app.sync.refresh())
        assertEquals("network", app.sync.state.value.error)
        assertEquals(listOf("Pen"), products.observeAll().first().map { it.name })
        assertNull(serverCall { app.sales.addProduct(product("Ink")) })
        assertEquals("No internet connection", AppNotice.error.value)
    }
}
