/*
 * Data returned by an OTP request: a timeout and the phone number.
 */
package com.talviza.feature.auth.otp.domain.model

data class RequestOTPResult(
    val otpTimeout: Long,
    val phoneNumber: String,
)
