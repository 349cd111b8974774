/*
 * Defines the letter that the task list shows, how it travels as a navigation argument, and the
 * use case that reads the paged list. SubmittedLetter decodes from the server's JSON, with
 * defaults for absent fields. submittedLetterType turns it to and from JSON text with appJson.
 * GetSubmittedLettersUseCase passes its arguments straight to the IOfficerTasksRepository that
 * Koin supplies.
 */
package com.talviza.feature.officertask.tasks.domain

import androidx.navigation.NavType
import androidx.paging.PagingData
import com.talviza.data.di.appJson
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Both fields are required, so when senderData is present without an id or a name, the whole
 * letter fails to decode.
 */
@Serializable
data class UserData(val id: String, val name: String)

/** A letter waiting for the officer's signature. */
@Serializable
data class SubmittedLetter(
    val id: String,
    val title: String,
    val number: String = "",
    @SerialName("submission_date") val submissionDate: String = "",
    @SerialName("requested_by") val requestedBy: String = "",
    val status: String = "",
    @SerialName("file_url") val fileUrl: String? = null,
    val senderData: UserData? = null,
    val date: String = "",
    val type: String = "",
)

/** Carries a [SubmittedLetter] as a navigation argument, as JSON. */
val submittedLetterType = object : NavType<SubmittedLetter>(isNullableAllowed = false) {
    /**
     * A missing key yields null instead of throwing; a present one is parsed as the JSON that put
     * stored.
     */
    override fun get(bundle: android.os.Bundle, key: String) = bundle.getString(key)?.let(::parseValue)
    override fun parseValue(value: String): SubmittedLetter = appJson.decodeFromString(SubmittedLetter.serializer(), value)
    /**
     * The JSON is URI-encoded here because it goes into a route string, whereas put stores it in
     * the bundle unencoded.
     */
    override fun serializeAsValue(value: SubmittedLetter): String = android.net.Uri.encode(appJson.encodeToString(SubmittedLetter.serializer(), value))
    override fun put(bundle: android.os.Bundle, key: String, value: SubmittedLetter) =
        bundle.putString(key, appJson.encodeToString(SubmittedLetter.serializer(), value))
}

interface IOfficerTasksRepository {
    /** The letters waiting for this officer, narrowed by the search and the filters. */
    fun getSubmittedLetters(
        searchKeyword: String,
        startDate: LocalDateTime?,
        endDate: LocalDateTime?,
        letterTypeId: Int?,
        letterStatus: String?,
    ): Flow<PagingData<SubmittedLetter>>
}

class GetSubmittedLettersUseCase : KoinComponent {
    /**
     * by inject resolves the repository from Koin on first use, so Koin must be started before
     * invoke is called.
     */
    private val repository: IOfficerTasksRepository by inject()

    operator fun invoke(
        searchKeyword: String,
        startDate: LocalDateTime?,
        endDate: LocalDateTime?,
        letterTypeId: Int?,
        letterStatus: String?,
    ) = repository.getSubmittedLetters(searchKeyword, startDate, endDate, letterTypeId, letterStatus)
}
