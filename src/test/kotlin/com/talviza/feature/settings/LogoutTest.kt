/*
 * Checks that confirming logout on SettingsScreen ends the session both in local storage and on
 * the stub server. A token is obtained by signing in through the stub rule, the logout dialog is
 * confirmed, and AuthPreference is then read from the stub's Koin to observe the local session
 * ending.
 */
package com.talviza.feature.settings

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.talviza.core.ui.theme.TALVIZATheme
import com.talviza.feature.settings.ui.SettingsScreen
import com.talviza.shared.auth.preference.AuthPreference
import com.talviza.testing.StubServerRule
import com.talviza.testing.awaitText
import com.talviza.testing.awaitUntil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    private val stub = StubServerRule()
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(compose)

    @Test
    fun confirmedLogoutEndsTheSessionOnBothSides() {
        val token = stub.signIn()
        compose.mainClock.autoAdvance = false
        compose.setContent { TALVIZATheme { SettingsScreen(navigateToAccountProfileScreen = {}) } }
        compose.onNodeWithText("Logout").performClick()
        compose.awaitText("Are you sure you want to leave the app?")
        compose.onNodeWithText("Yes").performClick()
        val preference = stub.koin.get<AuthPreference>()
        // Logout completes asynchronously, so the test waits until the stored session reads
        // invalid. Only then does it check that the stored token is empty and that the server no
        // longer holds the session.
        compose.awaitUntil { runBlocking { !preference.isSessionValid().first() } }
        assertTrue(runBlocking { preference.getToken().first() }.isEmpty())
        assertTrue(token !in stub.server.state.sessions)
    }
}
