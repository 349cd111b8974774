/*
 * Holds the signing request body; kotlinx serialization writes ids and idNumber under the keys
 * named by SerialName, not their property names.
 */
package com.talviza.feature.officertask.common.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SigningRequest(
    @SerialName("id") val ids: String,
    val passphrase: String,
    @SerialName("tte_nik") val idNumber: String,
)
