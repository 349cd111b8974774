/*
 * Runs the officer task list. Search, filters and a reload counter in OfficerTasksUiState decide
 * which paged query pagingFlow runs, while selection, the NIK input and the signing result live in
 * the same state without starting a new query. The list reports the letters it shows through
 * AddDisplayedId, the paging map records the letters loaded, and select-all takes the letters
 * found in both. Signing and rejection act on the selected ids and clear the selection only after
 * a success.
 */
package com.talviza.feature.officertask.tasks.ui

import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import com.talviza.core.ui.ui.BaseViewModel
import com.talviza.data.mechanism.Resource
import com.talviza.feature.officertask.common.domain.RejectingUseCase
import com.talviza.feature.officertask.common.domain.SigningUseCase
import com.talviza.feature.officertask.tasks.domain.GetSubmittedLettersUseCase
import com.talviza.feature.officertask.tasks.domain.SubmittedLetter
import com.talviza.feature.updateprofileofficer.domain.FormProfileOfficerInputKey
import com.talviza.feature.updateprofileofficer.domain.GetProfileOfficerUseCase
import com.talviza.shared.form.domain.model.InputOptions
import com.talviza.shared.lettertype.domain.GetLetterTypeOptionsUseCase
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.datetime.LocalDateTime

sealed class OfficerTasksUiAction {
    data object LoadData : OfficerTasksUiAction()
    data object LoadLetterType : OfficerTasksUiAction()
    data class Search(val keyword: String) : OfficerTasksUiAction()
    data class SetFilter(val letterType: Int?, val startDate: LocalDateTime?, val endDate: LocalDateTime?) : OfficerTasksUiAction()
    data object ResetFilter : OfficerTasksUiAction()
    /** A letter the list shows, so that select-all can take it in. */
    data class AddDisplayedId(val id: String) : OfficerTasksUiAction()
    /** Selects the letter, or lets it go if it was selected; a selection turns on multi-select. */
    data class SelectId(val id: String) : OfficerTasksUiAction()
    data object SelectAll : OfficerTasksUiAction()
    data object DeselectAll : OfficerTasksUiAction()
    data class UpdateIdNumberInput(val idNumber: String) : OfficerTasksUiAction()
    data class Signing(val passphrase: String, val idNumber: String) : OfficerTasksUiAction()
    data class Rejecting(val reason: String) : OfficerTasksUiAction()
    data object ResetSigningResult : OfficerTasksUiAction()
}

data class OfficerTasksUiState(
    val searchKeyword: String = "",
    val filterStartDate: LocalDateTime? = null,
    val filterEndDate: LocalDateTime? = null,
    val filterLetterTypeId: Int? = null,
    val filterLetterStatus: String? = null,
    val letterTypeOptions: Resource<InputOptions> = Resource.Idle(),
    val displayedIds: Set<String> = emptySet(),
    val selectedIds: Set<String> = emptySet(),
    val isSelectAllActive: Boolean = false,
    /** The signer's NIK, filled in from the profile. */
    val idNumberInput: String = "",
    val signingResult: Resource<String> = Resource.Idle(),
    /** Counts the explicit reloads, so that each one pages the list afresh. */
    val reloads: Int = 0,
) {
    /**
     * Derived rather than stored: selecting the first letter turns multi-select on, and letting
     * the last one go turns it off.
     */
    val selectMultipleActive: Boolean get() = selectedIds.isNotEmpty()
    /** How many filters are applied. */
    val filterActive: Int get() = listOf(filterStartDate, filterEndDate, filterLetterTypeId, filterLetterStatus).count { it != null }
}

