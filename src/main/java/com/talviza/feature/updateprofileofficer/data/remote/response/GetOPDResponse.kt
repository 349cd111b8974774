/*
 * Decodes a JSON body whose data array holds entries, each with an integer id and a nama_wilayah
 * string.
 */
package com.talviza.feature.updateprofileofficer.data.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetOPDResponse(
    val data: List<GetOPDResponse>
) {
    /**
     * Shares the outer class's name, yet the data list above resolves to this nested entry type.
     */
    @Serializable
    data class GetOPDResponse(
        val id: Int,
        @SerialName("nama_wilayah")
        val namaWilayah: String,
    )
}
