/*
 * Loads sub-district options for a given district by forwarding its id to the repository and
 * returning that flow.
 */
package com.talviza.shared.formprofile.domain.usecase

import com.talviza.data.mechanism.Resource
import com.talviza.shared.form.domain.model.InputOptions
import com.talviza.shared.formprofile.domain.repository.IFormProfileRepository
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GetSubDistrictsUseCase() : KoinComponent {
    private val repository: IFormProfileRepository by inject()

    /**
     * districtId goes through unchecked, so an empty or unknown id reaches the repository as is.
     */
    operator fun invoke(districtId: String): Flow<Resource<InputOptions>> =
        repository.getSubDistricts(districtId)
}
