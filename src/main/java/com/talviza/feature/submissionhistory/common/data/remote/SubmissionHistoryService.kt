package com.talviza.feature.submissionhistory.common.data.remote

import com.talviza.data.remote.base.KtorService
import com.talviza.feature.submissionhistory.common.data.remote.response.LetterStatusesResponse
import com.talviza.feature.submissionhistory.common.data.remote.response.SubmissionHistoriesResponse
import io.ktor.client.call.body
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.get

class SubmissionHistoryService(baseUrl: String, baseRoute: String) : KtorService() {
    override val BASE_URL = baseUrl
    override val API_VERSION = baseRoute

    suspend fun getHistories(
        token: String?,
        page: Int,
        search: String?,
        startDate: String?,
        endDate: String?,
        letterType: String?,
        letterStatus: String?,
    ): SubmissionHistoriesResponse = client.get {
        endpoint(
            "submissions/histories",
            listOfNotNull(
                "page" to page.toString(),
                search?.let { "search" to it },
                startDate?.let { "start_date" to it },
                endDate?.let { "end_date" to it },
                letterType?.let { "letter_type" to it },
                letterStatus?.let { "letter_status" to it },
            ),
        )
        token?.let { bearerAuth(it) }
    }.run {
        checkOrThrowError(this)
        body()
    }

    suspend fun getLetterStatuses(token: String?): LetterStatusesResponse = client.get {
        endpoint("letter-statuses")
        token?.let { bearerAuth(it) }
    }.run {
        checkOrThrowError(this)
        body()
    }
}
