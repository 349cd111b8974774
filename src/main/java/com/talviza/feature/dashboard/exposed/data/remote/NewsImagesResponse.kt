/*
 * Kotlinx.serialization models for a JSON response whose "data" array holds news image entries,
 * with snake_case keys mapped to Kotlin property names.
 */
package com.talviza.feature.dashboard.exposed.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NewsImagesResponse(
    val data: List<Item>
) {
    /**
     * Only updatedBy has a default, so decoding fails when any other field is absent.
     */
    @Serializable
    data class Item(
        val image: String,
        @SerialName("updated_at") val updatedAt: String,
        @SerialName("updated_by") val updatedBy: String? = null,
        @SerialName("created_at") val createdAt: String,
        val description: String,
        val active: Int,
        val id: Int,
        val title: String,
        @SerialName("created_by") val createdBy: String
    )
}
