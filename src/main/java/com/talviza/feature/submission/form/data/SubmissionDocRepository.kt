/*
 * Fetches submission forms and sends submissions for the letter-submission feature. Every call is
 * an AuthorizedNetworkBoundResource built over authPreference: requestFromRemote calls the data
 * source with a token from getToken(), loadResult maps the decoded response, and the whole flow
 * runs on the io dispatcher. New and updated submissions share send, along with the two private
 * extensions that flatten the form and document maps into request fields.
 */
package com.talviza.feature.submission.form.data

import android.util.Base64
import com.talviza.common.util.DispatcherProvider
import com.talviza.feature.submission.form.data.remote.SubmissionDocRemoteDatasource
import com.talviza.feature.submission.form.data.remote.request.SubmitSubmissionRequest
import com.talviza.feature.submission.form.data.remote.request.SubmitUpdateSubmissionRequest
import com.talviza.feature.submission.form.data.remote.request.SubmittedFile
import com.talviza.feature.submission.form.data.remote.response.DraftSubmissionResponse
import com.talviza.feature.submission.form.data.remote.response.SubmitResponse
import com.talviza.feature.submission.form.data.remote.response.TemplateResponse
import com.talviza.feature.submission.form.domain.ISubmissionDocRepository
import com.talviza.feature.submission.form.domain.SubmissionForms
import com.talviza.shared.auth.mechanism.AuthorizedNetworkBoundResource
import com.talviza.shared.auth.preference.AuthPreference
import com.talviza.shared.form.domain.model.FileValidationType
import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType
import com.talviza.shared.form.domain.model.filename
import com.talviza.shared.formprofile.data.toProfileRequest
import com.talviza.shared.formprofile.domain.model.FormProfileInputKey
import java.io.File
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

class SubmissionDocRepository(
    private val remoteDataSource: SubmissionDocRemoteDatasource,
    private val authPreference: AuthPreference,
    private val dispatcher: DispatcherProvider,
) : ISubmissionDocRepository {

    /**
     * A saved submission is mapped by its toModel into the same SubmissionForms that a template
     * gives, so the form screen handles both alike.
     */
    override fun getDraftSubmission(submissionId: Int) =
        object : AuthorizedNetworkBoundResource<DraftSubmissionResponse, SubmissionForms>(authPreference) {
            // Here the data source takes the token first, whereas getTemplate below passes it
            // second.
            override suspend fun requestFromRemote() = remoteDataSource.getDraftSubmission(getToken(), submissionId)
            override fun loadResult(responseData: DraftSubmissionResponse) = flowOf(responseData.toModel())
        }.asFlow().flowOn(dispatcher.io)

    override fun getTemplate(id: Int) =
        object : AuthorizedNetworkBoundResource<TemplateResponse, SubmissionForms>(authPreference) {
            override suspend fun requestFromRemote() = remoteDataSource.getTemplate(id, getToken())
            override fun loadResult(responseData: TemplateResponse) = flowOf(responseData.toModel())
        }.asFlow().flowOn(dispatcher.io)

    /**
     * docs.toFiles() reads each newly picked file whole into memory and Base64-encodes it with
     * NO_WRAP, so the JSON string holds no line breaks.
     */
    override fun submit(
        templateId: Int,
        profile: Map<FormProfileInputKey, InputTextData<TextValidationType, String>>,
        docs: Map<Int, InputTextData<FileValidationType, String>>,
        forms: Map<Int, InputTextData<TextValidationType, String>>,
    ) = send { token ->
        remoteDataSource.submit(token, SubmitSubmissionRequest(templateId, profile.toProfileRequest(), forms.toValues(), docs.toFiles()))
    }

    /**
     * This request has no template id; the submission id goes to the data source separately.
     */
    override fun submitUpdate(
        submissionId: Int,
        profile: Map<FormProfileInputKey, InputTextData<TextValidationType, String>>,
        docs: Map<Int, InputTextData<FileValidationType, String>>,
        forms: Map<Int, InputTextData<TextValidationType, String>>,
    ) = send { token ->
        remoteDataSource.submitUpdate(token, submissionId, SubmitUpdateSubmissionRequest(profile.toProfileRequest(), forms.toValues(), docs.toFiles()))
    }

    /** A new or updated submission: the server's message. */
    private fun send(request: suspend (token: String) -> Result<SubmitResponse>) =
        object : AuthorizedNetworkBoundResource<SubmitResponse, String>(authPreference) {
            // The lambda from submit or submitUpdate gets a token each time requestFromRemote
            // runs.
            override suspend fun requestFromRemote() = request(getToken())
            // A response without a message gives "", from SubmitResponse's default.
            override fun loadResult(responseData: SubmitResponse) = flowOf(responseData.message)
        }.asFlow().flowOn(dispatcher.io)

    /**
     * Keys each value by its inputName and drops the Int map keys. A null value becomes "", so {3:
     * nik=null} gives {"nik": ""}. When two inputs share a name, the later one wins.
     */
    private fun Map<Int, InputTextData<TextValidationType, String>>.toValues() =
        values.associate { it.inputName to it.value.orEmpty() }

    /** The documents picked on this device, read from their paths; a draft's stored ones are not sent again. */
    private fun Map<Int, InputTextData<FileValidationType, String>>.toFiles() = values
        .filter { it.everChanged && it.value != null }
        .map { SubmittedFile(it.inputName, it.filename, Base64.encodeToString(File(it.value!!).readBytes(), Base64.NO_WRAP)) }
}
