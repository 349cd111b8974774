/*
 * Passes OTP verification and request calls through to OTPService, wrapping each call in
 * getResult.
 */
package com.talviza.feature.auth.otp.data.remote

import com.talviza.data.mechanism.getResult

class OTPRemoteDataSource(private val service: OTPService) {

    suspend fun verifyOTP(request: VerifyOTPRequest, token: String) = getResult {
        service.verifyOTP(request, token)
    }

    suspend fun requestOTP(token: String) = getResult { service.requestOTP(token) }
}
