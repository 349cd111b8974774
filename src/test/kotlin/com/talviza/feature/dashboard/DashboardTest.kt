/*
 * Tests the guest dashboard and the officer dashboard against the server's own letters. Expected
 * legend text comes from byType, which counts letters in stub.server.state, so the assertions
 * follow whatever data the server holds. openPublicDashboard composes the exposed screen with a
 * Koin view model and keeps that model in a field, so tests can send filter actions to it
 * directly. The guest test also steps through the announcement and the tour popups. The last test
 * stops the server and starts it again on the same port to check the retry path.
 */
package com.talviza.feature.dashboard

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.performSemanticsAction
import com.talviza.core.ui.theme.TALVIZATheme
import com.talviza.feature.dashboard.exposed.ui.DashboardExposedScreen
import com.talviza.feature.dashboard.exposed.ui.DashboardExposedUiAction
import com.talviza.feature.dashboard.exposed.ui.DashboardExposedViewModel
import com.talviza.feature.dashboard.user.ui.DashboardUserScreen
import com.talviza.stub.Letter
import com.talviza.stub.StubServer
import com.talviza.testing.StubServerRule
import com.talviza.testing.awaitText
import com.talviza.testing.awaitUntil
import java.time.LocalDate
import kotlinx.datetime.LocalDateTime
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.androidx.compose.koinViewModel
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    private val stub = StubServerRule()
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(compose)

    /**
     * This is assigned inside setContent, so it can be used only after openPublicDashboard has
     * composed.
     */
    private lateinit var model: DashboardExposedViewModel

    /** The public dashboard as the app shows it to a guest. */
    private fun openPublicDashboard() = compose.also { it.mainClock.autoAdvance = false }.setContent {
        TALVIZATheme {
            model = koinViewModel()
            val state by model.state.collectAsState()
            DashboardExposedScreen(state = state, action = model::doAction, onLogin = {}, onOpenRequirementFiles = {})
        }
    }

    /** "Type: n" as the letters-by-type pie's legend shows it, counted here from the server's letters. */
    private fun byType(typeId: Int, letters: (Letter) -> Boolean): String {
        val type = stub.server.state.letterTypes.first { it.id == typeId }
        // With three matching letters of type 1, this yields that type's name followed by ": 3".
        return "${type.name}: ${stub.server.state.letters.count { it.letterTypeId == typeId && letters(it) }}"
    }

    /**
     * LocalDate comparison includes the first day of the month itself.
     */
    private val thisMonth: (Letter) -> Boolean = { it.submittedAt >= LocalDate.now().withDayOfMonth(1) }

    /**
     * The tour's buttons sit inside a popup, so the first clickable node there is clicked through
     * its semantics action and not by touch.
     */
    private fun tapTour() = compose.onAllNodes(hasClickAction() and hasAnyAncestor(isPopup()))[0]
        .performSemanticsAction(SemanticsActions.OnClick)

    @Test
    fun guestSeesThisMonthsCountsThenTheAnnouncementsAndTheTour() {
        openPublicDashboard()
        compose.awaitText(byType(1, thisMonth))
        compose.awaitText("Layanan surat online")
        // Closing the announcements lets the tour popup appear, and its first step points at
        // Filter.
        compose.onNodeWithText("Close").performClick()
        compose.awaitUntil { compose.onAllNodes(isPopup()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Filter").assertExists()
        // The first tap moves the tour to the requirement documents step, and the second tap ends
        // it.
        tapTour()
        compose.awaitText("Requirement documents")
        tapTour()
        compose.awaitUntil { compose.onAllNodes(isPopup()).fetchSemanticsNodes().isEmpty() }
        // the tour's end folds the buttons away
        compose.onNodeWithContentDescription("ac").assertExists()
    }

    @Test
    fun officerSeesOwnCounts() {
        stub.signIn(officerId = 1)
        compose.mainClock.autoAdvance = false
        compose.setContent { TALVIZATheme { DashboardUserScreen() } }
        // The officer view counts only letters whose officerId is 1.
        compose.awaitText(byType(1) { it.officerId == 1 })
        compose.awaitText(byType(3) { it.officerId == 1 })
    }

    @Test
    fun districtAndDatesNarrowTheCounts() {
        openPublicDashboard()
        compose.awaitText(byType(1, thisMonth))
        val start = LocalDate.now().minusDays(60)
        model.doAction(
            DashboardExposedUiAction.SetFilter("2", LocalDateTime(start.year, start.monthValue, start.dayOfMonth, 0, 0), null)
        )
        // The counts must now match letters in district 2 submitted on or after the start.
        compose.awaitText(byType(1) { it.districtId == 2 && it.submittedAt >= start })
        compose.awaitText(byType(2) { it.districtId == 2 && it.submittedAt >= start })
    }

    @Test
    fun failedLoadShowsTheRetryWhichReloads() {
        // The port is the text after the last colon of the base URL.
        val port = stub.server.baseUrl.substringAfterLast(':').toInt()
        // Stopping the server before composing makes the first load fail.
        stub.server.stop()
        openPublicDashboard()
        compose.awaitUntil { compose.onAllNodes(hasText("Try again") and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        // Reusing the same port keeps the app's configured URL valid, and assigning stub.server
        // points byType at the new server's state.
        stub.server = StubServer().start(port)
        // More than one node can offer "Try again", so the first is used.
        compose.onAllNodes(hasText("Try again") and hasClickAction())[0].performClick()
        compose.awaitText(byType(1, thisMonth))
    }
}
