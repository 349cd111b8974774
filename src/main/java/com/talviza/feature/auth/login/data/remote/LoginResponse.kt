/*
 * Maps the login endpoint's JSON reply. Every field is nullable with a null default, so a reply
 * that leaves out any key still decodes. Data carries the account details and token, and Errors
 * the per-field messages.
 */
package com.talviza.feature.auth.login.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LoginResponse(
    val message: String? = null,
    val data: Data? = null,
    val errors: Errors? = null,
) {
    @Serializable
    data class Data(
        val username: String? = null,
        @SerialName("no_hp") val phoneNumber: String? = null,
        val token: String? = null,
        @SerialName("complete_profile") val completeProfile: Boolean? = null,
    )

    /** Field errors, keyed like the request's fields. */
    @Serializable
    data class Errors(
        val username: String? = null,
        val password: String? = null,
        @SerialName("g-recaptcha-response") val captcha: String? = null,
    )
}
