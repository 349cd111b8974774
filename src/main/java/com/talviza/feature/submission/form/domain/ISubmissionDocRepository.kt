/*
 * Defines the data contract for submission forms. It loads a saved draft or a template as
 * SubmissionForms, and sends filled profile, document and text-form values either as a new
 * submission or as an update to an existing one.
 */
package com.talviza.feature.submission.form.domain

import com.talviza.data.mechanism.Resource
import com.talviza.shared.form.domain.model.FileValidationType
import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType
import com.talviza.shared.formprofile.domain.model.FormProfileInputKey
import kotlinx.coroutines.flow.Flow

interface ISubmissionDocRepository {
    fun getDraftSubmission(submissionId: Int): Flow<Resource<SubmissionForms>>
    fun getTemplate(id: Int): Flow<Resource<SubmissionForms>>
    /**
     * A new submission is keyed by template id, not by submission id. Each operation returns a
     * Flow of Resource, here carrying a String.
     */
    fun submit(
        templateId: Int,
        profile: Map<FormProfileInputKey, InputTextData<TextValidationType, String>>,
        docs: Map<Int, InputTextData<FileValidationType, String>>,
        forms: Map<Int, InputTextData<TextValidationType, String>>,
    ): Flow<Resource<String>>

    fun submitUpdate(
        submissionId: Int,
        profile: Map<FormProfileInputKey, InputTextData<TextValidationType, String>>,
        docs: Map<Int, InputTextData<FileValidationType, String>>,
        forms: Map<Int, InputTextData<TextValidationType, String>>,
    ): Flow<Resource<String>>

}
