/*
 * Builds the update result from a response by returning the three submitted fields, each copied
 * with its server error message. Where two error keys share one field, the first wins: nik before
 * nip, noKK before fingerId.
 */
package com.talviza.feature.auth.phonenumberupdate.data

import com.talviza.feature.auth.phonenumberupdate.data.remote.PhoneNumberUpdateResponse
import com.talviza.feature.auth.phonenumberupdate.domain.model.PhoneNumberUpdateInputData
import com.talviza.feature.auth.phonenumberupdate.domain.model.PhoneNumberUpdateResult
import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType

fun PhoneNumberUpdateResponse.toModel(
    nikOrNip: InputTextData<TextValidationType, String>,
    noKkOrFingerId: InputTextData<TextValidationType, String>,
    phoneNumber: InputTextData<TextValidationType, String>,
): PhoneNumberUpdateResult = PhoneNumberUpdateResult(
    PhoneNumberUpdateInputData(
        nikOrNip = nikOrNip.copy(errorMessage = errors?.nik ?: errors?.nip),
        noKkOrFingerId = noKkOrFingerId.copy(errorMessage = errors?.noKK ?: errors?.fingerId),
        phoneNumber = phoneNumber.copy(errorMessage = errors?.phoneNumber)
    )
)
