package com.talviza.feature.auth

import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.talviza.core.ui.theme.TALVIZATheme
import com.talviza.feature.auth.phonenumberupdate.domain.usecase.PhoneNumberUpdateUseCase
import com.talviza.feature.auth.phonenumberupdate.ui.PhoneNumberUpdateForm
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

@RunWith(RobolectricTestRunner::class)
class PhoneNumberUpdateTest {
    private val stub = StubServerRule()
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(stub).around(compose)

    @Test
    fun validUpdateStoresTheNewNumberAndAsksForANewCode() {
        stub.signIn(verified = false)
        var succeeded = false
        compose.setContent { TALVIZATheme { PhoneNumberUpdateForm(onClose = {}, onSubmitSucceed = { succeeded = true }) } }
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("198701012010011001")
        fields[1].performTextInput("1001")
        fields[2].performTextInput("081298765432")
        compose.onNodeWithText("Submit").performClick()
        compose.awaitUntil { succeeded }
        assertEquals("81298765432", stub.server.state.officers[0].phoneNumber)
        assertEquals("81298765432", runBlocking { stub.koin.get<AuthPreference>().getPhoneNumber().first() })
    }

    @Test
    fun phoneNumberIsNormalisedAndMustBeElevenToFifteenCharacters() {
        val model = PhoneNumberUpdateViewModel(PhoneNumberUpdateUseCase())
        fun phone(number: String) = model.doAction(UPNUiAction.SetPhoneNumber(number)).let {
            shadowOf(Looper.getMainLooper()).idle()
            model.state.value.phoneNumberInput
        }
        assertEquals("81234567890", phone("6281234567890").value)
        assertEquals("81234567890", phone("081234567890").value)
        assertEquals(TextValidationType.MinLength(11), phone("0812345678").validationError)
        assertEquals(TextValidationType.MaxLength(15), phone("8123456789012345").validationError)

        model.doAction(UPNUiAction.SetNikOrNip("198701012010011001"))
        phone("081234567890")
        assertFalse(model.state.value.enableSubmit)
        model.doAction(UPNUiAction.SetNoKkOrFingerId("1001"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(model.state.value.enableSubmit)
    }
}
