/*
 * Serializable login request body that carries the credentials, a captcha token and a user type;
 * two fields use different JSON key names.
 */
package com.talviza.feature.auth.login.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class LoginRequest(
    val username: String,
    val password: String,

    @SerialName("g-recaptcha-response")
    val captcha: String,

    @SerialName("tipe_user")
    val userType: String,
)
