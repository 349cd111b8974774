/*
 * Describes the body sent with a phone number update; each property is written under the JSON key
 * named in its SerialName.
 */
package com.talviza.feature.auth.phonenumberupdate.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PhoneNumberUpdateRequest(
    @SerialName("no_hp") val phoneNumber: String,
    @SerialName("nik") val nik: String? = null,
    @SerialName("no_kk") val noKK: String? = null,
    @SerialName("nip") val nip: String? = null,
    @SerialName("finger_id") val fingerId: String? = null,
)
