/*
 * Forwards submission-history searches and letter-status lookups to SubmissionHistoryService,
 * running each service call inside getResult so callers receive a Result rather than the raw
 * response.
 */
package com.talviza.feature.submissionhistory.common.data.remote

import com.talviza.data.mechanism.getResult
import com.talviza.feature.submissionhistory.common.data.remote.response.LetterStatusesResponse
import com.talviza.feature.submissionhistory.common.data.remote.response.SubmissionHistoriesResponse

class SubmissionHistoryRemoteDataSource(
    private val service: SubmissionHistoryService
) {

    /**
     * Every filter goes to the service unchanged by name, and nullable filters are forwarded as
     * null.
     */
    suspend fun getHistories(
        token: String?,
        page: Int,
        search: String?,
        startDate: String?,
        endDate: String?,
        letterType: String?,
        letterStatus: String?,
    ): Result<SubmissionHistoriesResponse> = getResult {
        service.getHistories(
            token = token,
            page = page,
            search = search,
            startDate = startDate,
            endDate = endDate,
            letterType = letterType,
            letterStatus = letterStatus,
        )
    }

    /**
     * The nullable token is passed straight through to the service.
     */
    suspend fun getLetterStatuses(
        token: String?
    ): Result<LetterStatusesResponse> = getResult {
        service.getLetterStatuses(token = token)
    }

}
