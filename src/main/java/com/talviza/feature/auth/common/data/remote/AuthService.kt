/*
 * Posts a LoginRequest to the users/login endpoint under the given base URL and API version, runs
 * checkOrThrowError on the response, then decodes its body as a LoginResponse.
 * AuthRemoteDataSource passes that call to getResult, so its callers get a Result rather than the
 * bare response.
 */
package com.talviza.feature.auth.common.data.remote

import com.talviza.data.mechanism.getResult
import com.talviza.data.remote.base.KtorService
import com.talviza.feature.auth.login.data.remote.LoginRequest
import com.talviza.feature.auth.login.data.remote.LoginResponse
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody

class AuthService(baseUrl: String, apiVersion: String) : KtorService() {
    override val BASE_URL = baseUrl
    override val API_VERSION = apiVersion

    internal suspend fun login(request: LoginRequest): LoginResponse =
        client.post {
            endpoint("users/login")
            setBody(request)
        }.run {
            // The check runs before body(), so decoding only starts once it has returned.
            checkOrThrowError(this)
            body()
        }
}

class AuthRemoteDataSource(private val service: AuthService) {
    internal suspend fun login(request: LoginRequest): Result<LoginResponse> = getResult { service.login(request) }
}
