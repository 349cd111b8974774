/*
 * Base for HTTP services that share one injected Ktor client. Subclasses supply BASE_URL and
 * API_VERSION, and endpoint uses them to build each request's URL, query parameters and content
 * type. checkOrThrowError turns a non-OK response into a CustomRequestException carrying the
 * parsed body, the status and any message.
 */
package com.talviza.data.remote.base

import com.talviza.data.di.ktorHttpClient
import com.talviza.data.util.CustomRequestException
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.path
import io.ktor.http.takeFrom
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class KtorService : KoinComponent {
    /**
     * Koin resolves this lazily by the ktorHttpClient qualifier on first access.
     */
    val client: HttpClient by inject(ktorHttpClient)

    protected abstract val BASE_URL: String
    protected abstract val API_VERSION: String

    fun HttpRequestBuilder.endpoint(
        path: String,
        parametersList: List<Pair<String, String>> = emptyList(),
        type: ContentType = ContentType.Application.Json
    ) {
        url {
            takeFrom(BASE_URL)
            // API_VERSION is joined to the path as is, without an added separator
            path("$API_VERSION$path")
            // Each pair is appended, so repeated keys become repeated query parameters.
            parametersList.forEach {
                parameters.append(it.first, it.second)
            }
            contentType(type)
        }
    }

    suspend fun checkOrThrowError(response: HttpResponse) {
        // The body must be a JSON object, or this throws before the status check, even for an OK
        // response.
        val parsedJson = Json.parseToJsonElement(response.bodyAsText())
        val errorsObject: JsonObject? = parsedJson.jsonObject["errors"]?.jsonObject
        val message = parsedJson.jsonObject["message"]?.jsonPrimitive?.content
        // Any non-OK status throws, with or without a "message" or "errors" field; an OK status
        // never throws, even with those fields.
        if(response.status != HttpStatusCode.OK) throw CustomRequestException(parsedJson, response.status, message)
    }

}
