/*
 * Decodes a JSON object whose "data" array holds letter category entries.
 */
package com.talviza.feature.requirementdocs.common.data.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class LetterCategoriesResponse(
    val data: List<LetterCategoryResponse>
)
