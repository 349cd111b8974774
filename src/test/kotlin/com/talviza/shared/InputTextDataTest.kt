/*
 * Checks InputTextData validation rule by rule and the phone number normaliser. Each input is
 * built with its rules, and validate() is run so that validationError and isValid reflect the
 * value. It also checks how an error message given at construction interacts with later values.
 */
package com.talviza.shared

import com.talviza.common.util.phoneNumberFormat
import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType
import com.talviza.shared.form.domain.model.validate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class InputTextDataTest {
    /**
     * Every input is named "field", and validate() is applied at once, so the assertions see the
     * checked state.
     */
    private fun input(value: String?, vararg rules: TextValidationType) =
        InputTextData<TextValidationType, String>("field", value = value, validations = rules.toList()).validate()

    @Test
    fun firstFailingRuleIsReported() {
        // Rules are tried in this order, and only the first failing one is reported.
        val phone = arrayOf(TextValidationType.Required, TextValidationType.MinLength(11), TextValidationType.MaxLength(15))
        assertEquals(TextValidationType.Required, input("", *phone).validationError)
        // "8123" passes Required but has 4 characters, fewer than 11.
        assertEquals(TextValidationType.MinLength(11), input("8123", *phone).validationError)
        // 16 digits pass MinLength(11) and then fail MaxLength(15).
        assertEquals(TextValidationType.MaxLength(15), input("8123456789012345", *phone).validationError)
        // 11 characters meet both bounds exactly.
        assertTrue(input("81234567890", *phone).isValid)
        assertEquals(TextValidationType.ExactLength(16), input("123", TextValidationType.ExactLength(16)).validationError)
    }

    @Test
    fun emailNeedsAtAndDottedDomainButMayBeEmpty() {
        assertFalse(input("a@b", TextValidationType.Email).isValid)
        assertFalse(input("ab.c", TextValidationType.Email).isValid)
        assertTrue(input("a@b.c", TextValidationType.Email).isValid)
        // An empty value passes Email, so emptiness is left to Required.
        assertTrue(input("", TextValidationType.Email).isValid)
    }

    @Test
    fun serverErrorMakesInvalidUntilAValidValueClearsIt() {
        val withServerError = InputTextData<TextValidationType, String>("field", errorMessage = "taken", value = "x",
            validations = listOf(TextValidationType.Required))
        // The error message given at construction makes the input invalid even though "x"
        // satisfies Required.
        assertFalse(withServerError.isValid)
        // A new value that passes every rule clears that error.
        assertTrue(withServerError.setValue("y").validate().isValid)
        // An empty value fails Required, so the input stays invalid.
        assertFalse(withServerError.setValue("").validate().isValid)
    }

    @Test
    fun phoneNumberDropsCountryCodeOrTrunkZeroOnce() {
        assertEquals("81234567890", phoneNumberFormat("6281234567890"))
        assertEquals("81234567890", phoneNumberFormat("081234567890"))
        // Normalising twice gives the same result, because the second call finds no prefix to
        // drop.
        assertEquals("81234567890", phoneNumberFormat(phoneNumberFormat("081234567890")))
        assertEquals("", phoneNumberFormat(null))
    }
}
