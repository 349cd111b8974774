/*
 * Holds the logout call's JSON body, whose message may be absent.
 */
package com.talviza.feature.settings.data

import kotlinx.serialization.Serializable

@Serializable
data class LogoutResponse(
    val message: String? = null
)