@OptIn(ExperimentalCoroutinesApi::class)
class OfficerTasksViewModel(
    private val getSubmittedLettersUseCase: GetSubmittedLettersUseCase,
    private val getLetterTypeOptionsUseCase: GetLetterTypeOptionsUseCase,
    private val signingUseCase: SigningUseCase,
    private val rejectingUseCase: RejectingUseCase,
    getProfileOfficerUseCase: GetProfileOfficerUseCase,
) : BaseViewModel<OfficerTasksUiState, OfficerTasksUiAction>() {

    override val _state = MutableStateFlow(OfficerTasksUiState())

    /** The letters that the list's current paging holds: select-all takes only these of the ids shown. */
    private var loadedIds = emptySet<String>()

    /**
     * Only the query fields and reloads form the key, so selection, NIK or result updates never
     * restart paging. flatMapLatest drops the previous query's pager. Each new PagingData clears
     * loadedIds, and the map adds each letter's id as its page is loaded, so loadedIds covers the
     * current generation only. cachedIn keeps the pages in viewModelScope, so a new collector does
     * not start paging from the beginning.
     */
    val pagingFlow: Flow<PagingData<SubmittedLetter>> = _state
        .distinctUntilChangedBy { listOf(it.searchKeyword, it.filterStartDate, it.filterEndDate, it.filterLetterTypeId, it.filterLetterStatus, it.reloads) }
        .flatMapLatest { state ->
            getSubmittedLettersUseCase(state.searchKeyword, state.filterStartDate, state.filterEndDate, state.filterLetterTypeId, state.filterLetterStatus)
        }
        .map { data -> loadedIds = emptySet(); data.map { letter -> letter.also { loadedIds += it.id } } }
        .cachedIn(viewModelScope)

    /**
     * Each profile emission that holds a NIK overwrites idNumberInput, even if the user has typed
     * over it.
     */
    init {
        getProfileOfficerUseCase().launchCollect { profile ->
            profile.data?.values?.get(FormProfileOfficerInputKey.NIK)?.let { nik -> _state.update { it.copy(idNumberInput = nik) } }
        }
    }

    override fun doAction(action: OfficerTasksUiAction) {
        when (action) {
            // A bump is the only way to query again with unchanged filters, since the distinct
            // check drops a key equal to the last one.
            OfficerTasksUiAction.LoadData -> _state.update { it.copy(reloads = it.reloads + 1) }
            OfficerTasksUiAction.LoadLetterType -> getLetterTypeOptionsUseCase().launchCollect { options ->
                _state.update { it.copy(letterTypeOptions = options) }
            }
            is OfficerTasksUiAction.Search -> _state.update { it.copy(searchKeyword = action.keyword) }
            is OfficerTasksUiAction.SetFilter -> _state.update {
                // All three are replaced, so a null argument clears that filter, while
                // filterLetterStatus keeps its value.
                it.copy(filterLetterTypeId = action.letterType, filterStartDate = action.startDate, filterEndDate = action.endDate)
            }
            // Clears all four filter fields, so filterActive drops to 0 and pagingFlow queries
            // with the search keyword alone.
            OfficerTasksUiAction.ResetFilter -> _state.update {
                it.copy(filterLetterTypeId = null, filterLetterStatus = null, filterStartDate = null, filterEndDate = null)
            }
            is OfficerTasksUiAction.AddDisplayedId -> _state.update { it.copy(displayedIds = it.displayedIds + action.id) }
            is OfficerTasksUiAction.SelectId -> _state.update {
                // isSelectAllActive stays on only when it was on and this call adds an id. With
                // select-all on and {2,3} selected, SelectId("3") leaves {2} and turns it off,
                // while SelectId("5") gives {2,3,5} and keeps it on.
                val selected = if (action.id in it.selectedIds) it.selectedIds - action.id else it.selectedIds + action.id
                it.copy(selectedIds = selected, isSelectAllActive = it.isSelectAllActive && action.id !in it.selectedIds)
            }
            // displayedIds only grows, even across searches and filters, so it is narrowed to what
            // the current paging loaded: displayed {1,2,3} with loaded {2,3,4} selects {2,3}.
            OfficerTasksUiAction.SelectAll -> _state.update { it.copy(isSelectAllActive = true, selectedIds = it.displayedIds intersect loadedIds) }
            OfficerTasksUiAction.DeselectAll -> _state.update { it.copy(isSelectAllActive = false, selectedIds = emptySet()) }
            is OfficerTasksUiAction.UpdateIdNumberInput -> _state.update { it.copy(idNumberInput = action.idNumber) }
            is OfficerTasksUiAction.Signing -> process(signingUseCase(selectedIds(), action.passphrase, action.idNumber))
            is OfficerTasksUiAction.Rejecting -> process(rejectingUseCase(selectedIds(), action.reason))
            OfficerTasksUiAction.ResetSigningResult -> _state.update { it.copy(signingResult = Resource.Idle()) }
        }
    }

    /**
     * Read at call time, and each id goes through toInt, which throws NumberFormatException for an
     * id that is not a number.
     */
    private fun selectedIds() = state.value.selectedIds.map { it.toInt() }

    /** A signing or rejection of the selection; once done, the selection is let go. */
    private fun process(result: Flow<Resource<String>>) = result.launchCollect { signing ->
        _state.update {
            // Only Success clears the selection; Loading and Error keep it, so after an error the
            // same letters can be sent again.
            if (signing is Resource.Success) it.copy(signingResult = signing, selectedIds = emptySet(), isSelectAllActive = false)
            else it.copy(signingResult = signing)
        }
    }
}

/** A sample letter for the previews. */
val testSubmittedLetter = SubmittedLetter(
    id = "1",
    title = "Surat Keterangan Usaha",
    number = "REQ-0001",
    submissionDate = "2026-12-01",
    requestedBy = "Andi Wijaya",
    status = "Menunggu TTE",
    fileUrl = "http://127.0.0.1/files/1.pdf",
)
