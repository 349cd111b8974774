/*
 * Resubmits an existing submission, identified by submissionId rather than a template id, with new
 * profile, text-form and document values.
 */
package com.talviza.feature.submission.form.domain.usecase

import com.talviza.feature.submission.form.domain.ISubmissionDocRepository
import com.talviza.shared.form.domain.model.FileValidationType
import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType
import com.talviza.shared.formprofile.domain.model.FormProfileInputKey
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SubmitUpdateSubmissionUseCase : KoinComponent {
    private val repository: ISubmissionDocRepository by inject()

    /**
     * Uses the same reordering as the create use case: forms and docs arrive in that order and go
     * to submitUpdate as docs then forms. The repository's Flow is returned to the caller as is.
     */
    operator fun invoke(
        submissionId: Int,
        profile: Map<FormProfileInputKey, InputTextData<TextValidationType, String>>,
        forms: Map<Int, InputTextData<TextValidationType, String>>,
        docs: Map<Int, InputTextData<FileValidationType, String>>,
    ) = repository.submitUpdate(submissionId, profile, docs, forms)
}
