/*
 * Sends an authenticated logout request through the shared Ktor client.
 */
package com.talviza.feature.settings.data

import com.talviza.data.remote.base.KtorService
import io.ktor.client.call.body
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.get

class SettingsService(override val BASE_URL: String, override val API_VERSION: String) :
    KtorService() {
    suspend fun logout(token: String): LogoutResponse {
        // This is a GET to the users/logout endpoint, with the token sent as an Authorization
        // Bearer header.
        val response = client.get {
            endpoint("users/logout")
            bearerAuth(token)
        }
        // The response goes through the shared status check before its body is decoded into
        // LogoutResponse.
        checkOrThrowError(response)
        return response.body<LogoutResponse>()
    }
}
