/*
 * Calls the users/otp endpoint with a bearer token. It sends a POST with a VerifyOTPRequest body
 * to verify and a GET to request. Each method builds a prepared Ktor request on the base client,
 * executes it, checks for failure, then deserializes the body into its response type. verifyOTP
 * leaves the status check to checkOrThrowError. requestOTP parses the JSON body itself and throws
 * CustomRequestException on any non-OK status.
 */
package com.talviza.feature.auth.otp.data.remote

import com.talviza.data.remote.base.KtorService
import com.talviza.data.util.CustomRequestException
import io.ktor.client.call.body
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class OTPService(
    override val BASE_URL: String,
    override val API_VERSION: String,
) : KtorService() {

    private val path = "users"

    suspend fun verifyOTP(request: VerifyOTPRequest, token: String): VerifyOTPResponse {
        val response = client.prepareRequest {
            bearerAuth(token)
            endpoint(path + "/otp")
            setBody(request)
            method = HttpMethod.Post
        }.execute()
        checkOrThrowError(response)
        return response.body()
    }

    suspend fun requestOTP(token: String): RequestOTPResponse {
        val response = client.prepareRequest {
            endpoint(path + "/otp")
            bearerAuth(token)
            method = HttpMethod.Get
        }.execute()
        // The body is parsed before the status check, so a body that is not a JSON object fails
        // here with a parsing error instead of CustomRequestException.
        val parsedJson = Json.parseToJsonElement(response.bodyAsText())
        val errors = parsedJson.jsonObject["errors"]?.jsonPrimitive?.content
        val message = parsedJson.jsonObject["message"]?.jsonPrimitive?.content

        // Any non-OK status is an error, with or without a message or errors in the body
        if (response.status != HttpStatusCode.OK) {
            throw CustomRequestException(parsedJson, response.status, message)
        } else {
            return response.body()
        }
    }
}
