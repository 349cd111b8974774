/*
 * Loads the full, unfiltered letter-type list on request. Each LoadData action changes a counter,
 * and the change starts a fresh pager.
 */
package com.talviza.feature.requirementdocs.simple.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.talviza.feature.requirementdocs.common.domain.IReqDocsRepository
import com.talviza.feature.requirementdocs.common.domain.RequirementDoc
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.update

sealed class SimpleReqDocUiAction {
    data object LoadData : SimpleReqDocUiAction()
}

/** Every letter type and its required documents, for guests; each LoadData loads them afresh. */
@OptIn(ExperimentalCoroutinesApi::class)
class SimpleReqDocViewModel(private val repository: IReqDocsRepository) : ViewModel() {
    /**
     * Null until the first LoadData, so filterNotNull holds the list back. A StateFlow skips equal
     * values, so a counter (1, 2, 3...) makes every request a new value.
     */
    private val loads = MutableStateFlow<Int?>(null)

    /**
     * flatMapLatest drops the previous pager when a new load arrives.
     */
    val pagingFlow: Flow<PagingData<RequirementDoc>> = loads.filterNotNull()
        .flatMapLatest { repository.getRequirementDocs(null, null, null) }
        .cachedIn(viewModelScope)

    fun doAction(action: SimpleReqDocUiAction) {
        when (action) {
            SimpleReqDocUiAction.LoadData -> loads.update { (it ?: 0) + 1 }
        }
    }
}
