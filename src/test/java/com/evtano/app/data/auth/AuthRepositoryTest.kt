package com.evtano.app.data.auth

import com.evtano.app.data.BooksTestApp
import com.evtano.app.data.remote.BillKoroApi
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sign-in against the stand-in; a new AuthRepository stands for a new process. */
@RunWith(RobolectricTestRunner::class)
class AuthRepositoryTest {
    private val app = BooksTestApp()

    @After fun close() = app.close()

    // Password sign-in: the session outlives the process only with remember-me, and signing in
    // again without it forgets the kept one.
    @Test fun rememberMeDecidesWhetherTheSessionSurvives() = runBlocking {
        app.signIn("9813000001", plan = false)
        app.server.account("9813000001")!!.password = "secret-1"
        app.auth.login("9813000001", "secret-1", rememberMe = true)
        assertEquals(app.auth.session.value, app.newAuth().session.value)
        app.auth.login("9813000001", "secret-1", rememberMe = false)
        assertNull(app.newAuth().session.value)
    }

    // Phone code: a wrong code is refused and leaves no session; the sent code signs in, remembered.
    @Test fun phoneCodeSignIn() = runBlocking {
        val auth = app.newAuth()
        auth.phoneSend("9813000002")
        val wrong = runCatching { auth.phoneVerify("9813000002", "000000") }.exceptionOrNull()
        assertEquals(422, (wrong as BillKoroApi.ApiException).code)
        assertNull(auth.session.value)
        auth.phoneVerify("9813000002", app.server.lastCode("9813000002")!!)
        assertEquals("9813000002", app.newAuth().session.value!!.account.phone)
    }
}
