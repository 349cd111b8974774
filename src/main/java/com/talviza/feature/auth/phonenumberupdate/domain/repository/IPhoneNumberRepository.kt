/*
 * Contract for updating a registered phone number, with one operation per account kind. Each takes
 * three form inputs tagged with their validation type and returns a flow of Resource states
 * carrying a PhoneNumberUpdateResult.
 */
package com.talviza.feature.auth.phonenumberupdate.domain.repository

import com.talviza.data.mechanism.Resource
import com.talviza.feature.auth.phonenumberupdate.domain.model.PhoneNumberUpdateResult
import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType
import kotlinx.coroutines.flow.Flow

interface IPhoneNumberRepository {
    fun updatePenduduk(
        nik: InputTextData<TextValidationType, String>,
        noKK: InputTextData<TextValidationType, String>,
        phoneNumber: InputTextData<TextValidationType, String>
    ): Flow<Resource<PhoneNumberUpdateResult>>

    /**
     * Mirrors updatePenduduk, but identifies the account by nip and fingerId.
     */
    fun updatePetugas(
        nip: InputTextData<TextValidationType, String>,
        fingerId: InputTextData<TextValidationType, String>,
        phoneNumber: InputTextData<TextValidationType, String>
    ): Flow<Resource<PhoneNumberUpdateResult>>
}
