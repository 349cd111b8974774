/*
 * Holds the deserialized signing reply, which carries only a message string.
 */
package com.talviza.feature.officertask.common.data.remote

import kotlinx.serialization.Serializable

@Serializable
data class SigningResponse(
    val message: String,
)
