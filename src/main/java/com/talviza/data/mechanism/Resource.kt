package com.talviza.data.mechanism

/**
 * The state of one request: not started, running, done with [data], or failed with the server's
 * [message], whatever [data] its error body still carries (field errors) and the HTTP status.
 */
sealed class Resource<T>(open val data: T? = null, open val message: String? = null) {
    class Idle<T> : Resource<T>()
    class Loading<T> : Resource<T>()
    data class Success<T>(override val data: T) : Resource<T>(data)
    data class Error<T>(
        override val message: String,
        override val data: T? = null,
        val httpCode: Int? = null,
    ) : Resource<T>(data, message)
}
