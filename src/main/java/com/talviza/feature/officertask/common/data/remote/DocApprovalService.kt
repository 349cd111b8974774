/*
 * Sends the officer's sign and reject decisions as POSTs, each carrying the caller's bearer token
 * and request body. Both run checkOrThrowError on the response before body() decodes it, so an
 * error status comes out of that check rather than from decoding, and both decode into
 * SigningResponse.
 */
package com.talviza.feature.officertask.common.data.remote

import com.talviza.data.remote.base.KtorService
import io.ktor.client.call.body
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.post
import io.ktor.client.request.setBody

class DocApprovalService(override val BASE_URL: String, override val API_VERSION: String) : KtorService() {
    suspend fun signing(token: String, request: SigningRequest): SigningResponse = client.post {
        endpoint("submissions/sign")
        bearerAuth(token)
        setBody(request)
    }.run {
        checkOrThrowError(this)
        body()
    }

    suspend fun rejecting(token: String, request: RejectingRequest): SigningResponse = client.post {
        endpoint("submissions/reject")
        bearerAuth(token)
        setBody(request)
    }.run {
        checkOrThrowError(this)
        body()
    }
}
