/*
 * Wraps the officer-profile endpoints and the two option lists used by the profile form. Each call
 * points at a path through endpoint, sends the caller's token as a bearer header, passes the
 * response to checkOrThrowError and only then decodes the body into the declared response type.
 * The token is a plain argument; nothing here stores or refreshes it.
 */
package com.talviza.feature.updateprofileofficer.data.remote

import com.talviza.data.remote.base.KtorService
import com.talviza.feature.updateprofileofficer.data.remote.response.GetOPDResponse
import com.talviza.feature.updateprofileofficer.data.remote.response.GetPangkatResponse
import com.talviza.feature.updateprofileofficer.data.remote.response.ProfileOfficerResponse
import com.talviza.feature.updateprofileofficer.data.remote.response.SubmitProfileOfficerResponse
import io.ktor.client.call.body
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.get
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The editable part of the officer's profile. */
@Serializable
data class ProfileOfficerRequest(
    @SerialName("no_hp") val phoneNumber: String,
    @SerialName("email_dinas") val emailGov: String,
    val email: String,
    @SerialName("opd_id") val opdId: String,
    val pangkat: String,
    @SerialName("status_pegawai") val employeeStatus: String,
    @SerialName("finger_id") val fingerId: String,
)

class ProfileOfficerService(override val BASE_URL: String, override val API_VERSION: String) : KtorService() {
    suspend fun getProfile(token: String): ProfileOfficerResponse = client.get {
        endpoint("users/profile")
        bearerAuth(token)
    }.run {
        // The check runs before body(), so checkOrThrowError sees every response before any
        // decoding is tried.
        checkOrThrowError(this)
        body()
    }

    /**
     * Uses the same path as getProfile but with PUT. The body is ProfileOfficerRequest serialized
     * under its SerialName keys, such as no_hp and opd_id.
     */
    suspend fun submitProfile(token: String, data: ProfileOfficerRequest): SubmitProfileOfficerResponse = client.put {
        endpoint("users/profile")
        bearerAuth(token)
        setBody(data)
    }.run {
        checkOrThrowError(this)
        body()
    }

    /**
     * The response feeds the OPD dropdown.
     */
    suspend fun getOpdOption(token: String): GetOPDResponse = client.get {
        endpoint("opd")
        bearerAuth(token)
    }.run {
        checkOrThrowError(this)
        body()
    }

    /**
     * The response feeds the pangkat dropdown.
     */
    suspend fun getPangkatOption(token: String): GetPangkatResponse = client.get {
        endpoint("pangkat")
        bearerAuth(token)
    }.run {
        checkOrThrowError(this)
        body()
    }
}
