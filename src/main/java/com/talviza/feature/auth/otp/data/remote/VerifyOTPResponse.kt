/*
 * Holds a decoded OTP verification reply; both top-level fields are null when absent.
 */
package com.talviza.feature.auth.otp.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class VerifyOTPResponse(
    val data: Data? = null,
    val message: String? = null,
) {
    /**
     * Decoding fails if a data object is present but lacks username or token.
     */
    @Serializable
    data class Data(
        val username: String,
        val token: String,
    )
}
