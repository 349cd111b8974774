/*
 * Drives the two requirement-document lists, the guest SimpleReqDocList and the searchable
 * ReqDocList, through Robolectric Compose tests against the stub server rule. Each list gets its
 * view model from Koin inside setContent and receives the model's pagingFlow and action handler.
 * The RuleChain starts the stub server outside the compose rule, so the server is up for the whole
 * composition and is torn down after it. Progress in each test is driven through the awaitText and
 * awaitUntil helpers.
 */
package com.talviza.feature.requirementdocs

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import com.talviza.core.ui.theme.TALVIZATheme
import com.talviza.feature.requirementdocs.simple.ui.SimpleReqDocList
import com.talviza.feature.requirementdocs.simple.ui.SimpleReqDocViewModel
import com.talviza.feature.requirementdocs.submission.ui.ReqDocList
import com.talviza.feature.requirementdocs.submission.ui.ReqDocViewModel
import com.talviza.testing.StubServerRule
import com.talviza.testing.awaitText
import com.talviza.testing.awaitUntil
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.koin.androidx.compose.koinViewModel
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RequirementDocsTest {
    private val stub = StubServerRule()
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(compose)

    @Before
    fun setUp() {
        // With auto-advance off, Compose's test clock moves only when it is advanced explicitly.
        compose.mainClock.autoAdvance = false
    }

    private fun openGuestList() = compose.setContent {
        TALVIZATheme {
            val model = koinViewModel<SimpleReqDocViewModel>()
            SimpleReqDocList(data = model.pagingFlow, action = { model.doAction(it) }, onClose = {})
        }
    }

    private fun openLetterTypeList() = compose.setContent {
        TALVIZATheme {
            val model = koinViewModel<ReqDocViewModel>()
            val state by model.state.collectAsState()
            ReqDocList(data = model.pagingFlow, state = state, action = model::doAction, onClick = {})
        }
    }

    /**
     * Returns whether at least one node carries exactly this text, without failing when there is
     * none, unlike assertExists.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun guestPagesPastTheFirstPageAndExpandsARow() {
        openGuestList()
        compose.awaitText("Surat Keterangan Usaha")
        // Repeats the scroll to the tenth row, the last of the first page, until the named row
        // appears, which needs the next page to have loaded.
        compose.awaitUntil {
            compose.onNode(hasScrollToIndexAction()).performScrollToIndex(9)
            shown("Surat Izin Usaha Mikro")
        }
        // Index 11 is the twelfth row, which exists only once the second page has been added to
        // the list.
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(11)
        compose.onNodeWithText("Surat Izin Usaha Mikro").performClick()
        // Clicking the row expands it; its awaited detail lines show the expansion happened.
        compose.awaitText("- NPWP")
        compose.onNodeWithText("Surat Resmi tingkat Kecamatan").assertExists()
    }

    @Test
    fun searchNarrowsTheLetterTypes() {
        openLetterTypeList()
        compose.awaitText("Surat Keterangan Usaha")
        // Typing into the only text field starts a search; the test waits for a non-matching row
        // to drop out before checking the matches.
        compose.onNode(hasSetTextAction()).performTextInput("Domisili")
        compose.awaitUntil { !shown("Surat Keterangan Usaha") }
        compose.awaitText("Surat Keterangan Domisili")
        compose.onNodeWithText("Surat Pindah Domisili").assertExists()
    }

    @Test
    fun searchWithoutMatchShowsTheEmptyView() {
        openLetterTypeList()
        compose.awaitText("Surat Keterangan Usaha")
        compose.onNode(hasSetTextAction()).performTextInput("zzz")
        // No match shows the empty view with a reset action rather than an empty list.
        compose.awaitText("There is no data")
        compose.onNodeWithText("Reset filter").assertExists()
    }

    @Test
    fun failedPageShowsTheRetry() {
        // Stopping the server before composing makes the first page load fail, which the list
        // shows as an error with a retry action.
        stub.server.stop()
        openGuestList()
        compose.awaitText("Failed to load data")
        compose.onNodeWithText("Try again").assertExists()
    }
}
