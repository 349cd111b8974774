/*
 * Decodes one letter category from JSON via kotlinx.serialization into a numeric id and name.
 */
package com.talviza.feature.requirementdocs.common.data.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so decoding fails if either JSON key is absent.
 */
@Serializable
data class LetterCategoryResponse(
    @SerialName("kategori_surat_id")
    val kategoriSuratId: Int,
    @SerialName("kategori_surat")
    val kategoriSurat: String
)
