/*
 * Thin remote layer for the submission form. Each suspend method forwards its arguments to
 * SubmissionDocService under the service's parameter names. It wraps the call in getResult, so
 * callers receive a Result rather than the raw response.
 */
package com.talviza.feature.submission.form.data.remote

import com.talviza.data.mechanism.getResult
import com.talviza.feature.submission.form.data.remote.request.SubmitSubmissionRequest
import com.talviza.feature.submission.form.data.remote.request.SubmitUpdateSubmissionRequest
import com.talviza.feature.submission.form.data.remote.response.DraftSubmissionResponse
import com.talviza.feature.submission.form.data.remote.response.SubmitResponse
import com.talviza.feature.submission.form.data.remote.response.TemplateResponse

class SubmissionDocRemoteDatasource(
	private val service: SubmissionDocService
) {
	suspend fun getTemplate(id: Int, token: String): Result<TemplateResponse> = getResult {
		service.getTemplate(jenis_layanan_id = id, bearer = token)
	}

	suspend fun submit(token: String, request: SubmitSubmissionRequest): Result<SubmitResponse> = getResult {
		service.submit(bearer = token, request = request)
	}

	/**
	 * The submission id goes to the service as pengajuan_id; the response is the type that
	 * DraftSubmissionResponse.toModel maps.
	 */
	suspend fun getDraftSubmission(token: String, submissionId: Int): Result<DraftSubmissionResponse> = getResult {
		service.getDraftSubmission(pengajuan_id = submissionId, bearer = token)
	}

	suspend fun submitUpdate(token: String, id: Int, request: SubmitUpdateSubmissionRequest): Result<SubmitResponse> = getResult {
		service.submitUpdate(bearer = token, id = id, request = request)
	}
}
