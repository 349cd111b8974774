package com.talviza.feature.submissionhistory.common.domain.usecase

import com.talviza.feature.submissionhistory.common.domain.ISubmissionHistoryRepository
import kotlinx.datetime.LocalDateTime
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GetSubmissionHistoriesUseCase : KoinComponent {
    private val repository: ISubmissionHistoryRepository by inject()

    operator fun invoke(
        startDate: LocalDateTime?,
        endDate: LocalDateTime?,
        letterStatus: String?,
        letterTypeId: Int?,
        searchKeyword: String,
    ) = repository.getHistories(startDate, endDate, letterStatus, letterTypeId, searchKeyword)
}

class GetLetterStatusOptionsUseCase : KoinComponent {
    private val repository: ISubmissionHistoryRepository by inject()

    operator fun invoke() = repository.getLetterStatusOptions()
}
