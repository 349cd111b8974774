/*
 * Tests the officer's letter queue and the approval screen against the server's letters, while
 * officer 1 is signed in and the clock runs only when it is advanced. openQueue composes
 * OfficerTasksScreen with a Koin view model and keeps that model, so tests can read selection
 * state. openLetter composes DocApprovalScreen directly for a letter built from server data. The
 * sign and reject helpers drive the dialogs, and the assertions compare letter status in the
 * server's state. Callbacks are recorded in opened and leftWithRefresh, so a null value means the
 * screen never called them.
 */
package com.talviza.feature.officertask

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToKeyAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToKey
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import com.talviza.core.ui.theme.TALVIZATheme
import com.talviza.feature.officertask.docapproval.DocApprovalScreen
import com.talviza.feature.officertask.tasks.domain.SubmittedLetter
import com.talviza.feature.officertask.tasks.ui.OfficerTasksScreen
import com.talviza.feature.officertask.tasks.ui.OfficerTasksViewModel
import com.talviza.stub.PENDING
import com.talviza.stub.REJECTED
import com.talviza.stub.SIGNED
import com.talviza.testing.ShadowPdfRendererView
import com.talviza.testing.StubServerRule
import com.talviza.testing.awaitText
import com.talviza.testing.awaitUntil
import com.talviza.testing.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.androidx.compose.koinViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPdfRendererView::class], instrumentedPackages = ["com.rajat.pdfviewer"])
class OfficerTasksTest {
    private val stub = StubServerRule()
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(compose)

    private lateinit var model: OfficerTasksViewModel
    private var opened: SubmittedLetter? = null
    /**
     * This records the value onNavigateBack passed; null means the screen never navigated back.
     */
    private var leftWithRefresh: Boolean? = null

    @Before
    fun setUp() {
        stub.signIn(officerId = 1)
        compose.mainClock.autoAdvance = false
    }

    /**
     * This reads the server's state on each call, so it returns the letter's current status.
     */
    private fun letter(id: Int) = stub.server.state.letters.first { it.id == id }

    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    private fun openQueue() {
        compose.setContent {
            TALVIZATheme {
                model = koinViewModel()
                // shouldRefresh is false, so the list loads only by its own means or by
                // pull-to-refresh.
                OfficerTasksScreen(model = model, onClick = { opened = it }, shouldRefresh = false, onAfterRefresh = {})
            }
        }
        compose.awaitText("REQ-0001")
    }

    private fun openLetter(id: Int) {
        // The file URL points at the server's PDF for this letter ID, built here without going
        // through the queue.
        val letter = SubmittedLetter(id = "$id", title = letter(id).title, fileUrl = "${stub.server.baseUrl}/api/v1/files/letters/$id.pdf")
        compose.setContent { TALVIZATheme { DocApprovalScreen(submittedLetter = letter, onNavigateBack = { leftWithRefresh = it }) } }
        // The Reject button appearing means the approval screen is ready.
        compose.awaitText("Reject")
    }

    /**
     * The screen and its dialog share labels such as "Sign", so the match is limited to clickable
     * nodes inside a dialog.
     */
    private fun inDialog(text: String) = compose.onNode(hasText(text) and hasClickAction() and hasAnyAncestor(isDialog()))

