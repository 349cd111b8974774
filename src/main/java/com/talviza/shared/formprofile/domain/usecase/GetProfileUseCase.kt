/*
 * Returns the repository's profile stream unchanged, adding no mapping, caching or error handling
 * of its own.
 */
package com.talviza.shared.formprofile.domain.usecase

import com.talviza.data.mechanism.Resource
import com.talviza.shared.formprofile.domain.model.ProfileData
import com.talviza.shared.formprofile.domain.repository.IFormProfileRepository
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GetProfileUseCase() : KoinComponent {
    private val repository: IFormProfileRepository by inject()

    /**
     * Each call yields whatever flow getProfile builds, and no state is kept between calls.
     */
    operator fun invoke(): Flow<Resource<ProfileData>> =
        repository.getProfile()
}
