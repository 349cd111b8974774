/*
 * Wraps a failed request's HTTP status, optional JSON body and message into one exception with
 * readable text.
 */
package com.talviza.data.util

import io.ktor.http.HttpStatusCode

import kotlinx.serialization.json.JsonElement

class CustomRequestException(
    val dataJson: JsonElement? = null,
    val statusCode: HttpStatusCode,
    val errorMessage: String? = null
) : Exception("Client Request Exception: ${statusCode.value} - ${errorMessage ?: ""}")
