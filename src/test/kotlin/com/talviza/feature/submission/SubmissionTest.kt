/*
 * Tests the letter submission form, SubmissionDocScreen, for a new submission and for a draft,
 * against the stub server. The document picker is replaced by an ActivityResultRegistryOwner
 * provided through LocalActivityResultRegistryOwner, so each launch is answered at once with the
 * next file queued in picked. Tests attach files with pick, open the template form with form, fill
 * fields by label and submit. They then check what the stub stored and which calls it received.
 * Missing files, missing values and oversized files are each refused before any POST is sent.
 */
package com.talviza.feature.submission

import android.net.Uri
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextReplacement
import androidx.core.app.ActivityOptionsCompat
import androidx.test.core.app.ApplicationProvider
import com.talviza.core.ui.theme.TALVIZATheme
import com.talviza.feature.submission.form.ui.SubmissionDocFormArgs
import com.talviza.feature.submission.form.ui.SubmissionDocScreen
import com.talviza.testing.StubServerRule
import com.talviza.testing.awaitText
import com.talviza.testing.awaitUntil
import com.talviza.testing.tap
import java.io.File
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
class SubmissionTest {
    private val stub = StubServerRule()
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(compose)

    /** What the document picker hands back, one file a pick. */
    private val picked = ArrayDeque<File>()
    /**
     * Every launch, whatever its contract, is answered synchronously with a file URI taken from
     * the front of picked. Launching with the queue empty throws NoSuchElementException.
     */
    private val picker = object : ActivityResultRegistryOwner {
        override val activityResultRegistry = object : ActivityResultRegistry() {
            override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                dispatchResult(requestCode, Uri.fromFile(picked.removeFirst()))
            }
        }
    }

    @Before
    fun setUp() {
        compose.mainClock.autoAdvance = false
        // Every test is signed in as the first stub officer before any screen is composed.
        stub.signIn(officerId = 1)
    }

    /**
     * Writes a zero-filled file of the given size into the app's cache dir, so only its name and
     * length matter to the form.
     */
    private fun file(name: String, bytes: Int) = File(ApplicationProvider.getApplicationContext<android.app.Application>().cacheDir, name)
        .apply { writeBytes(ByteArray(bytes)) }

    private fun open(args: SubmissionDocFormArgs, onSucceed: () -> Unit = {}) {
        compose.setContent {
            CompositionLocalProvider(LocalActivityResultRegistryOwner provides picker) {
                TALVIZATheme { SubmissionDocScreen(args = args, onSucceed = onSucceed) }
            }
        }
        // The KTP entry appearing shows the template's document list has loaded.
        compose.awaitText("KTP")
    }

    private fun pick(vararg files: File) {
        // Queues all the files first, then taps the first "no attached file" slot once per file.
        // Because an attached slot no longer shows that text, each tap lands on the next empty
        // slot and consumes the next queued file.
        picked += files
        files.forEach { file ->
            compose.onAllNodesWithText("There is no attached file")[0].tap()
            compose.awaitText(file.name)
        }
    }

    private fun form() {
        // The exact-text match on a clickable node picks the control labelled Form itself, not
        // other text that contains the word.
        compose.onNode(hasText("Form") and hasClickAction()).tap()
        compose.awaitText("Nama usaha")
    }
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label, substring = true))
    private fun submit() {
        // the button follows the template's three fields
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(3)
        compose.awaitUntil { true }
        compose.onNodeWithText("Submit").tap()
        compose.awaitUntil { true }
    }

    private fun confirmSuccess() {
        compose.awaitText("Your data has been saved")
        compose.onNodeWithText("OK").performClick()
    }

    @Test
    fun newSubmissionIsSentWithItsDocumentsAndValues() {
        var succeeded = false
        // This test passes true as the last argument for a blank new submission, while the draft
        // test passes false.
        open(SubmissionDocFormArgs(1, "Surat Keterangan Usaha", "Kelurahan", "Resmi", true)) { succeeded = true }
        pick(file("ktp.jpg", 2048), file("kk.pdf", 4096), file("usaha.jpg", 1024))
        form()
        field("Nama usaha").performTextReplacement("Toko Sinar")
        field("Alamat usaha").performTextReplacement("Jl. Mawar 3")
        submit()
        confirmSuccess()
        assertTrue(succeeded)
        val submission = stub.server.state.submissions.last()
        // Id 2 follows the one submission the stub already holds, the draft with id 1 that the
        // draft test updates.
        assertEquals(2, submission.id)
        // Field 3 was left untouched and is sent as an empty string, while field 4 holds a value
        // the test never typed.
        assertEquals(mapOf("1" to "Toko Sinar", "2" to "Jl. Mawar 3", "3" to "", "4" to "Budi Santoso"), submission.values)
        // Slots 1 to 3 receive the picked files in picking order, each with its original size:
        // 2048, 4096 and 1024 bytes.
        assertEquals(listOf(2048, 4096, 1024), listOf("1", "2", "3").map { submission.files.getValue(it).size })
    }

    @Test
    fun draftLoadsWithItsValuesAndAnUpdateIsSaved() {
        open(SubmissionDocFormArgs(1, "Surat Keterangan Usaha", null, "Resmi", false))
        // The draft already has its first file attached, so only the other two slots need picking.
        compose.onNodeWithText("ktp.jpg").assertExists()
        pick(file("kk.pdf", 4096), file("usaha.jpg", 1024))
        form()
        compose.awaitText("Warung Makan Budi")
        field("Nama usaha").performTextReplacement("Warung Budi Jaya")
        submit()
        confirmSuccess()
        val draft = stub.server.state.submissions.single()
        assertEquals("Warung Budi Jaya", draft.values["1"])
        assertEquals("Jl. Raya Cibinong 12", draft.values["2"])
        // The kept file and the two new ones are stored by name, and the update goes out as a PUT
        // to the existing submission rather than a new POST.
        assertEquals(listOf("ktp.jpg", "kk.pdf", "usaha.jpg"), listOf("1", "2", "3").map { draft.files.getValue(it).name })
        assertTrue(stub.server.calls.contains("PUT submissions/1"))
    }

    @Test
    fun missingDocumentsThenMissingValuesAreRefusedBeforeAnyCall() {
        open(SubmissionDocFormArgs(1, "Surat Keterangan Usaha", "Kelurahan", "Resmi", true))
        form()
        // Submitting with no files stops at the documents, and each of the three slots shows the
        // file error.
        submit()
        compose.awaitText("A file is required")
        assertEquals(3, compose.onAllNodesWithText("A file is required").fetchSemanticsNodes().size)
        pick(file("ktp.jpg", 10), file("kk.pdf", 10), file("usaha.jpg", 10))
        form()
        submit()
        // Field errors appear once the files are present; scrolling back to index 0 brings the
        // first field's error into view.
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(0)
        compose.awaitText("Nama usaha is required")
        compose.onNodeWithText("Alamat usaha is required").assertExists()
        assertFalse(stub.server.calls.any { it.startsWith("POST") })
    }

    @Test
    fun documentOverTheSizeLimitIsRefused() {
        open(SubmissionDocFormArgs(1, "Surat Keterangan Usaha", "Kelurahan", "Resmi", true))
        // A 2 MiB file exceeds the 1 MB limit. The error appears as soon as the file is picked,
        // appears again on submit, and nothing is posted.
        pick(file("ktp.jpg", 2 * 1024 * 1024))
        compose.awaitText("Maximum file size is 1.0 MB")
        form()
        submit()
        compose.awaitText("Maximum file size is 1.0 MB")
        assertFalse(stub.server.calls.any { it.startsWith("POST") })
    }
}
