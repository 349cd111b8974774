/*
 * Decodes a JSON object whose "data" array holds letter level entries.
 */
package com.talviza.feature.requirementdocs.common.data.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class LetterLevelsResponse(
    val data: List<LetterLevelResponse>
)
