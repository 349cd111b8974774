/*
 * Pages the officer's task letters from the server. OfficerTasksService issues the GET,
 * OfficerTasksRemoteDataSource wraps it in getResult, and OfficerTasksRepository hands that call
 * to a Pager through NumberedPagingSource. The search and filter arguments become query pairs once
 * per paging source, and the auth token is taken from AuthPreference each time a page is
 * requested.
 */
package com.talviza.feature.officertask.tasks.data

import androidx.paging.Pager
import androidx.paging.PagingConfig
import com.talviza.common.util.DispatcherProvider
import com.talviza.common.util.toStringFormat
import com.talviza.data.mechanism.NumberedPagingSource
import com.talviza.data.mechanism.getResult
import com.talviza.data.remote.base.KtorService
import com.talviza.data.remote.response.PageResponse
import com.talviza.feature.officertask.tasks.domain.IOfficerTasksRepository
import com.talviza.feature.officertask.tasks.domain.SubmittedLetter
import com.talviza.shared.auth.preference.AuthPreference
import io.ktor.client.call.body
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.get
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.datetime.LocalDateTime

class OfficerTasksService(baseUrl: String, apiVersion: String) : KtorService() {
    override val BASE_URL = baseUrl
    override val API_VERSION = apiVersion

    suspend fun getSubmittedLetters(token: String, page: Int, filters: List<Pair<String, String>>): PageResponse<SubmittedLetter> =
        client.get {
            // page always comes first, then the filters in their given order; page 3 with a search
            // of "abc" gives page=3 and search=abc.
            endpoint("submissions/tasks", listOf("page" to page.toString()) + filters)
            bearerAuth(token)
        }.run {
            checkOrThrowError(this)
            body()
        }
}

class OfficerTasksRemoteDataSource(private val service: OfficerTasksService) {
    suspend fun getSubmittedLetters(token: String, page: Int, filters: List<Pair<String, String>>) =
        getResult { service.getSubmittedLetters(token, page, filters) }
}

class OfficerTasksRepository(
    private val dispatcherProvider: DispatcherProvider,
    private val remoteDataSource: OfficerTasksRemoteDataSource,
    private val authPreference: AuthPreference,
) : IOfficerTasksRepository {

    override fun getSubmittedLetters(
        searchKeyword: String,
        startDate: LocalDateTime?,
        endDate: LocalDateTime?,
        letterTypeId: Int?,
        letterStatus: String?,
    ) = Pager(PagingConfig(pageSize = 10)) {
        // Built inside the factory, so every new paging source after an invalidation gets the same
        // filters. Blank keywords and null filters are left out: a keyword of " " with
        // letterTypeId 4 gives only letter_type_id=4.
        val filters = listOfNotNull(
            searchKeyword.takeIf { it.isNotBlank() }?.let { "search" to it },
            startDate?.let { "start_date" to toStringFormat(it) },
            endDate?.let { "end_date" to toStringFormat(it) },
            letterTypeId?.let { "letter_type_id" to it.toString() },
            letterStatus?.let { "letter_status" to it },
        )
        // first() takes the token current at the moment this lambda runs, rather than one value
        // read when the Pager is built.
        NumberedPagingSource { page -> remoteDataSource.getSubmittedLetters(authPreference.getToken().first(), page, filters) }
    }.flow.flowOn(dispatcherProvider.io)
}
