/*
 * Deserializes a JSON response whose "data" array lists input options.
 */
package com.talviza.shared.formprofile.data.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProfileInputOptionsResponse(
    @SerialName("data")
    val options: List<Option>,
) {

    /**
     * Each element needs id, value and key, since none has a default.
     */
    @Serializable
    data class Option (
        val id: Int,
        val value: String,
        val key: String,
    )
}
