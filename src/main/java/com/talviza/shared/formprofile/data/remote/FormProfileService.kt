/*
 * Calls the backend's profile endpoints with a bearer token: it reads the citizen profile, reads
 * an option list for a chosen FormOptionPath, reads the sub-districts of a district, and saves the
 * profile with PUT. Every call builds its path with KtorService.endpoint. Every call also passes
 * the response to checkOrThrowError before decoding the body into the declared return type.
 */
package com.talviza.shared.formprofile.data.remote

import com.talviza.data.remote.base.KtorService
import com.talviza.shared.formprofile.data.remote.response.ProfileInputOptionsResponse
import com.talviza.shared.formprofile.data.remote.response.ProfileResponse
import com.talviza.shared.formprofile.data.remote.response.SubDistrictsResponse
import com.talviza.shared.formprofile.data.remote.response.SubmitProfileResponse
import io.ktor.client.call.body
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.get
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Where each kind of profile option is listed. */
enum class FormOptionPath(val path: String) {
    /**
     * Each value is one path segment added after options/. For example, PROFESSION requests
     * options/pekerjaan.
     */
    MARRIAGE_STATUS("status-pernikahan"),
    PROFESSION("pekerjaan"),
    RELIGION("agama"),
}

/**
 * Sent as the PUT body. Fields without a SerialName (rt and rw) keep their property name, and the
 * rest use the snake_case keys shown. Every value, ids included, is sent as a string.
 */
@Serializable
data class ProfileRequest(
    @SerialName("desa_id") val subDistrict: String,
    val rt: String,
    @SerialName("no_hp") val phoneNumber: String,
    @SerialName("pendidikan_id") val education: String,
    val rw: String,
    @SerialName("golongan_darah_id") val bloodType: String,
    @SerialName("nama_lengkap") val fullName: String,
    @SerialName("agama_id") val religion: String,
    @SerialName("kecamatan_id") val district: String,
    @SerialName("alamat") val address: String,
    @SerialName("nik") val idNumber: String,
    @SerialName("tempat_lahir") val birthPlace: String,
    @SerialName("pekerjaan_id") val profession: String,
    @SerialName("hubungan_keluarga_id") val familyRelation: String,
    @SerialName("no_kk") val famCardNumber: String,
    @SerialName("jenis_kelamin_id") val gender: String,
    @SerialName("tanggal_lahir") val birthDate: String,
    @SerialName("status_pernikahan_id") val marriageStatus: String,
)

/**
 * BASE_URL and API_VERSION override KtorService's properties. The Koin module fills them from Koin
 * properties.
 */
class FormProfileService(override val BASE_URL: String, override val API_VERSION: String) : KtorService() {
    suspend fun getProfile(token: String): ProfileResponse = client.get {
        endpoint("citizens/profile")
        bearerAuth(token)
    }.run {
        // Runs before body(), so the response status is handled before anything is decoded.
        checkOrThrowError(this)
        body()
    }

    suspend fun getFormOptions(token: String, path: FormOptionPath): ProfileInputOptionsResponse = client.get {
        // For example, RELIGION makes this options/agama.
        endpoint("options/${path.path}")
        bearerAuth(token)
    }.run {
        checkOrThrowError(this)
        body()
    }

    suspend fun getSubDistricts(token: String, districtId: String): SubDistrictsResponse = client.get {
        // districtId is placed directly in the path. For example, 12 gives
        // districts/12/sub-districts.
        endpoint("districts/$districtId/sub-districts")
        bearerAuth(token)
    }.run {
        checkOrThrowError(this)
        body()
    }

    suspend fun submitProfile(token: String, data: ProfileRequest): SubmitProfileResponse = client.put {
        endpoint("citizens/profile")
        bearerAuth(token)
        // The ProfileRequest is handed to the client as the body object. The same profile path
        // serves both reading (GET) and saving (PUT).
        setBody(data)
    }.run {
        checkOrThrowError(this)
        body()
    }
}
