/*
 * Fetches marriage-status choices by passing MARRIAGE_STATUS to the repository's shared options
 * lookup and returning its flow unchanged.
 */
package com.talviza.shared.formprofile.domain.usecase

import com.talviza.data.mechanism.Resource
import com.talviza.shared.form.domain.model.InputOptions
import com.talviza.shared.formprofile.data.remote.FormOptionPath
import com.talviza.shared.formprofile.domain.repository.IFormProfileRepository
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GetMarriageStatusOptionsUseCase() : KoinComponent {
    /**
     * Koin resolves this lazily on first use, so a missing binding fails at invocation, not at
     * construction.
     */
    private val repository: IFormProfileRepository by inject()

    operator fun invoke(): Flow<Resource<InputOptions>> =
        repository.getOptions(FormOptionPath.MARRIAGE_STATUS)
}
