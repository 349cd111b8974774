/*
 * Tests the OTP step both through OTPScreen and through IOTPRepository, against the server that
 * the stub rule runs. openAndWaitForCode signs in with an unverified session, waits until the
 * server has recorded a code for officer 1 and the screen has said where it was sent, and then
 * returns that code. sessionValid reads the stored session flag each time it is used. The last
 * test points BASE_URL at a local HttpServer that always answers 500 with an empty object, and
 * then checks that failures leave the token untouched.
 */
package com.talviza.feature.auth

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import com.sun.net.httpserver.HttpServer
import com.talviza.core.ui.theme.TALVIZATheme
import com.talviza.data.mechanism.Resource
import com.talviza.feature.auth.otp.domain.IOTPRepository
import com.talviza.feature.auth.otp.ui.OTPScreen
import com.talviza.shared.auth.preference.AuthPreference
import com.talviza.testing.StubServerRule
import com.talviza.testing.awaitUntil
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OtpTest {
    private val stub = StubServerRule()
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(compose)

    /**
     * This is a getter, not a stored value, so each read blocks for the current flag.
     */
    private val sessionValid get() = runBlocking { stub.koin.get<AuthPreference>().isSessionValid().first() }

    /** Opens the OTP screen after login and waits for the code the server "sent". */
    private fun openAndWaitForCode(): String {
        // verified = false creates a session that still needs an OTP.
        stub.signIn(verified = false)
        compose.setContent { TALVIZATheme { OTPScreen() } }
        // OTP codes are keyed by officer ID, and the session belongs to officer 1.
        compose.awaitUntil { stub.server.state.otps[1] != null }
        compose.awaitUntil { compose.onAllNodes(hasText("OTP code has been sent to 81234567890.")).fetchSemanticsNodes().isNotEmpty() }
        return stub.server.state.otps.getValue(1).code
    }

    /**
     * This shadows the library's hasText, so every hasText in this class matches substrings.
     */
    private fun hasText(text: String) = androidx.compose.ui.test.hasText(text, substring = true)

    private fun enter(code: String) {
        compose.onNode(hasSetTextAction()).performTextInput(code)
        // The IME action submits the code; there is no button press.
        compose.onNode(hasSetTextAction()).performImeAction()
    }

    @Test
    fun rightCodeMakesTheSessionValid() {
        val code = openAndWaitForCode()
        // The countdown starts at two minutes.
        compose.onNodeWithText("2:00").assertExists()
        enter(code)
        compose.awaitUntil { sessionValid }
    }

    @Test
    fun wrongThenExpiredCodeShowsTheServerMessagesAndKeepsTheSessionInvalid() {
        // With zero seconds the code is already expired. A wrong code is still reported as wrong,
        // not as expired.
        stub.server.state.otpSeconds = 0
        val code = openAndWaitForCode()
        // This picks a code that can never equal the real one.
        enter(if (code == "000000") "111111" else "000000")
        compose.awaitUntil { compose.onAllNodes(hasText("Wrong OTP code.")).fetchSemanticsNodes().isNotEmpty() }
        // The dialog's only clickable node dismisses it.
        compose.onNode(hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        // Replacing the text overwrites the wrong code instead of appending to it.
        compose.onNode(hasSetTextAction()).performTextReplacement(code)
        compose.onNode(hasSetTextAction()).performImeAction()
        compose.awaitUntil { compose.onAllNodes(hasText("The OTP code has expired.")).fetchSemanticsNodes().isNotEmpty() }
        assertFalse(sessionValid)
    }

    @Test
    fun errorStatusWithoutAMessageIsAFailureAndKeepsTheToken() {
        val token = stub.signIn(verified = false)
        // a server that answers every call with 500 and an empty JSON object
        val failing = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { exchange ->
                exchange.responseHeaders.add("Content-Type", "application/json")
                // The content length 2 matches the two bytes of "{}".
                exchange.sendResponseHeaders(500, 2)
                exchange.responseBody.use { it.write("{}".toByteArray()) }
            }
            start()
        }
        try {
            // The property is changed before the repository is resolved from Koin.
            stub.koin.setProperty("BASE_URL", "http://127.0.0.1:${failing.address.port}")
            val repository = stub.koin.get<IOTPRepository>()
            runBlocking {
                assertTrue(repository.requestOTP().last() is Resource.Error)
                assertTrue(repository.verifyOTP("123456").last() is Resource.Error)
                // A failed request does not clear the stored token.
                assertEquals(token, stub.koin.get<AuthPreference>().getToken().first())
            }
            assertFalse(sessionValid)
        } finally {
            // stop(0) shuts the server down without waiting for exchanges in progress.
            failing.stop(0)
        }
    }
}
