/*
 * Covers the submission history list and the letter preview against the stub server. A shadow
 * replaces the PDF viewer's renderer view, so the files it renders can be read back. The list
 * tests check which letters appear, with and without a status filter. The preview tests build a
 * SubmissionHistory from a stub letter that points at the stub's file URL. One test follows the
 * copy to Downloads through to the activity the app starts, using Robolectric's record of started
 * activities.
 */
package com.talviza.feature.submissionhistory

import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.talviza.core.ui.theme.TALVIZATheme
import com.talviza.feature.submissionhistory.common.domain.SubmissionHistory
import com.talviza.feature.submissionhistory.docpreview.DocPreviewScreen
import com.talviza.feature.submissionhistory.histories.SubmissionHistoriesScreen
import com.talviza.stub.SIGNED
import com.talviza.testing.ShadowPdfRendererView
import com.talviza.testing.StubServerRule
import com.talviza.testing.awaitText
import com.talviza.testing.awaitUntil
import com.talviza.testing.tap
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPdfRendererView::class], instrumentedPackages = ["com.rajat.pdfviewer"])
class SubmissionHistoryTest {
    private val stub = StubServerRule()
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(compose)

    @Before
    fun setUp() {
        stub.signIn(officerId = 1)
        compose.mainClock.autoAdvance = false
    }

    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    private fun openHistory() {
        compose.setContent { TALVIZATheme { SubmissionHistoriesScreen(onClick = {}) } }
        // REQ-0005 appearing means the history list has loaded.
        compose.awaitText("REQ-0005")
    }

    @Test
    fun historyListsTheSignedAndRejectedLettersOnly() {
        openHistory()
        compose.onNodeWithText("REQ-0006").assertExists()
        // A letter that is neither signed nor rejected must be missing from the list.
        assertTrue(!shown("REQ-0001"))
    }

    @Test
    fun rejectedLetterPreviewShowsItsReasonAndThePdf() {
        val letter = stub.server.state.letters.first { it.id == 6 }
        // The history is built by hand from stub letter 6, with a rejected status string and a
        // file URL under the stub's base URL, so the preview does not depend on the list screen.
        val history = SubmissionHistory(
            "6", letter.number, letter.title, "pengajuan_ditolak", letter.information,
            fileUrl = "${stub.server.baseUrl}/api/v1/files/letters/6.pdf",
        )
        compose.setContent { TALVIZATheme { DocPreviewScreen(history = history, onNavigateBack = {}) } }
        compose.awaitText("Foto KTP tidak terbaca.")
        compose.onNodeWithText("Alasan Ditolak").assertExists()
        // The shadow records each file it renders; the wait passes once one of them contains the
        // letter's number.
        compose.awaitUntil { ShadowPdfRendererView.shown.any { "REQ-0006" in it.readText() } }
        // A rejected letter offers no Open PDF action.
        assertTrue(compose.onAllNodes(hasContentDescription("Open PDF")).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun signedLetterCopiedToDownloadsOpensWithReadAccess() {
        val letter = stub.server.state.letters.first { it.id == 5 }
        val history = SubmissionHistory("5", letter.number, letter.title, SIGNED, fileUrl = "${stub.server.baseUrl}/api/v1/files/letters/5.pdf")
        compose.setContent { TALVIZATheme { DocPreviewScreen(history = history, onNavigateBack = {}) } }
        // The test waits for the copy action to be composed before tapping it.
        compose.awaitUntil { compose.onAllNodes(hasContentDescription("Copy to Downloads")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasContentDescription("Copy to Downloads")).tap()
        compose.awaitText("PDF downloaded")
        compose.onNodeWithText("OK").tap()
        // After the confirmation, Robolectric has recorded the started activity, and its intent
        // must grant read permission on the file URI so the receiving app can open the copy.
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertTrue(opened.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun statusFilterNarrowsTheHistoryAndResetWidensIt() {
        openHistory()
        compose.onNode(hasContentDescription("Filter") and hasClickAction()).tap()
        compose.awaitText("Letter status")
        compose.onNode(hasText("Letter status") and hasClickAction()).tap()
        compose.awaitText("Pengajuan Ditolak")
        compose.onNodeWithText("Pengajuan Ditolak").tap()
        compose.onNode(hasText("Filter") and hasClickAction()).tap()
        // Filtering on the rejected status hides REQ-0005 and keeps REQ-0006, matching letter 5
        // signed and letter 6 rejected in the preview tests.
        compose.awaitUntil { !shown("REQ-0005") && shown("REQ-0006") }

        compose.onNode(hasContentDescription("Filter") and hasClickAction()).tap()
        compose.awaitText("Reset")
        // Reset clears the status filter, so the signed letter appears again.
        compose.onNode(hasText("Reset") and hasClickAction()).tap()
        compose.awaitText("REQ-0005")
    }
}
