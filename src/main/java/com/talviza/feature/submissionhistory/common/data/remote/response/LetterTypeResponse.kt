package com.talviza.feature.submissionhistory.common.data.remote.response

import kotlinx.serialization.Serializable

@Serializable
data class LetterTypeResponse(val id: Int, val name: String)
