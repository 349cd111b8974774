/*
 * Fetches the letter types from the backend with a bearer token. The response goes through
 * KtorService's check before it is decoded as LetterTypesResponse.
 */
package com.talviza.shared.lettertype.data

import com.talviza.data.remote.base.KtorService
import com.talviza.feature.submissionhistory.common.data.remote.response.LetterTypesResponse
import io.ktor.client.call.body
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.get

class LetterTypeService(override val BASE_URL: String, override val API_VERSION: String) : KtorService() {
    suspend fun getLetterTypes(token: String): LetterTypesResponse = client.get {
        endpoint("letter-types")
        bearerAuth(token)
    }.run {
        checkOrThrowError(this)
        body()
    }
}
