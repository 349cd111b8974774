/*
 * JSON shapes for reading a profile and for the field errors a profile update can return. Server
 * keys map to readable property names through SerialName. Every field except id defaults to null,
 * so a key the server leaves out decodes to null instead of failing. The error class uses the same
 * keys as the request, with at most one message per field.
 */
package com.talviza.feature.updateprofileofficer.data.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The profile sits under a top-level data key.
 */
@Serializable
data class ProfileOfficerResponse(val data: Data) {
    /**
     * opdId arrives as an Int, while the request sends it as a String. The repository converts it
     * with toString.
     */
    @Serializable
    data class Data(
        val id: Int,
        val nik: String? = null,
        val nip: String? = null,
        @SerialName("nama") val name: String? = null,
        @SerialName("no_hp") val phoneNumber: String? = null,
        @SerialName("email_dinas") val emailGov: String? = null,
        val email: String? = null,
        @SerialName("opd_id") val opdId: Int? = null,
        val pangkat: String? = null,
        @SerialName("status_pegawai") val employeeStatus: String? = null,
        @SerialName("finger_id") val fingerId: String? = null,
        @SerialName("nama_wilayah") val regionName: String? = null,
        @SerialName("tipe_wilayah") val regionType: String? = null,
        @SerialName("kecamatan") val district: String? = null,
        @SerialName("desa") val subDistrict: String? = null,
    )
}

/** Field errors of a profile update, keyed like the request's fields. */
@Serializable
data class ProfileOfficerFieldsErrorResponse(
    @SerialName("no_hp") val phoneNumber: String? = null,
    @SerialName("email_dinas") val emailGov: String? = null,
    val email: String? = null,
    @SerialName("opd_id") val opdId: String? = null,
    val pangkat: String? = null,
    @SerialName("status_pegawai") val employeeStatus: String? = null,
    @SerialName("finger_id") val fingerId: String? = null,
)
