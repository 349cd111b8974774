package com.talviza.feature.requirementdocs.common.data.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// isi dari response json
@Serializable
data class RequirementDocsItemResponse(
    val id: Int,
    @SerialName("berkas_persyaratan")
    val berkasPersyaratan: String,
    val required: Boolean
)
