/*
 * Covers changing the phone number from the OTP screen, first through the real UI and then through
 * PhoneNumberUpdateViewModel alone. The UI test signs in unverified, opens OTPScreen, taps the
 * wrapped "Update phone number?" link, fills in the dialog, and waits until the server has sent a
 * new code to the stored number. It does this twice to show that the form opens again. The second
 * test sends actions straight to the view model and idles the main looper before it reads the
 * state, to check how numbers are normalised, the length limits, and when submit is enabled.
 */
package com.talviza.feature.auth

import android.os.Looper
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import com.talviza.feature.auth.otp.ui.OTPScreen
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.talviza.core.ui.theme.TALVIZATheme
import com.talviza.feature.auth.phonenumberupdate.domain.usecase.PhoneNumberUpdateUseCase
import com.talviza.feature.auth.phonenumberupdate.ui.PhoneNumberUpdateViewModel
import com.talviza.feature.auth.phonenumberupdate.ui.UPNUiAction
import com.talviza.shared.auth.preference.AuthPreference
import com.talviza.shared.form.domain.model.TextValidationType
import com.talviza.testing.StubServerRule
import com.talviza.testing.awaitUntil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class PhoneNumberUpdateTest {
    private val stub = StubServerRule()
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(compose)

    /** Taps the words "Update phone number?" of the OTP screen's sentence, which wraps on this screen. */
    private fun tapUpdatePhoneNumber() {
        // After a change the screen asks for a new code, and the sentence shows again once it is sent.
        compose.awaitUntil { compose.onAllNodes(hasText("Update phone number?", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        val sentence = compose.onNode(hasText("Update phone number?", substring = true))
        val layouts = mutableListOf<TextLayoutResult>()
        // The semantics action appends the text's layout to the list it is given, which gives the
        // real line breaks.
        sentence.performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
        val layout = layouts.single()
        // The sentence must wrap; otherwise the tap would not test a word on a second line.
        assertTrue(layout.lineCount > 1)
        // The foot of the question's last word, below a band of the old fixed height.
        val word = layout.getBoundingBox(layout.layoutInput.text.indexOf("number?"))
        // The tap lands one pixel above the bottom of that character, at its horizontal centre.
        sentence.performTouchInput { click(Offset(word.center.x, word.bottom - 1)) }
        // The Submit button appearing means the update dialog is open.
        compose.awaitUntil { compose.onAllNodes(hasText("Submit")).fetchSemanticsNodes().isNotEmpty() }
    }

    private fun submitPhoneNumber(number: String) {
        // The dialog's three fields are, in order, the NIP, the fingerprint ID and the new number.
        val fields = compose.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog()))
        fields[0].performTextReplacement("198701012010011001")
        fields[1].performTextReplacement("1001")
        fields[2].performTextReplacement(number)
        compose.onNodeWithText("Submit").performClick()
        // The leading zero is dropped, so "081298765432" is expected to be stored as
        // "81298765432".
        val stored = number.removePrefix("0")
        // Both must hold: the new code went to the stored number, and the dialog has closed.
        compose.awaitUntil { stub.server.state.otps[1]?.sentTo == stored && compose.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
        // The server and the device must both hold the normalised number.
        assertEquals(stored, stub.server.state.officers[0].phoneNumber)
        assertEquals(stored, runBlocking { stub.koin.get<AuthPreference>().getPhoneNumber().first() })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures the text for real, so the sentence wraps
    fun validUpdateStoresTheNewNumberAndAsksForANewCode() {
        stub.signIn(verified = false)
        compose.setContent { TALVIZATheme { OTPScreen() } }
        tapUpdatePhoneNumber()
        submitPhoneNumber("081298765432")
        // The form opens again after a change, and a second change is sent too.
        tapUpdatePhoneNumber()
        submitPhoneNumber("081311112222")
    }

    @Test
    fun phoneNumberIsNormalisedAndMustBeElevenToFifteenCharacters() {
        // The view model is built directly, with no Compose content and no Koin lookup.
        val model = PhoneNumberUpdateViewModel(PhoneNumberUpdateUseCase())
        fun phone(number: String) = model.doAction(UPNUiAction.SetPhoneNumber(number)).let {
            // Idling the main looper lets the action's state update land before the state is read.
            shadowOf(Looper.getMainLooper()).idle()
            model.state.value.phoneNumberInput
        }
        // A leading 62 is stripped in the same way as a leading 0, so both inputs become
        // "81234567890".
        assertEquals("81234567890", phone("6281234567890").value)
        assertEquals("81234567890", phone("081234567890").value)
        // This number is too short whether or not the 0 is stripped, so the error is
        // MinLength(11).
        assertEquals(TextValidationType.MinLength(11), phone("0812345678").validationError)
        // Sixteen digits exceed MaxLength(15).
        assertEquals(TextValidationType.MaxLength(15), phone("8123456789012345").validationError)

        model.doAction(UPNUiAction.SetNikOrNip("198701012010011001"))
        phone("081234567890")
        // With the NIP and phone set but no fingerprint ID, submit stays disabled.
        assertFalse(model.state.value.enableSubmit)
        model.doAction(UPNUiAction.SetNoKkOrFingerId("1001"))
        shadowOf(Looper.getMainLooper()).idle()
        // Submit is enabled only after all three fields hold valid values.
        assertTrue(model.state.value.enableSubmit)
    }
}
