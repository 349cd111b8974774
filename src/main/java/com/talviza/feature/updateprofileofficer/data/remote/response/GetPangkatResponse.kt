/*
 * Deserializes a JSON response whose data array holds pangkat entries.
 */
package com.talviza.feature.updateprofileofficer.data.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetPangkatResponse(
    val data: List<GetPangkatResponse>
) {
    /**
     * Same name as the outer class; inside it, data's element type resolves to this nested class.
     */
    @Serializable
    data class GetPangkatResponse(
        val id: Int,
        val key: String,
        @SerialName("value")
        val pangkat: String
    )
}
