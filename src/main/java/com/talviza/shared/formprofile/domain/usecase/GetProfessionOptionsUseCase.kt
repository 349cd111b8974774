/*
 * Gives the form the profession dropdown options through a use case that forwards to the profile
 * repository.
 */
package com.talviza.shared.formprofile.domain.usecase

import com.talviza.data.mechanism.Resource
import com.talviza.shared.form.domain.model.InputOptions
import com.talviza.shared.formprofile.data.remote.FormOptionPath
import com.talviza.shared.formprofile.domain.repository.IFormProfileRepository
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GetProfessionOptionsUseCase() : KoinComponent {
    /**
     * Injected through KoinComponent, so the module's factory can build this class with no
     * arguments.
     */
    private val repository: IFormProfileRepository by inject()

    /**
     * Passes on the repository's Resource flow for PROFESSION unchanged; the Koin-injected
     * repository is resolved on first call.
     */
    operator fun invoke(): Flow<Resource<InputOptions>> =
        repository.getOptions(FormOptionPath.PROFESSION)
}
