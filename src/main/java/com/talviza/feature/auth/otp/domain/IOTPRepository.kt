/*
 * Contract for requesting and verifying a one-time code, with each result delivered as a Flow of
 * Resource.
 */
package com.talviza.feature.auth.otp.domain

import com.talviza.data.mechanism.Resource
import com.talviza.feature.auth.otp.domain.model.RequestOTPResult
import kotlinx.coroutines.flow.Flow

interface IOTPRepository {
    fun requestOTP(): Flow<Resource<RequestOTPResult>>
    fun verifyOTP(otp: String): Flow<Resource<Boolean>>
}
