/*
 * Checks AuthPreference's session rules on the Robolectric application context. Storing a phone
 * number and token alone leaves the session invalid, and an OTP-valid store makes it valid. A
 * fresh instance on the same context then sees the same values until resetAuth. Koin is stopped
 * after the test.
 */
package com.talviza.shared

import androidx.test.core.app.ApplicationProvider
import com.talviza.shared.auth.preference.AuthPreference
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthPreferenceTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun sessionIsValidOnlyAfterOtpSurvivesRestartAndEndsOnReset() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val preference = AuthPreference(context)
        preference.storeAuthWithPhoneNumber("budi", "81234567890", "t1")
        assertFalse(preference.isSessionValid().first())
        preference.storeAuthOnOTPValid("budi", "t2", true)
        assertTrue(preference.isSessionValid().first())

        // A new instance on the same context reads the persisted values, as after an app restart.
        // Its token is t2 from the OTP store, which replaced t1.
        val restarted = AuthPreference(context)
        assertTrue(restarted.isSessionValid().first())
        assertEquals("t2", restarted.getToken().first())
        assertEquals("81234567890", restarted.getPhoneNumber().first())

        restarted.resetAuth()
        assertFalse(restarted.isSessionValid().first())
        // After resetAuth, a further new instance also reads an empty token, so the reset reached
        // storage and not just the instance that performed it.
        assertEquals("", AuthPreference(context).getToken().first())
    }
}
