/*
 * Forwards the token and arguments of each form-profile request unchanged to FormProfileService,
 * and passes each call through getResult so callers receive a Result rather than the raw service
 * response.
 */
package com.talviza.shared.formprofile.data.remote

import com.talviza.data.mechanism.getResult
import com.talviza.shared.formprofile.data.remote.response.ProfileInputOptionsResponse
import com.talviza.shared.formprofile.data.remote.response.ProfileResponse
import com.talviza.shared.formprofile.data.remote.response.SubDistrictsResponse
import com.talviza.shared.formprofile.data.remote.response.SubmitProfileResponse

class FormProfileRemoteDataSource(
    private val service: FormProfileService
) {

    suspend fun getProfile(
        token: String
    ): Result<ProfileResponse> {
        return getResult { service.getProfile(token) }
    }

    /**
     * The path value picks which option list the service returns, and it is passed through
     * untouched.
     */
    suspend fun getOptions(
        token: String,
        path: FormOptionPath
    ): Result<ProfileInputOptionsResponse> {
        return getResult { service.getFormOptions(token, path) }
    }

    /**
     * The districtId is forwarded as given with no check here, so an empty id still reaches the
     * service.
     */
    suspend fun getSubDistricts(
        token: String,
        districtId: String
    ): Result<SubDistrictsResponse> {
        return getResult { service.getSubDistricts(token, districtId) }
    }

    /**
     * The ProfileRequest goes to the service as the submitted body alongside the token.
     */
    suspend fun submitProfile(
        token: String,
        data: ProfileRequest
    ): Result<SubmitProfileResponse> {
        return getResult { service.submitProfile(token, data) }
    }

}
