/*
 * Decoded bodies of the submission endpoints: the template for a new submission, a saved draft
 * with its values and document paths, and the message returned after sending.
 */
package com.talviza.feature.submission.form.data.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TemplateResponse(val data: Data) {
    /**
     * Both lists default to null rather than empty, so a missing key and an empty array decode
     * differently. The draft's Data below defaults to empty lists instead.
     */
    @Serializable
    data class Data(
        @SerialName("berkas_persyaratan_id") val berkasPersyaratanId: List<BerkasPersyaratan>? = null,
        @SerialName("variable_id") val variableId: List<Variable>? = null,
    )

    /** A required document; [maxSize] in MB, if limited. */
    @Serializable
    data class BerkasPersyaratan(
        val id: Int,
        @SerialName("berkas_persyaratan") val berkasPersyaratan: String,
        val required: Boolean,
        @SerialName("max_size") val maxSize: Double? = null,
    )

    /** A form variable; a default one is filled by the server. */
    @Serializable
    data class Variable(
        val id: Int,
        val variable: String,
        val required: Boolean,
        @SerialName("default") val jsonMemberDefault: Boolean = false,
    )
}

@Serializable
data class DraftSubmissionResponse(val data: Data) {
    @Serializable
    data class Data(
        @SerialName("berkas_persyaratan") val berkasPersyaratan: List<BerkasPersyaratan> = emptyList(),
        val formulir: List<Formulir> = emptyList(),
    )

    /** A document of the submission; [path] is where the server stores it, null if none yet. */
    @Serializable
    data class BerkasPersyaratan(
        val id: String,
        val label: String,
        val path: String? = null,
        val required: Boolean,
        @SerialName("max_size") val maxSize: Double? = null,
    )

    /**
     * value decodes as null when its key is missing or null.
     */
    @Serializable
    data class Formulir(
        val key: String,
        val label: String,
        val value: String? = null,
        val required: Boolean,
        @SerialName("default") val jsonMemberDefault: Boolean = false,
    )
}

/**
 * A body without a message still decodes, giving "".
 */
@Serializable
data class SubmitResponse(val message: String = "")
