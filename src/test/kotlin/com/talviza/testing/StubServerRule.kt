/*
 * Gives each test a started StubServer and aims the app's Koin BASE_URL property at it, then stops
 * both afterwards. signIn writes a session straight into the server's state and into
 * AuthPreference, so tests can skip the login screens.
 */
package com.talviza.testing

import com.talviza.shared.auth.preference.AuthPreference
import com.talviza.stub.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin

/**
 * Starts the stand-in server for one test and points the app's BASE_URL at it; the app's own Koin
 * graph (started by TalvizaApp) is stopped afterwards.
 */
class StubServerRule : ExternalResource() {
    lateinit var server: StubServer

    /**
     * Reads GlobalContext on every use; GlobalContext.get() throws if Koin is not started.
     */
    val koin get() = GlobalContext.get()

    override fun before() {
        server = StubServer().start()
        // The server must be started first, because its baseUrl is read here.
        koin.setProperty("BASE_URL", server.baseUrl)
    }

    override fun after() {
        server.stop()
        // Stops Koin after the server so the next test's application can start Koin again.
        stopKoin()
    }

    /** Stores a session for the officer with [officerId], as login (and with [verified], the OTP) would. */
    fun signIn(officerId: Int = 1, verified: Boolean = true): String = runBlocking {
        // first throws NoSuchElementException for an officer id that the server does not know.
        val officer = server.state.officers.first { it.id == officerId }
        val token = server.state.issueToken(officer)
        // Marks the server-side session so that routes demanding a verified officer accept this
        // token.
        server.state.sessions.getValue(token).verified = verified
        val preference = koin.get<AuthPreference>()
        preference.storeAuthWithPhoneNumber(officer.nip, officer.phoneNumber, token)
        // Only a verified sign-in stores the OTP step, as it would be after a valid code.
        if (verified) preference.storeAuthOnOTPValid(officer.nip, token, true)
        token
    }
}
