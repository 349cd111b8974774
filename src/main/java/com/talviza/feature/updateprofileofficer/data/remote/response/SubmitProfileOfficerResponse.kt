/*
 * Serializable submit result: a message plus optional field errors, null when absent.
 */
package com.talviza.feature.updateprofileofficer.data.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class SubmitProfileOfficerResponse(
    val message: String,
    val errors: ProfileOfficerFieldsErrorResponse? = null,
)
