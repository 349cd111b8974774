package com.talviza.feature.requirementdocs.common.data.remote.response

import kotlinx.serialization.Serializable

// data class yang berisi value/isi
@Serializable
data class RequirementDocsResponse(
    val data: RequirementDocDataResponse,
)
