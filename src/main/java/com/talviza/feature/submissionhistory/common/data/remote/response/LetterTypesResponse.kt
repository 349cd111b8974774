/*
 * Deserializes a response whose required "data" field holds the letter type list.
 */
package com.talviza.feature.submissionhistory.common.data.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class LetterTypesResponse(
    val data: List<LetterTypeResponse>
)
