/*
 * Drives the UI through Compose test rules from the guest dashboard, through login and OTP, to the
 * home tabs. Each step waits with awaitText or awaitUntil before acting, so calls must follow the
 * app's own order: openLogin, login, awaitOtp, enterOtp, then openTab. The OTP is read from the
 * StubServer's state rather than from the screen.
 */
package com.talviza.testing

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput

/** An officer's way through the app from its start, as the end-to-end test and the screen launcher take it. */
class AppJourney(private val compose: ComposeTestRule, private val stub: StubServerRule) {
    /** Past the splash (3 s) to the guest's dashboard. */
    fun awaitPublicDashboard() = compose.awaitText("GİRİŞ YAP", timeoutMillis = 10_000)

    fun openLogin() {
        compose.onNodeWithText("GİRİŞ YAP").tap()
        compose.awaitText("I am not a robot")
    }

    fun login(nip: String, fingerprintId: String) {
        // Picks fields by position, so the first text field must be the NIP and the second the
        // fingerprint ID.
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput(nip)
        fields[1].performTextInput(fingerprintId)
        compose.onNodeWithText("I am not a robot").tap()
        // A condition that is always true still advances the clock one step and idles, so the
        // checkbox's effect lands before Login is tapped.
        compose.awaitUntil { true }
        compose.onNodeWithText("Login").tap()
    }

    /**
     * Waits for the code the stand-in server "sent" (it prints it too). The screen's countdown keeps
     * Compose from idling under a stopped clock, so from here the clock runs on its own.
     */
    fun awaitOtp(officerId: Int): String {
        compose.mainClock.autoAdvance = true
        // Polls the server's state, since only the server holds the code.
        compose.awaitUntil { stub.server.state.otps[officerId] != null }
        compose.awaitText("OTP code has been sent")
        return stub.server.state.otps.getValue(officerId).code
    }

    fun enterOtp(code: String) {
        // onNode fails unless exactly one text field is on screen.
        compose.onNode(hasSetTextAction()).performTextInput(code)
        compose.onNode(hasSetTextAction()).performImeAction()
    }

    /** Home: waits for its tab bar, then opens the tab named [label]. */
    fun openTab(label: String) {
        // Waits with onAllNodes, because onNode would fail while no tab matches yet.
        compose.awaitUntil { compose.onAllNodes(hasText(label) and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasText(label) and hasClickAction()).tap()
        // One clock step and idle let the tab switch take effect before the caller checks the
        // screen.
        compose.awaitUntil { true }
    }
}