    private fun sign(passphrase: String) {
        compose.onNodeWithText("Sign").tap()
        // The sign dialog has two fields; the second is the passphrase.
        compose.awaitUntil { compose.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog())).fetchSemanticsNodes().size == 2 }
        compose.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog()))[1].performTextInput(passphrase)
        inDialog("Sign").tap()
    }

    private fun reject(reason: String) {
        compose.onNodeWithText("Reject").tap()
        compose.awaitText("Rejection reason")
        // An empty reason leaves the field untouched, to test that the server refuses it.
        if (reason.isNotEmpty()) compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput(reason)
        inDialog("Confirm").tap()
    }

    @Test
    fun searchNarrowsTheQueue() {
        openQueue()
        compose.onNode(hasSetTextAction()).performTextInput("Rina")
        compose.awaitUntil { !shown("REQ-0001") }
        compose.awaitText("REQ-0002")
    }

    @Test
    fun pullToRefreshReloadsOnceAndKeepsTheListShownMeanwhile() {
        openQueue()
        // the queue's first page, which each refresh loads
        val queueCalls = { stub.server.calls.count { it.startsWith("GET submissions/tasks?page=1&") || it == "GET submissions/tasks?page=1" } }
        val before = queueCalls()
        // the server answers nothing while the test holds its state
        synchronized(stub.server.state) {
            compose.onNode(hasScrollToKeyAction()).performTouchInput { swipeDown() }
            // The refresh request has reached the server, but its answer is held while the lock is
            // taken.
            compose.awaitUntil { queueCalls() > before }
            repeat(5) { compose.awaitUntil { true } }
            // After extra frames with no answer, the old list must still be shown.
            assertTrue(shown("REQ-0001"))
        }
        // The lock is released, so these frames and short sleeps let the held answer arrive.
        repeat(10) { compose.awaitUntil { true }; Thread.sleep(50) }
        compose.awaitText("REQ-0001")
        // One swipe must cause exactly one extra first-page load.
        assertEquals(before + 1, queueCalls())
    }

    @Test
    fun letterPdfIsFetchedAndShown() {
        openLetter(1)
        compose.onNodeWithText("Sign").assertExists()
        val shown = ShadowPdfRendererView.shown.last()
        // The shadow records the file it was given; it must be a PDF that contains the letter's
        // number.
        assertTrue(shown.readText().startsWith("%PDF") && "REQ-0001" in shown.readText())
    }

    @Test
    fun signingWithTheRightPassphraseTakesTheLetterOutOfTheQueue() {
        openLetter(1)
        sign("rahasia123")
        compose.awaitText("1 letter(s) signed.")
        inDialog("OK").tap()
        // Closing the success dialog navigates back and asks for a refresh.
        assertEquals(true, leftWithRefresh)
        assertEquals(SIGNED, letter(1).status)
    }

    @Test
    fun rejectingABatchMarksItRejectedWithTheReason() {
        openQueue()
        compose.onNode(hasSetTextAction()).performTextInput("Rina")
        compose.awaitUntil { !shown("REQ-0001") }
        compose.awaitText("REQ-0002")
        compose.onNodeWithText("REQ-0002").performSemanticsAction(SemanticsActions.OnLongClick)
        // A long click enters selection mode, which shows the "Choose all" toggle.
        compose.awaitText("Choose all")
        // Choose all takes only what the list shows now, not the letters shown before the search.
        compose.onAllNodes(androidx.compose.ui.test.isToggleable())[0].tap()
        // This waits until the view model reports select-all as active.
        compose.awaitUntil { model.state.value.isSelectAllActive }
        reject("Berkas tidak lengkap")
        compose.awaitText("1 letter(s) rejected.")
        assertEquals(REJECTED, letter(2).status)
        assertEquals("Berkas tidak lengkap", letter(2).information)
        // Letter 1 was hidden by the search, so it stays pending.
        assertEquals(PENDING, letter(1).status)
    }

    @Test
    fun wrongPassphraseShowsTheServerMessageAndKeepsTheLetter() {
        openLetter(1)
        sign("salah")
        compose.awaitText("Wrong passphrase.")
        assertEquals(PENDING, letter(1).status)
        // A wrong passphrase keeps the approval screen open.
        assertEquals(null, leftWithRefresh)
    }

    @Test
    fun emptyReasonIsRefused() {
        openLetter(1)
        reject("")
        // The refusal message comes back and the letter is not changed.
        compose.awaitText("A rejection reason is required.")
        assertEquals(PENDING, letter(1).status)
    }

    @Test
    fun selectAllThenSignSendsEveryShownLetter() {
        openQueue()
        compose.onNodeWithText("REQ-0001").performSemanticsAction(SemanticsActions.OnLongClick)
        compose.awaitText("Choose all")
        compose.onAllNodes(androidx.compose.ui.test.isToggleable())[0].tap()
        compose.awaitUntil { model.state.value.isSelectAllActive }
        // The selection is captured before signing, to check afterwards that every chosen letter
        // was signed.
        val selected = model.state.value.selectedIds
        assertTrue(selected.size > 1)
        sign("rahasia123")
        compose.awaitText("letter(s) signed.")
        // Selected IDs are strings, so they are converted to Int to look up the letters.
        assertTrue(selected.all { letter(it.toInt()).status == SIGNED })
    }

    @Test
    fun letterWithoutFileShowsTheDialogInsteadOfOpening() {
        openQueue()
        // REQ-0004 starts out of view, so the list is scrolled by item key.
        compose.onNode(hasScrollToKeyAction()).performScrollToKey("REQ-0004")
        compose.onNodeWithText("REQ-0004").tap()
        compose.awaitText("Could not open the file")
        // opened stays null, so onClick never fired for a letter that has no file.
        assertEquals(null, opened)
    }
}
