/*
 * Exercises the officer profile screens: UpdateProfileOfficerScreen for editing and
 * ConfirmProfileOfficerScreen for completing an unverified profile, both against the stub server.
 * Each test signs in as a stub officer, edits fields found by label through field, and saves
 * through submit. It then checks both the messages on screen and the officer stored on the server.
 * Client-side checks stop a save before any PUT is sent, server-side errors come back per field,
 * and a stored invalid token leads to onTokenExpired.
 */
package com.talviza.feature.settings

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import com.talviza.core.ui.theme.TALVIZATheme
import com.talviza.feature.confirmprofileofficer.ui.ConfirmProfileOfficerScreen
import com.talviza.feature.updateprofileofficer.ui.UpdateProfileOfficerScreen
import com.talviza.shared.auth.preference.AuthPreference
import com.talviza.testing.StubServerRule
import com.talviza.testing.awaitText
import com.talviza.testing.awaitUntil
import com.talviza.testing.tap
import kotlin.math.abs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private val stub = StubServerRule()
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(compose)

    @Before
    fun setUp() {
        compose.mainClock.autoAdvance = false
    }

    /**
     * The first stub officer, the one openProfile signs in as. As a getter it is read again on
     * each access, so it reflects updates the server has made.
     */
    private val officer get() = stub.server.state.officers[0]

    /**
     * Matches an editable field whose text contains the label. The match is case-sensitive, so
     * "Email" does not also match "Government email".
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label, substring = true))

    private fun openProfile(onSaved: () -> Unit = {}) {
        stub.signIn(officerId = 1)
        compose.setContent { TALVIZATheme { UpdateProfileOfficerScreen(onSuccessSubmit = onSaved, onNavigateBack = {}) } }
        // Waiting for the loaded email confirms the profile fetch has filled the form before a
        // test edits it.
        compose.awaitText("budi@mail.com")
    }

    private fun submit() {
        compose.onNodeWithText("Ubah Profil").tap()
        compose.awaitUntil { true }
    }

    @Test
    fun profileLoadsAndAnEditIsSaved() {
        var saved = false
        openProfile { saved = true }
        compose.onNodeWithText("198701012010011001").assertExists()
        field("Email").performTextReplacement("budi.baru@mail.com")
        submit()
        compose.awaitText("Your data has been saved")
        compose.onNodeWithText("OK").performClick()
        assertTrue(saved)
        // The save reached the stub server: its stored officer now has the new email.
        assertEquals("budi.baru@mail.com", officer.email)
    }

    @Test
    fun confirmationFillsTheMissingFieldsAndGoesOn() {
        stub.signIn(officerId = 2, verified = false)
        var completed = false
        compose.setContent { TALVIZATheme { ConfirmProfileOfficerScreen(onTokenExpired = {}, onComplete = { completed = true }) } }
        compose.awaitText("199002022015022002")
        field("Government email").performTextReplacement("siti@bojonggede.go.id")
        field("Email").performTextReplacement("siti@mail.com")
        // Each picker is opened through the clickable node carrying its label, and awaiting an
        // option confirms the picker's list has loaded before it is tapped.
        compose.onNode(hasText("OPD", substring = true) and hasClickAction()).tap()
        compose.awaitText("Dinas Kependudukan")
        compose.onNodeWithText("Dinas Kependudukan").tap()
        compose.onNode(hasText("Pangkat", substring = true) and hasClickAction()).tap()
        compose.awaitText("Penata (III/c)")
        compose.onNodeWithText("Penata (III/c)").tap()
        submit()
        compose.awaitText("Your data has been saved")
        compose.onNodeWithText("OK").performClick()
        assertTrue(completed)
        assertTrue(stub.server.state.officers[1].profileComplete)
        // Choosing that OPD option stored opdId 3 on the server.
        assertEquals(3, stub.server.state.officers[1].opdId)
    }

    @Test
    fun emptyRequiredFieldAndBadEmailAreRefusedBeforeAnyCall() {
        openProfile()
        // The two fields break different client rules: the phone number is empty and the email has
        // no dot after the at sign.
        field("Phone number").performTextReplacement("")
        field("Email").performTextReplacement("budi@mail")
        submit()
        compose.awaitText("Phone number is required")
        compose.onNodeWithText("Invalid email").assertExists()
        // The absence of any PUT in the stub's call log shows validation stopped the save locally.
        assertFalse(stub.server.calls.any { it.startsWith("PUT") })
    }

    @Test
    fun refusedSaveFromTheBottomShowsTheFirstInvalidFieldAtTheFormsTop() {
        openProfile()
        field("Government email").performTextReplacement("")
        val form = compose.onNode(hasScrollAction())
        // Scrolls by a distance far beyond the form's length so it ends at the bottom; the next
        // wait confirms the scroll range has reached its maximum.
        form.performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, 100_000f) }
        compose.awaitUntil { form.fetchSemanticsNode().config[SemanticsProperties.VerticalScrollAxisRange].let { it.value() == it.maxValue() } }
        submit()
        compose.awaitText("Government email is required")
        // After the refused save, the form must scroll back until the first invalid field sits at
        // the form's top edge, within one pixel.
        val top = form.fetchSemanticsNode().boundsInRoot.top
        compose.awaitUntil { abs(field("Government email").fetchSemanticsNode().positionInRoot.y - top) < 1f }
    }

    @Test
    fun serverFieldErrorsLandUnderTheirInputs() {
        openProfile()
        // A trailing letter is accepted by the client but refused by the server. The field error
        // therefore shows under the phone input beside the general message, and the stored number
        // stays unchanged.
        field("Phone number").performTextReplacement("08123456789a")
        submit()
        compose.awaitText("Phone number must be 11 to 15 digits.")
        compose.onNodeWithText("The given data was invalid.").assertExists()
        assertEquals("81234567890", officer.phoneNumber)
    }

    @Test
    fun unauthorisedConfirmationGoesBackToLogin() {
        // A stored token the server does not accept makes the confirmation screen's request
        // unauthorised, which must end in onTokenExpired.
        runBlocking { stub.koin.get<AuthPreference>().storeAuthWithPhoneNumber("x", "81234567890", "not-a-token") }
        var expired = false
        compose.setContent { TALVIZATheme { ConfirmProfileOfficerScreen(onTokenExpired = { expired = true }, onComplete = {}) } }
        compose.awaitUntil { expired }
    }
}
