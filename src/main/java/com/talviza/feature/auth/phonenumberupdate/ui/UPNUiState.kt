/*
 * Holds one immutable snapshot of the phone-number update screen: the update outcome, whether
 * submit is enabled, and each of three fields kept both as a raw string and as an input descriptor
 * carrying its validation rules.
 */
package com.talviza.feature.auth.phonenumberupdate.ui

import com.talviza.data.mechanism.Resource
import com.talviza.feature.auth.phonenumberupdate.domain.model.PhoneNumberUpdateResult
import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType

/**
 * Defaults start with an idle result, submit disabled and empty strings. All three inputs carry
 * the Required rule, and only the phone number adds MinLength(11) and MaxLength(15).
 */
data class UPNUiState(
    val updateResult: Resource<PhoneNumberUpdateResult> = Resource.Idle(),

    val enableSubmit: Boolean = false,
    val nikOrNip: String = "",
    val nikOrNipInput: InputTextData<TextValidationType, String> = InputTextData(
        "nik-or-nip",
        null,
        null,
        "",
        listOf(TextValidationType.Required)
    ),
    val noKkOrFingerId: String = "",
    val noKkOrFingerIdInput: InputTextData<TextValidationType, String> = InputTextData(
        "no-kk-or-finger-id",
        null,
        null,
        "",
        listOf(TextValidationType.Required)
    ),
    val phoneNumber: String = "",
    val phoneNumberInput: InputTextData<TextValidationType, String> = InputTextData(
        "phonenumber",
        null,
        null,
        "",
        listOf(
            TextValidationType.Required,
            TextValidationType.MinLength(11),
            TextValidationType.MaxLength(15)
        )
    )
)
