/*
 * Validates the three phone-update form fields and calls the repository operation for the account
 * kind only when all three pass. Otherwise it returns a single Error and never touches the
 * repository. The repository is resolved lazily from Koin on first use, so an
 * IPhoneNumberRepository binding must exist by the first valid call.
 */
package com.talviza.feature.auth.phonenumberupdate.domain.usecase

import com.talviza.data.mechanism.Resource
import com.talviza.feature.auth.phonenumberupdate.domain.model.PhoneNumberUpdateInputData
import com.talviza.feature.auth.phonenumberupdate.domain.model.PhoneNumberUpdateResult
import com.talviza.feature.auth.phonenumberupdate.domain.repository.IPhoneNumberRepository
import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType
import com.talviza.shared.form.domain.model.validate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PhoneNumberUpdateUseCase : KoinComponent {
    private val repository: IPhoneNumberRepository by inject()

    /**
     * The two middle parameters serve both account kinds. With isForPetugas = true, nikOrNip
     * becomes nip and noKkOrFingerId becomes fingerId for updatePetugas. With false, they become
     * nik and noKK for updatePenduduk.
     */
    operator fun invoke(
        isForPetugas: Boolean,
        nikOrNip: InputTextData<TextValidationType, String>,
        noKkOrFingerId: InputTextData<TextValidationType, String>,
        phoneNumber: InputTextData<TextValidationType, String>
    ): Flow<Resource<PhoneNumberUpdateResult>> {
        // All three fields are validated up front, but only isValid is read; the original inputs
        // are what get forwarded.
        val inputNikOrNipValidated = nikOrNip.validate()
        val inputNoKkOrFingerIdValidated = noKkOrFingerId.validate()
        val inputPhoneNumberValidated = phoneNumber.validate()
        if (inputNikOrNipValidated.isValid && inputNoKkOrFingerIdValidated.isValid && inputPhoneNumberValidated.isValid)
            return (if (!isForPetugas)
                repository.updatePenduduk(nikOrNip, noKkOrFingerId, phoneNumber)
            else repository.updatePetugas(nikOrNip, noKkOrFingerId, phoneNumber))
        // The Error echoes the inputs back in the form's three slots.
        return flowOf(
            Resource.Error(
                message = "Validasi gagal. Silahkan coba kembali",
                data = PhoneNumberUpdateResult(
                    inputData = PhoneNumberUpdateInputData(
                        nikOrNip = nikOrNip,
                        noKkOrFingerId = noKkOrFingerId,
                        phoneNumber = phoneNumber
                    )
                )
            )
        )
    }
}
