/*
 * Decodes a response whose data field holds a list of label-value string pairs.
 */
package com.talviza.feature.submissionhistory.common.data.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class LetterStatusesResponse(
    val data: List<LetterStatusResponse>,
) {
    /**
     * The nested class needs its own annotation to be serializable.
     */
    @Serializable
    data class LetterStatusResponse(
        val label: String,
        val value: String,
    )
}
