package com.talviza.feature.submissionhistory.common.data

import androidx.paging.Pager
import androidx.paging.PagingConfig
import com.talviza.common.util.DispatcherProvider
import com.talviza.common.util.toStringFormat
import com.talviza.data.mechanism.NumberedPagingSource
import com.talviza.feature.submissionhistory.common.data.remote.SubmissionHistoryRemoteDataSource
import com.talviza.feature.submissionhistory.common.data.remote.response.LetterStatusesResponse
import com.talviza.feature.submissionhistory.common.domain.ISubmissionHistoryRepository
import com.talviza.shared.auth.mechanism.AuthorizedNetworkBoundResource
import com.talviza.shared.auth.preference.AuthPreference
import com.talviza.shared.form.domain.model.InputOptions
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.datetime.LocalDateTime

class SubmissionHistoryRepository(
    private val remoteDataSource: SubmissionHistoryRemoteDataSource,
    private val authPreference: AuthPreference,
    private val dispatcherProvider: DispatcherProvider,
) : ISubmissionHistoryRepository {

    override fun getHistories(
        filterStartDate: LocalDateTime?,
        filterEndDate: LocalDateTime?,
        filterLetterStatus: String?,
        filterLetterTypeId: Int?,
        searchKeyword: String,
    ) = Pager(PagingConfig(pageSize = 10)) {
        NumberedPagingSource { page ->
            remoteDataSource.getHistories(
                authPreference.getToken().first(),
                page,
                searchKeyword.takeIf { it.isNotBlank() },
                filterStartDate?.let(::toStringFormat),
                filterEndDate?.let(::toStringFormat),
                filterLetterTypeId?.toString(),
                filterLetterStatus,
            )
        }
    }.flow.flowOn(dispatcherProvider.io)

    override fun getLetterStatusOptions() = object : AuthorizedNetworkBoundResource<LetterStatusesResponse, InputOptions>(authPreference) {
        override suspend fun requestFromRemote() = remoteDataSource.getLetterStatuses(getToken())
        override fun loadResult(responseData: LetterStatusesResponse) =
            flowOf(InputOptions(responseData.data.map { InputOptions.Option(it.label, it.value) }))
    }.asFlow().flowOn(dispatcherProvider.io)
}
