/*
 * Drives the letter-type search screen. Actions edit a ReqDocUiState for display and a separate
 * query triple, and only the query decides what the pager loads. The category and level option
 * lists are loaded only when asked for, and each emission is copied into the state. A category
 * chosen in the picker stays pending in the state until Filter applies it to the query.
 */
package com.talviza.feature.requirementdocs.submission.ui

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.talviza.core.ui.ui.BaseViewModel
import com.talviza.data.mechanism.Resource
import com.talviza.feature.requirementdocs.common.domain.IReqDocsRepository
import com.talviza.feature.requirementdocs.common.domain.RequirementDoc
import com.talviza.feature.requirementdocs.submission.domain.usecase.GetLetterCategoryOptionsUseCase
import com.talviza.feature.requirementdocs.submission.domain.usecase.GetLetterLevelOptionsUseCase
import com.talviza.shared.form.domain.model.InputOptions
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update

sealed class ReqDocUiAction {
    data object LoadLetterLevel : ReqDocUiAction()
    data object LoadLetterCategory : ReqDocUiAction()
    data class Search(val keyword: String) : ReqDocUiAction()
    /** Picks the category to filter by; [Filter] applies it. */
    data class SetFilterLetterType(val letterCategoryId: String?) : ReqDocUiAction()
    data object Filter : ReqDocUiAction()
    data object ResetFilter : ReqDocUiAction()
    /**
     * Bumps the load counter, so the list reloads with its current search and category.
     */
    data object LoadData : ReqDocUiAction()
}

data class ReqDocUiState(
    val searchKeyword: String = "",
    val filterLetterCategoryId: Int? = null,
    /** How many filters are applied. */
    val filterActive: Int = 0,
    val letterCategoryOptions: Resource<InputOptions> = Resource.Idle(),
    val letterLevelOptions: Resource<InputOptions> = Resource.Idle(),
)

/** The letter types to apply for, searched by title and filtered by letter category. */
@OptIn(ExperimentalCoroutinesApi::class)
class ReqDocViewModel(
    private val repository: IReqDocsRepository,
    private val getLetterCategoryOptionsUseCase: GetLetterCategoryOptionsUseCase,
    private val getLetterLevelOptionsUseCase: GetLetterLevelOptionsUseCase,
) : BaseViewModel<ReqDocUiState, ReqDocUiAction>() {

    override val _state = MutableStateFlow(ReqDocUiState())

    /** What the list shows: the search and the applied category, and a count of explicit loads. */
    private val query = MutableStateFlow(Triple("", null as Int?, 0))

    /**
     * A blank search is sent as null; for example, "  " gives null. The level filter is always
     * null here, and the counter only forces a new emission.
     */
    val pagingFlow: Flow<PagingData<RequirementDoc>> = query
        .flatMapLatest { (search, category, _) -> repository.getRequirementDocs(null, category, search.ifBlank { null }) }
        .cachedIn(viewModelScope)

    override fun doAction(action: ReqDocUiAction) {
        when (action) {
            ReqDocUiAction.LoadLetterLevel -> getLetterLevelOptionsUseCase().launchCollect { options ->
                _state.update { it.copy(letterLevelOptions = options) }
            }
            ReqDocUiAction.LoadLetterCategory -> getLetterCategoryOptionsUseCase().launchCollect { options ->
                _state.update { it.copy(letterCategoryOptions = options) }
            }
            is ReqDocUiAction.Search -> {
                _state.update { it.copy(searchKeyword = action.keyword) }
                // Every keystroke's Search changes the query at once, and flatMapLatest cancels
                // the previous pager.
                query.update { it.copy(first = action.keyword) }
            }
            is ReqDocUiAction.SetFilterLetterType -> _state.update { it.copy(filterLetterCategoryId = action.letterCategoryId?.toIntOrNull()) }
            // SetFilterLetterType stores a category id it could not parse, such as "abc", as null,
            // so Filter then clears the filter just as ResetFilter does.
            ReqDocUiAction.Filter -> apply(state.value.filterLetterCategoryId)
            ReqDocUiAction.ResetFilter -> apply(null)
            // Example: ("ktp", 3, 0) becomes ("ktp", 3, 1), an unequal value that the StateFlow
            // emits, so the same filters load afresh.
            ReqDocUiAction.LoadData -> query.update { it.copy(third = it.third + 1) }
        }
    }

    private fun apply(letterCategoryId: Int?) {
        // The state and the query are written together, so the filter count and the loaded list
        // agree: 1 when a category applies, 0 after a reset.
        _state.update { it.copy(filterLetterCategoryId = letterCategoryId, filterActive = if (letterCategoryId == null) 0 else 1) }
        query.update { it.copy(second = letterCategoryId) }
    }
}
