/*
 * The JSON of the OTP exchange: the code sent for verification, and the reply to a code request,
 * which carries the account details, a token and the expiry time. Reply fields default to null, so
 * missing keys still decode.
 */
package com.talviza.feature.auth.otp.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VerifyOTPRequest(val otp: String)

@Serializable
data class RequestOTPResponse(
    val message: String? = null,
    val data: Data? = null,
) {
    /** [otpTime]: seconds until the code expires. */
    @Serializable
    data class Data(
        val username: String? = null,
        @SerialName("no_hp") val phoneNumber: String? = null,
        val token: String? = null,
        @SerialName("otp_time") val otpTime: Long? = null,
    )
}
