/*
 * Runs the whole app under Robolectric against the test server and checks behaviour that spans
 * screens: signing in through OTP, a session that survives a restart, a letter with no attachment,
 * and how Back moves between tabs. Each test launches MainActivity itself with start() and closes
 * it through use, so one test can launch more than once. The journey helper drives the shared
 * steps through the same compose rule and stub. Tests that need a signed-in officer call
 * stub.signIn before launching, so the app starts with that session already stored.
 */
package com.talviza.app_petugas

import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToKey
import androidx.test.core.app.ActivityScenario
import com.talviza.testing.AppJourney
import com.talviza.testing.StubServerRule
import com.talviza.testing.awaitText
import com.talviza.testing.awaitUntil
import com.talviza.testing.tap
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val stub = StubServerRule()
    private val compose = createEmptyComposeRule()

    /**
     * The stub rule is the outer rule, so it is set up before the compose rule and torn down after
     * it.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(compose)

    /**
     * The journey gets the same rule objects the chain runs, so its waits and taps act on the
     * activity that start() launches.
     */
    private val journey = AppJourney(compose, stub)

    /**
     * createEmptyComposeRule launches nothing, so each test launches MainActivity here and closes
     * it through use.
     */
    private fun start(): ActivityScenario<MainActivity> {
        // This is set before launch so that animations and timed effects do not run on their own
        // between steps from the first frame.
        compose.mainClock.autoAdvance = false
        return ActivityScenario.launch(MainActivity::class.java)
    }

    @Test
    fun freshStartSignsInThenKeepsTheSessionUntilLogout() {
        start().use {
            journey.awaitPublicDashboard()
            journey.openLogin()
            // These are the NIP and fingerprint ID that LoginTest shows belong to officer 1.
            journey.login("198701012010011001", "1001")
            // awaitOtp waits for the code the server issued to officer 1, and enterOtp types that
            // code into the OTP screen.
            journey.enterOtp(journey.awaitOtp(officerId = 1))
            journey.openTab("Dashboard")
            compose.awaitText("Surat Keterangan Usaha")
        }
        // a restart goes from the splash straight home
        start().use {
            journey.openTab("Settings")
            compose.onNodeWithText("Logout").tap()
            compose.awaitText("Are you sure you want to leave the app?")
            compose.onNodeWithText("Yes").tap()
            // Confirming logout lands on the public dashboard.
            journey.awaitPublicDashboard()
        }
    }

    @Test
    fun processedLetterWithoutAFileShowsTheDialogAndGoesBack() {
        // Signing in before launch makes the app open straight into the officer's tabs.
        stub.signIn(officerId = 1)
        start().use {
            journey.openTab("Approved")
            compose.awaitText("REQ-0005")
            // REQ-0023 starts out of view, so the test finds the lazy list that contains REQ-0005
            // and scrolls it by item key.
            compose.onNode(hasScrollToKeyAction() and hasAnyDescendant(hasText("REQ-0005"))).performScrollToKey("REQ-0023")
            compose.onNodeWithText("REQ-0023").tap()
            compose.awaitText("the attachment is not available")
            compose.onNodeWithText("Ok").tap()
            // This waits until no node holds any part of the message, which means the dialog has
            // closed.
            compose.awaitUntil { compose.onAllNodesWithText("the attachment is not available", substring = true).fetchSemanticsNodes().isEmpty() }
            // The Approved list is still on screen, so dismissing the dialog did not leave the
            // list.
            compose.onNodeWithText("REQ-0023").assertExists()
        }
    }

    @Test
    fun tabsStayOneScreenEachSoBackGoesToTheDashboardAndItsTab() {
        stub.signIn(officerId = 1)
        start().use { scenario ->
            journey.openTab("Settings")
            // Opening Settings twice in a row must not stack a second copy, so Back from Approved
            // goes to the dashboard and skips both Settings visits.
            journey.openTab("Settings")
            journey.openTab("Approved")
            compose.awaitText("REQ-0005")
            // Back is sent through the activity's dispatcher, which is the same path as a system
            // back press.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.awaitUntil { compose.onAllNodes(hasText("REQ-0005")).fetchSemanticsNodes().isEmpty() }
            compose.onNode(hasText("Dashboard") and isSelected()).assertExists()
            // Settings was never shown again, so the Logout entry is absent.
            compose.onNodeWithText("Logout").assertDoesNotExist()
        }
    }
}
