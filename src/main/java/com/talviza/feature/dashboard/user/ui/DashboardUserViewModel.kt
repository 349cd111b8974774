/*
 * Drives the user dashboard: the screen sends DashboardUserUiAction values to doAction, which
 * writes the date filter, news and dialog flag into one DashboardUserUiState flow and starts loads
 * through the two use cases. Dashboard data is fetched by getData, which reads the dates from the
 * current state, so the filter actions store them first. News is collected through launchCollect.
 * Only the dashboard load is kept as a Job, so a newer dashboard query replaces an older one.
 */
package com.talviza.feature.dashboard.user.ui

import androidx.lifecycle.viewModelScope
import com.talviza.common.util.toStringFormat
import com.talviza.core.ui.ui.BaseViewModel
import com.talviza.data.mechanism.Resource
import com.talviza.feature.dashboard.common.domain.model.DashboardChart
import com.talviza.feature.dashboard.common.domain.model.DashboardData
import com.talviza.feature.dashboard.common.domain.model.DashboardItem
import com.talviza.feature.dashboard.common.domain.model.NewsImage
import com.talviza.feature.dashboard.common.domain.model.Summaries
import com.talviza.feature.dashboard.user.domain.usecase.GetDashboardUserUseCase
import com.talviza.feature.dashboard.user.domain.usecase.GetNewsImagesUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime

sealed class DashboardUserUiAction {
    data object GetData : DashboardUserUiAction()
    data class SetFilter(val startDate: LocalDateTime?, val endDate: LocalDateTime?) : DashboardUserUiAction()
    data object ResetFilter : DashboardUserUiAction()
    data object LoadNews : DashboardUserUiAction()
    data object HideNewsDialog : DashboardUserUiAction()
    data class SetDummyState(val state: DashboardUserUiState) : DashboardUserUiAction()
}

/**
 * A null startDate or endDate means that side of the range is open; both resources start Idle
 * until a load emits.
 */
data class DashboardUserUiState(
    val resource: Resource<List<DashboardData>> = Resource.Idle(),
    val startDate: LocalDateTime? = null,
    val endDate: LocalDateTime? = null,
    val news: Resource<List<NewsImage>> = Resource.Idle(),
    val showNewsDialog: Boolean = false,
)

/** Sample state for the previews. */
val dashboardUiStateDummy = DashboardUserUiState(
    resource = Resource.Success(
        listOf(Summaries(DashboardChart.SUMMARY, listOf(DashboardItem("Surat Masuk", 5), DashboardItem("Diproses", 2))))
    ),
)

class DashboardUserViewModel(
    private val getDashboardUserUseCase: GetDashboardUserUseCase,
    private val getNewsImagesUseCase: GetNewsImagesUseCase,
) : BaseViewModel<DashboardUserUiState, DashboardUserUiAction>() {

    override val _state = MutableStateFlow(DashboardUserUiState())
    /**
     * The running dashboard collection, kept so that getData can cancel it before starting
     * another.
     */
    private var loading: Job? = null

    override fun doAction(action: DashboardUserUiAction) {
        when (action) {
            DashboardUserUiAction.GetData -> getData()
            is DashboardUserUiAction.SetFilter -> {
                // Written before getData because getData reads the dates back from state.value; in
                // the other order the previous range would be queried.
                _state.update { it.copy(startDate = action.startDate, endDate = action.endDate) }
                getData()
            }
            DashboardUserUiAction.ResetFilter -> {
                _state.update { it.copy(startDate = null, endDate = null) }
                getData()
            }
            // The announcements open once they have loaded with at least one image.
            DashboardUserUiAction.LoadNews -> getNewsImagesUseCase().launchCollect { news ->
                _state.update { it.copy(news = news, showNewsDialog = !news.data.isNullOrEmpty()) }
            }
            DashboardUserUiAction.HideNewsDialog -> _state.update { it.copy(showNewsDialog = false) }
            is DashboardUserUiAction.SetDummyState -> _state.value = action.state
        }
    }

    private fun getData() {
        val state = state.value
        // Cancelling first means a slow response for an older range never overwrites the result of
        // a newer one; every emission of the new flow, such as Loading and then Success, replaces
        // resource.
        loading?.cancel()
        loading = viewModelScope.launch {
            // Null dates are passed on as null; set dates go through toStringFormat before they
            // reach the use case.
            getDashboardUserUseCase(state.startDate?.let(::toStringFormat), state.endDate?.let(::toStringFormat))
                .collect { data -> _state.update { it.copy(resource = data) } }
        }
    }
}
