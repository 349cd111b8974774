/*
 * Request bodies for sending a submission, new or updated, with the picked documents carried
 * inline as Base64 text.
 */
package com.talviza.feature.submission.form.data.remote.request

import com.talviza.shared.formprofile.data.remote.ProfileRequest
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A document picked on the device: the requirement it fulfils, its name and its bytes in Base64. */
@Serializable
data class SubmittedFile(val id: String, val name: String, val content: String)

/**
 * Sent by POST for a new submission. templateId is the letter-type id and is serialized as
 * jenis_layanan_id. formulir and files come from the repository's toValues and toFiles.
 */
@Serializable
data class SubmitSubmissionRequest(
    @SerialName("jenis_layanan_id") val templateId: Int,
    val profile: ProfileRequest,
    /** Each variable's value by its key. */
    val formulir: Map<String, String>,
    @SerialName("berkas_persyaratan") val files: List<SubmittedFile>,
)

/** Only the documents picked anew are sent; the server keeps the others. */
@Serializable
data class SubmitUpdateSubmissionRequest(
    val profile: ProfileRequest,
    val formulir: Map<String, String>,
    @SerialName("berkas_persyaratan") val files: List<SubmittedFile>,
)
