/*
 * Fetches religion choices the same way as the marriage-status case, differing only in the
 * RELIGION option path handed to the repository.
 */
package com.talviza.shared.formprofile.domain.usecase

import com.talviza.data.mechanism.Resource
import com.talviza.shared.form.domain.model.InputOptions
import com.talviza.shared.formprofile.data.remote.FormOptionPath
import com.talviza.shared.formprofile.domain.repository.IFormProfileRepository
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GetReligionOptionsUseCase() : KoinComponent {
    private val repository: IFormProfileRepository by inject()

    /**
     * The path constant is the only input, so callers pass nothing.
     */
    operator fun invoke(): Flow<Resource<InputOptions>> =
        repository.getOptions(FormOptionPath.RELIGION)
}
