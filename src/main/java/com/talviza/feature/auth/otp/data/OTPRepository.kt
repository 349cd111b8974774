/*
 * Runs the two OTP steps against the remote data source, each using the auth token currently held
 * in AuthPreference. Each operation fills in a NetworkBoundResource with a remote call, a success
 * hook that writes the returned credentials to AuthPreference, and a mapping from response to
 * result, then exposes it as a Resource flow on the io dispatcher.
 */
package com.talviza.feature.auth.otp.data

import com.talviza.common.util.DispatcherProvider
import com.talviza.data.mechanism.NetworkBoundResource
import com.talviza.data.mechanism.Resource
import com.talviza.feature.auth.otp.data.remote.OTPRemoteDataSource
import com.talviza.feature.auth.otp.data.remote.RequestOTPResponse
import com.talviza.feature.auth.otp.data.remote.VerifyOTPRequest
import com.talviza.feature.auth.otp.data.remote.VerifyOTPResponse
import com.talviza.feature.auth.otp.domain.IOTPRepository
import com.talviza.feature.auth.otp.domain.model.RequestOTPResult
import com.talviza.shared.auth.preference.AuthPreference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

class OTPRepository(
    private val dispatcher: DispatcherProvider,
    private val remoteDataSource: OTPRemoteDataSource,
    private val preference: AuthPreference,
) : IOTPRepository {

    override fun verifyOTP(otp: String): Flow<Resource<Boolean>> {
        return object : NetworkBoundResource<VerifyOTPResponse, Boolean>() {

            override suspend fun requestFromRemote(): Result<VerifyOTPResponse> {
                val request = VerifyOTPRequest(otp)
                // first() suspends until the token flow emits once and uses only that value.
                return remoteDataSource.verifyOTP(request, preference.getToken().first())
            }

            override suspend fun onSuccess(responseData: VerifyOTPResponse) {
                // A missing data object, username or token is stored as an empty string rather
                // than skipped.
                preference.storeAuthOnOTPValid(
                    responseData.data?.username ?: "",
                    responseData.data?.token ?: "",
                    true,
                )
            }

            override fun loadResult(responseData: VerifyOTPResponse): Flow<Boolean> {
                // The result ignores the response body and is always true.
                return flowOf(true)
            }

        }.asFlow().flowOn(dispatcher.io)
    }

    override fun requestOTP(): Flow<Resource<RequestOTPResult>> {
        return object : NetworkBoundResource<RequestOTPResponse, RequestOTPResult>() {

            override suspend fun requestFromRemote(): Result<RequestOTPResponse> {
                return remoteDataSource.requestOTP(preference.getToken().first())
            }

            override suspend fun onSuccess(responseData: RequestOTPResponse) {
                // Unlike verifyOTP, this also stores the phone number, with the same empty-string
                // fallbacks.
                preference.storeAuthWithPhoneNumber(
                    responseData.data?.username ?: "",
                    responseData.data?.phoneNumber ?: "",
                    responseData.data?.token ?: "",
                )
            }

            override fun loadResult(responseData: RequestOTPResponse): Flow<RequestOTPResult> {
                return flow {
                    // The timeout falls back to 0L when data or otpTime is null, and the phone
                    // number is read from preference rather than the response.
                    emit(
                        RequestOTPResult(
                            otpTimeout = responseData.data?.otpTime ?: 0L,
                            phoneNumber = preference.getPhoneNumber().first()
                        )
                    )
                }
            }

        }.asFlow().flowOn(dispatcher.io)
    }

}
