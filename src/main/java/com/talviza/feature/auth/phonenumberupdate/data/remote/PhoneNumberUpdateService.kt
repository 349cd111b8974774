/*
 * Sends the phone number update as a bearer-authenticated PUT through the client inherited from
 * KtorService, then decodes the reply into PhoneNumberUpdateResponse.
 */
package com.talviza.feature.auth.phonenumberupdate.data.remote

import com.talviza.data.remote.base.KtorService
import io.ktor.client.call.body
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod

class PhoneNumberUpdateService(
    override val BASE_URL: String,
    override val API_VERSION: String,
) : KtorService() {
    suspend fun update(token: String, data: PhoneNumberUpdateRequest): PhoneNumberUpdateResponse =
        client.request {
            endpoint("users/update")
            bearerAuth(token)
            setBody(data)
            method = HttpMethod.Put
        }.run {
            // checkOrThrowError runs before body(), so the reply is decoded only when that check
            // returns normally.
            checkOrThrowError(this)
            body()
        }
}
