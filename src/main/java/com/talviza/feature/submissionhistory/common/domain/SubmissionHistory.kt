package com.talviza.feature.submissionhistory.common.domain

import androidx.navigation.NavType
import com.talviza.data.di.appJson
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A letter the officer has processed: signed, or rejected with the reason in [information]. */
@Serializable
data class SubmissionHistory(
    val id: String,
    val number: String,
    val title: String,
    /** The status code; "pengajuan_ditolak" is a rejected letter. */
    val status: String,
    val information: String? = null,
    @SerialName("submission_date") val submissionDate: String = "",
    @SerialName("requested_by") val requestedBy: String = "",
    @SerialName("file_url") val fileUrl: String? = null,
)

/** Carries a [SubmissionHistory] as a navigation argument, as JSON. */
val submissionHistoryType = object : NavType<SubmissionHistory>(isNullableAllowed = false) {
    override fun get(bundle: android.os.Bundle, key: String) = bundle.getString(key)?.let(::parseValue)
    override fun parseValue(value: String): SubmissionHistory = appJson.decodeFromString(SubmissionHistory.serializer(), value)
    override fun serializeAsValue(value: SubmissionHistory): String =
        android.net.Uri.encode(appJson.encodeToString(SubmissionHistory.serializer(), value))
    override fun put(bundle: android.os.Bundle, key: String, value: SubmissionHistory) =
        bundle.putString(key, appJson.encodeToString(SubmissionHistory.serializer(), value))
}

/** Sample history for the previews. */
fun getSubmissionHistoryDummies() = listOf(
    SubmissionHistory("1", "REQ-0001", "Surat Keterangan Usaha", "selesai", requestedBy = "Andi Wijaya"),
    SubmissionHistory("2", "REQ-0002", "Surat Keterangan Domisili", "pengajuan_ditolak", "Foto KTP tidak terbaca.", requestedBy = "Rina Lestari"),
)
