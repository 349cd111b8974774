/*
 * Describes the JSON bodies that the profile endpoints return, for kotlinx.serialization: the
 * profile, its field-error map, the submit result and the sub-district list. Property names map to
 * snake_case keys through SerialName. Nearly every field has a default, so a missing key decodes
 * to null or 0. Only the profile's id, each top-level data value and the sub-district fields must
 * be present.
 */
package com.talviza.shared.formprofile.data.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * errors defaults to null, so a profile body with no errors key still decodes.
 */
@Serializable
data class ProfileResponse(val data: Data, val errors: ProfileFieldsErrorResponse? = null) {
    /**
     * Id types differ by field. desa_id, golongan_darah_id and kecamatan_id decode as Int.
     * agama_id and the other _id fields decode as String. active and user_id default to 0 when
     * missing.
     */
    @Serializable
    data class Data(
        val id: Int,
        val active: Int = 0,
        @SerialName("user_id") val userId: Int = 0,
        @SerialName("desa_id") val desaId: Int? = null,
        val rt: String? = null,
        @SerialName("no_hp") val noHp: String? = null,
        val rw: String? = null,
        @SerialName("golongan_darah_id") val golonganDarahId: Int? = null,
        @SerialName("nama_lengkap") val namaLengkap: String? = null,
        @SerialName("agama_id") val agamaId: String? = null,
        val bujur: String? = null,
        val nik: String? = null,
        @SerialName("tempat_lahir") val tempatLahir: String? = null,
        @SerialName("hubungan_keluarga_id") val hubunganKeluargaId: String? = null,
        @SerialName("no_kk") val noKk: String? = null,
        @SerialName("jenis_kelamin_id") val jenisKelaminId: String? = null,
        @SerialName("tanggal_lahir") val tanggalLahir: String? = null,
        @SerialName("pendidikan_id") val pendidikanId: String? = null,
        val lintang: String? = null,
        @SerialName("kecamatan_id") val kecamatanId: Int? = null,
        val alamat: String? = null,
        @SerialName("pekerjaan_id") val pekerjaanId: String? = null,
        @SerialName("status_pernikahan_id") val statusPernikahanId: String? = null,
    )
}

/** Field errors of a profile, keyed like the request's fields. */
@Serializable
data class ProfileFieldsErrorResponse(
    @SerialName("desa_id") val desaId: String? = null,
    val rt: String? = null,
    @SerialName("no_hp") val noHp: String? = null,
    val rw: String? = null,
    @SerialName("golongan_darah_id") val golonganDarah: String? = null,
    @SerialName("agama_id") val agama: String? = null,
    val bujur: String? = null,
    val nik: String? = null,
    @SerialName("tempat_lahir") val tempatLahir: String? = null,
    @SerialName("hubungan_keluarga_id") val statusHubkel: String? = null,
    @SerialName("jenis_kelamin_id") val jenisKelamin: String? = null,
    @SerialName("pendidikan_id") val pendidikan: String? = null,
    val lintang: String? = null,
    @SerialName("kecamatan_id") val kecamatanId: String? = null,
    val alamat: String? = null,
    @SerialName("pekerjaan_id") val pekerjaan: String? = null,
    @SerialName("status_pernikahan_id") val statusPernikahan: String? = null,
)

/**
 * Both fields are optional, so an empty JSON object decodes. errors uses the same keys as the
 * request body.
 */
@Serializable
data class SubmitProfileResponse(val message: String? = null, val errors: ProfileFieldsErrorResponse? = null)

/**
 * data has no default. Each entry later becomes one dropdown option, with name as the label and
 * the id as the value.
 */
@Serializable
data class SubDistrictsResponse(val data: List<SubDistrict>) {
    @Serializable
    data class SubDistrict(val id: Int, val name: String)
}
