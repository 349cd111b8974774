/*
 * Maps the dashboard endpoint's JSON. The top-level data key is required, but each list inside it
 * defaults to empty, so a missing section gives an empty chart instead of a decode failure. Item
 * and Ratio fields are all required.
 */
package com.talviza.feature.dashboard.common.data.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DashboardResponse(val data: Data) {
    @Serializable
    data class Data(
        val summary: List<Item> = emptyList(),
        @SerialName("by_type") val byType: List<Item> = emptyList(),
        @SerialName("by_status") val byStatus: List<Item> = emptyList(),
        @SerialName("service_ratio") val serviceRatio: List<Ratio> = emptyList(),
    )

    @Serializable
    data class Item(val label: String, val value: Int)

    /** Letters that came in and that went out in one period. */
    @Serializable
    data class Ratio(val label: String, val incoming: Int, val outgoing: Int)
}
