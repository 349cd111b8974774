/*
 * Wraps four ProfileOfficerService calls so that each returns a Kotlin Result through getResult,
 * passing the caller's token along unchanged.
 */
package com.talviza.feature.updateprofileofficer.data.remote

import com.talviza.data.mechanism.getResult
import com.talviza.feature.updateprofileofficer.data.remote.response.GetOPDResponse
import com.talviza.feature.updateprofileofficer.data.remote.response.GetPangkatResponse
import com.talviza.feature.updateprofileofficer.data.remote.response.ProfileOfficerResponse
import com.talviza.feature.updateprofileofficer.data.remote.response.SubmitProfileOfficerResponse

/**
 * Keeps no state besides the injected service, so the token must be supplied on each call.
 */
class ProfileOfficerRemoteDataSource(
    private val service: ProfileOfficerService,
) {
    suspend fun getProfile(token: String): Result<ProfileOfficerResponse> = getResult {
        service.getProfile(token)
    }

    /**
     * The request object is forwarded unchanged, with the same token used for reads.
     */
    suspend fun submitProfile(token: String, data: ProfileOfficerRequest): Result<SubmitProfileOfficerResponse> = getResult {
        service.submitProfile(token, data)
    }

    /**
     * The OPD and Pangkat lookups are separate requests, so callers can load them independently of
     * the profile.
     */
    suspend fun getOpdOption(token: String): Result<GetOPDResponse> =  getResult {
        service.getOpdOption(token)
    }

    suspend fun getPangkatOption(token: String): Result<GetPangkatResponse> =  getResult {
        service.getPangkatOption(token)
    }
}
