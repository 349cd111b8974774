/*
 * Makes the four Ktor calls behind submissions: fetching a letter type's template, fetching a
 * saved draft, and posting or putting a submission. Each request sets its endpoint and bearer
 * token. Then checkOrThrowError runs on the response before body() decodes it as the success type.
 */
package com.talviza.feature.submission.form.data.remote

import com.talviza.data.remote.base.KtorService
import com.talviza.feature.submission.form.data.remote.request.SubmitSubmissionRequest
import com.talviza.feature.submission.form.data.remote.request.SubmitUpdateSubmissionRequest
import com.talviza.feature.submission.form.data.remote.response.DraftSubmissionResponse
import com.talviza.feature.submission.form.data.remote.response.SubmitResponse
import com.talviza.feature.submission.form.data.remote.response.TemplateResponse
import io.ktor.client.call.body
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody

/**
 * Both values come from Koin properties in submissionFormModule.
 */
class SubmissionDocService(override val BASE_URL: String, override val API_VERSION: String) : KtorService() {
    /** The documents and variables a letter type asks for. */
    suspend fun getTemplate(jenis_layanan_id: Int, bearer: String): TemplateResponse = client.get {
        endpoint("submissions/template")
        // The letter-type id goes in the query string here, as does the draft id below, while the
        // update call puts its id in the path.
        parameter("jenis_layanan_id", jenis_layanan_id)
        bearerAuth(bearer)
    }.run {
        // Runs first, so an error response never reaches body(), which would try to decode it as a
        // TemplateResponse.
        checkOrThrowError(this)
        body()
    }

    suspend fun submit(bearer: String, request: SubmitSubmissionRequest): SubmitResponse = client.post {
        endpoint("submissions")
        bearerAuth(bearer)
        setBody(request)
    }.run {
        checkOrThrowError(this)
        body()
    }

    /** A saved submission with its values and stored documents. */
    suspend fun getDraftSubmission(pengajuan_id: Int, bearer: String): DraftSubmissionResponse = client.get {
        endpoint("submissions/draft")
        parameter("pengajuan_id", pengajuan_id)
        bearerAuth(bearer)
    }.run {
        checkOrThrowError(this)
        body()
    }

    suspend fun submitUpdate(bearer: String, id: Int, request: SubmitUpdateSubmissionRequest): SubmitResponse = client.put {
        endpoint("submissions/$id")
        bearerAuth(bearer)
        setBody(request)
    }.run {
        checkOrThrowError(this)
        body()
    }
}
