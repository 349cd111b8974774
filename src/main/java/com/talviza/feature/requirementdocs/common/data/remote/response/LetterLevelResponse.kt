/*
 * Holds one decoded letter level; JSON key "level_surat" fills levelSurat, and a missing key fails
 * decoding.
 */
package com.talviza.feature.requirementdocs.common.data.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LetterLevelResponse(
    val level: String,
    @SerialName("level_surat") val levelSurat: String
)
