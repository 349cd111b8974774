/*
 * Forwards signing and rejecting calls with their token and request to the service, wrapping each
 * call in getResult so callers get a Result.
 */
package com.talviza.feature.officertask.common.data.remote

import com.talviza.data.mechanism.getResult

class DocApprovalRemoteDataSource(private val service: DocApprovalService) {

    suspend fun signing(token: String, request: SigningRequest): Result<SigningResponse> =
        getResult { service.signing(token, request) }

    /**
     * Rejecting returns the same SigningResponse type as signing.
     */
    suspend fun rejecting(token: String, request: RejectingRequest): Result<SigningResponse> =
        getResult { service.rejecting(token, request) }
}
