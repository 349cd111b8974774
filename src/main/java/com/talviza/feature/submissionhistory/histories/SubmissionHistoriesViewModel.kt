/*
 * Runs a paged, searchable list of submission histories that can be filtered by date range, letter
 * type and letter status. Every action goes through doAction and only rewrites the single state
 * flow. pagingFlow watches that state and starts a fresh paging stream whenever a field that
 * shapes the query changes. The letter type and status options load on their own and are kept in
 * the state for the filter controls. Because the paging result is cached in viewModelScope,
 * collectors share one stream instead of each paging the server again.
 */
package com.talviza.feature.submissionhistory.histories

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.talviza.core.ui.ui.BaseViewModel
import com.talviza.data.mechanism.Resource
import com.talviza.feature.submissionhistory.common.domain.SubmissionHistory
import com.talviza.feature.submissionhistory.common.domain.usecase.GetLetterStatusOptionsUseCase
import com.talviza.feature.submissionhistory.common.domain.usecase.GetSubmissionHistoriesUseCase
import com.talviza.shared.form.domain.model.InputOptions
import com.talviza.shared.lettertype.domain.GetLetterTypeOptionsUseCase
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.update
import kotlinx.datetime.LocalDateTime

/**
 * Each action only changes the state; any refetch comes from pagingFlow reacting to that change,
 * never from doAction calling the use case itself.
 */
sealed class HistoryListUiAction {
    data object LoadData : HistoryListUiAction()
    data object LoadLetterStatus : HistoryListUiAction()
    data object LoadLetterType : HistoryListUiAction()
    data class Search(val keyword: String) : HistoryListUiAction()
    /**
     * All four filters are replaced together, so a field passed as null turns that filter off even
     * if it was set before.
     */
    data class SetFilter(
        val letterTypeId: Int?,
        val letterStatus: String?,
        val startDate: LocalDateTime?,
        val endDate: LocalDateTime?,
    ) : HistoryListUiAction()
    /**
     * Clears the four filters but keeps searchKeyword.
     */
    data object ResetFilter : HistoryListUiAction()
    /** Lists again with the filters as they stand. */
    data object SearchByCurrentFilters : HistoryListUiAction()
    /** Shows [histories] in place of the server's, for the previews. */
    data class SetDummyPagingData(val histories: List<SubmissionHistory>) : HistoryListUiAction()
}

/**
 * filterActive counts only the four filter fields, never the keyword. With a start date and a
 * letter status set and a keyword typed, it is 2.
 */
data class HistoryListUiState(
    val searchKeyword: String = "",
    val filterStartDate: LocalDateTime? = null,
    val filterEndDate: LocalDateTime? = null,
    val filterLetterTypeId: Int? = null,
    val filterLetterStatus: String? = null,
    val letterTypeOptions: Resource<InputOptions> = Resource.Idle(),
    val letterStatusOptions: Resource<InputOptions> = Resource.Idle(),
    val dummies: List<SubmissionHistory>? = null,
    /** Counts the explicit reloads, so that each one pages the list afresh. */
    val reloads: Int = 0,
) {
    /** How many filters are applied. */
    val filterActive: Int get() = listOf(filterStartDate, filterEndDate, filterLetterTypeId, filterLetterStatus).count { it != null }
}

@OptIn(ExperimentalCoroutinesApi::class)
class SubmissionHistoriesViewModel(
    private val getSubmissionHistoriesUseCase: GetSubmissionHistoriesUseCase,
    private val getLetterTypeOptionsUseCase: GetLetterTypeOptionsUseCase,
    private val getLetterStatusOptionsUseCase: GetLetterStatusOptionsUseCase,
) : BaseViewModel<HistoryListUiState, HistoryListUiAction>() {

    /**
     * Starts with no keyword, no filters, options Idle, no dummies and reloads at 0.
     */
    override val _state = MutableStateFlow(HistoryListUiState())

    /**
     * flatMapLatest cancels the running paging stream as soon as a new key arrives, so results for
     * an old keyword never reach the list. When dummies is non-null it is paged as one fixed list
     * and the use case is not called.
     */
    val pagingFlow: Flow<PagingData<SubmissionHistory>> = _state
        .distinctUntilChangedBy {
            // The key holds every field the query reads, plus dummies and reloads. Option loading
            // changes other fields only, so it never restarts paging. Two states whose keys are
            // equal as lists count as the same query.
            listOf(it.searchKeyword, it.filterStartDate, it.filterEndDate, it.filterLetterTypeId, it.filterLetterStatus, it.dummies, it.reloads)
        }
        .flatMapLatest { state ->
            state.dummies?.let { flowOf(PagingData.from(it)) }
                ?: getSubmissionHistoriesUseCase(state.filterStartDate, state.filterEndDate, state.filterLetterStatus, state.filterLetterTypeId, state.searchKeyword)
        }
        .cachedIn(viewModelScope)

    /**
     * Actions change only the state; none of them touches pagingFlow directly.
     */
    override fun doAction(action: HistoryListUiAction) {
        when (action) {
            // An identical key would be swallowed by distinctUntilChangedBy. Bumping reloads (0 to
            // 1, say) changes the key, so the same filters page again from the start.
            HistoryListUiAction.LoadData, HistoryListUiAction.SearchByCurrentFilters -> _state.update { it.copy(reloads = it.reloads + 1) }
            // Each Resource the use case emits replaces letterStatusOptions as it arrives.
            HistoryListUiAction.LoadLetterStatus -> getLetterStatusOptionsUseCase().launchCollect { options ->
                _state.update { it.copy(letterStatusOptions = options) }
            }
            // Same pattern as the status options, for letterTypeOptions.
            HistoryListUiAction.LoadLetterType -> getLetterTypeOptionsUseCase().launchCollect { options ->
                _state.update { it.copy(letterTypeOptions = options) }
            }
            is HistoryListUiAction.Search -> _state.update { it.copy(searchKeyword = action.keyword) }
            is HistoryListUiAction.SetFilter -> _state.update {
                // Every change here alters the paging key, so applying a filter reloads the list.
                it.copy(
                    filterLetterTypeId = action.letterTypeId,
                    filterLetterStatus = action.letterStatus,
                    filterStartDate = action.startDate,
                    filterEndDate = action.endDate,
                )
            }
            // If all four were already null the key is unchanged and no reload happens.
            HistoryListUiAction.ResetFilter -> _state.update {
                it.copy(filterLetterTypeId = null, filterLetterStatus = null, filterStartDate = null, filterEndDate = null)
            }
            is HistoryListUiAction.SetDummyPagingData -> _state.update { it.copy(dummies = action.histories) }
        }
    }
}
