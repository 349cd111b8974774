/*
 * PhoneNumberUpdateResult wraps the form's inputs as they come back from an update attempt. Each
 * input is nullable, so any one of them may be missing from the result.
 */
package com.talviza.feature.auth.phonenumberupdate.domain.model

import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType

/** The form's three inputs: NIK or NIP, family card number or finger ID, and the phone number. */
data class PhoneNumberUpdateInputData(
    val nikOrNip: InputTextData<TextValidationType, String>?,
    val noKkOrFingerId: InputTextData<TextValidationType, String>?,
    val phoneNumber: InputTextData<TextValidationType, String>?,
)

data class PhoneNumberUpdateResult(val inputData: PhoneNumberUpdateInputData)
