/*
 * Sends the current profile together with the form's text inputs to the repository and returns the
 * flow of the resulting profile. Nothing here validates the inputs; ValidateAllInputUseCase does
 * that, and its rebuilt map has the same type as this input parameter.
 */
package com.talviza.shared.formprofile.domain.usecase

import com.talviza.data.mechanism.Resource
import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType
import com.talviza.shared.formprofile.domain.model.FormProfileInputKey
import com.talviza.shared.formprofile.domain.model.ProfileData
import com.talviza.shared.formprofile.domain.repository.IFormProfileRepository
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SubmitProfileUseCase() : KoinComponent {
    private val repository: IFormProfileRepository by inject()

    /**
     * Both the existing ProfileData and the keyed input map reach the repository untouched.
     */
    operator fun invoke(
        data: ProfileData,
        input: Map<FormProfileInputKey, InputTextData<TextValidationType, String>>
    ): Flow<Resource<ProfileData>> =
        repository.submitProfile(data, input)
}
