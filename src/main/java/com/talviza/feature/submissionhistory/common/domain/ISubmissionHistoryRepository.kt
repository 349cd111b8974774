package com.talviza.feature.submissionhistory.common.domain

import androidx.paging.PagingData
import com.talviza.data.mechanism.Resource
import com.talviza.shared.form.domain.model.InputOptions
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDateTime

interface ISubmissionHistoryRepository {
    /**
     * Filters travel with each call; a null one is not applied. Histories come back as a paged
     * stream, and status options come wrapped in Resource.
     */
    fun getHistories(filterStartDate: LocalDateTime?, filterEndDate: LocalDateTime?, filterLetterStatus: String?, filterLetterTypeId: Int?, searchKeyword: String): Flow<PagingData<SubmissionHistory>>
    fun getLetterStatusOptions(): Flow<Resource<InputOptions>>
}
