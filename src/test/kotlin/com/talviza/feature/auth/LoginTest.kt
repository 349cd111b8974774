/*
 * Drives the officer LoginScreen on its own with Robolectric and checks where each login outcome
 * leads. The login helper sets the content, fills the NIP and fingerprint fields, ticks the robot
 * check, and presses Login. The screen reports the result only through its two callbacks, which
 * write into next. After a good login the test reads AuthPreference from the stub's Koin
 * container, and it also reads the server's session table, to check what was stored.
 */
package com.talviza.feature.auth

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.talviza.core.ui.theme.TALVIZATheme
import com.talviza.feature.auth.common.domain.UserType
import com.talviza.feature.auth.login.ui.LoginScreen
import com.talviza.shared.auth.preference.AuthPreference
import com.talviza.testing.StubServerRule
import com.talviza.testing.awaitUntil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val stub = StubServerRule()
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(compose)

    /**
     * This holds the callback that fired; an empty string means no callback fired.
     */
    private var next = ""

    private fun login(nip: String, fingerprintId: String) {
        compose.setContent {
            TALVIZATheme {
                LoginScreen(
                    userType = UserType.OFFICER,
                    onProfileDataComplete = { next = "otp" },
                    onProfileDataIncomplete = { next = "confirm profile" },
                )
            }
        }
        compose.waitForIdle()
        // The first two editable fields are, in order, the NIP field and the fingerprint ID field.
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput(nip)
        fields[1].performTextInput(fingerprintId)
        // The robot check must be ticked before Login is pressed, and both sit low on the form, so
        // each is scrolled into view first.
        compose.onNodeWithText("I am not a robot").performScrollTo().performClick()
        // This lets the checkbox's new state settle before Login is clicked.
        compose.waitForIdle()
        compose.onNodeWithText("Login").performScrollTo().performClick()
    }

    @Test
    fun officerWithCompleteProfileGoesOnToOtpWithTheSessionNotYetValid() {
        login("198701012010011001", "1001")
        compose.awaitUntil { next.isNotEmpty() }
        assertEquals("otp", next)
        val preference = stub.koin.get<AuthPreference>()
        runBlocking {
            // The stored phone number has no leading zero.
            assertEquals("81234567890", preference.getPhoneNumber().first())
            // The session stays invalid until the OTP step verifies it.
            assertFalse(preference.isSessionValid().first())
            // The token saved on the device is the key of the server session that belongs to
            // officer 1.
            assertEquals(1, stub.server.state.sessions[preference.getToken().first()]?.officerId)
        }
    }

    @Test
    fun incompleteProfileGoesToProfileConfirmation() {
        // These credentials belong to an officer whose profile the server reports as incomplete.
        login("199002022015022002", "2002")
        compose.awaitUntil { next.isNotEmpty() }
        assertEquals("confirm profile", next)
    }

    @Test
    fun wrongFingerprintShowsTheServerMessageAndTheFieldError() {
        login("198701012010011001", "9999")
        // The server message appears twice, once in the dialog and once as the field error, so the
        // count must be exactly 2.
        compose.awaitUntil { compose.onAllNodesWithText("Wrong NIP or fingerprint ID.").fetchSemanticsNodes().size == 2 }
        compose.onNodeWithText("Error").assertExists()
        assertEquals("", next)
    }

    @Test
    fun blankSiteKeyShowsTheRetryDialogAndKeepsLoginOff() {
        // The blank site key is set before the screen is composed, so reCAPTCHA fails as it starts
        // up.
        stub.koin.setProperty("RECAPTCHA_KEY_ID", "")
        compose.setContent {
            TALVIZATheme { LoginScreen(UserType.OFFICER, {}, onProfileDataIncomplete = {}) }
        }
        compose.onNodeWithText("Failed to start reCAPTCHA, please try again").assertExists()
        compose.onNodeWithText("Login").assertIsNotEnabled()
    }
}
