package com.talviza.feature.requirementdocs.common.data.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One page of letter types; [nextPageUrl] is null on the last page. */
@Serializable
data class RequirementDocDataResponse(
    @SerialName("current_page") val currentPage: Int = 1,
    val data: List<RequirementDocResponse> = emptyList(),
    @SerialName("next_page_url") val nextPageUrl: String? = null,
    @SerialName("prev_page_url") val prevPageUrl: String? = null,
    val links: List<LinksItem> = emptyList(),
    val total: Int = 0,
)

/** A letter type and the documents it requires. */
@Serializable
data class RequirementDocResponse(
    val id: Int,
    @SerialName("nama_layanan") val title: String,
    @SerialName("jenis_surat") val letterType: String,
    @SerialName("level_surat") val letterLevel: String,
    @SerialName("berkas_persyaratan") val requirementDocs: List<RequirementDocsItemResponse> = emptyList(),
)
