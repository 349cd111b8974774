package com.talviza.data.remote.response

import kotlinx.serialization.Serializable

/**
 * [message] is an optional message, not an actual error message.
 * Because if message is present but response is not ok, a [com.talviza.data.util.CustomRequestException] would be thrown.
 */
@Serializable
data class BasicResponse(
    val message: String? = null,
)
