/*
 * Fetches a saved draft submission by id, handing the repository's Flow straight back.
 */
package com.talviza.feature.submission.form.domain.usecase

import com.talviza.feature.submission.form.domain.ISubmissionDocRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GetSubmissionDraftUseCase : KoinComponent {
    /**
     * Koin resolves this lazily on first access, so a repository binding must be registered before
     * invoke runs.
     */
    private val repository: ISubmissionDocRepository by inject()

    operator fun invoke(id: Int) = repository.getDraftSubmission(id)
}
