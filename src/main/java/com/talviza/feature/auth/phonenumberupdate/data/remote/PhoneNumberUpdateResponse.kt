/*
 * Maps the JSON reply of the phone number update endpoint. All fields are nullable with null
 * defaults, so absent keys still decode. Data holds the account details and token, and Errors
 * holds the per-field messages for the identity fields and the new number.
 */
package com.talviza.feature.auth.phonenumberupdate.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PhoneNumberUpdateResponse(
    val message: String? = null,
    val data: Data? = null,
    val errors: Errors? = null,
) {
    @Serializable
    data class Data(
        val username: String? = null,
        @SerialName("no_hp") val noHp: String? = null,
        val token: String? = null,
    )

    /** Field errors, keyed like the request's fields. */
    @Serializable
    data class Errors(
        val nik: String? = null,
        @SerialName("no_kk") val noKK: String? = null,
        val nip: String? = null,
        @SerialName("finger_id") val fingerId: String? = null,
        @SerialName("no_hp") val phoneNumber: String? = null,
    )
}
