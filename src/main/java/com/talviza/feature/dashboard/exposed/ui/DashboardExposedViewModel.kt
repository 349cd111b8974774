/*
 * Holds the public dashboard's screen state and turns UI actions into updates and loads. Filter
 * actions write the filter into the state and then call getData, which reads that state back and
 * collects the dashboard use case's flow into data. Districts and news are collected into their
 * own fields. Only the latest dashboard load keeps running.
 */
package com.talviza.feature.dashboard.exposed.ui

import androidx.lifecycle.viewModelScope
import com.talviza.common.util.toStringFormat
import com.talviza.core.ui.ui.BaseViewModel
import com.talviza.data.mechanism.Resource
import com.talviza.feature.dashboard.common.domain.model.DashboardData
import com.talviza.feature.dashboard.common.domain.model.NewsImage
import com.talviza.feature.dashboard.exposed.domain.usecase.GetDashboardExposedUseCase
import com.talviza.feature.dashboard.exposed.domain.usecase.GetNewsImagesUseCase
import com.talviza.shared.district.domain.usecase.GetDistrictsUseCase
import com.talviza.shared.form.domain.model.InputOptions
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime

sealed class DashboardExposedUiAction {
    /**
     * Only districtId has a default, so callers must still pass both dates, even when they are
     * null.
     */
    data class SetFilter(
        val districtId: String? = null,
        val startDate: LocalDateTime?,
        val endDate: LocalDateTime?,
    ) : DashboardExposedUiAction()
    data object ResetFilter : DashboardExposedUiAction()
    data object GetData : DashboardExposedUiAction()
    data object LoadDistricts : DashboardExposedUiAction()
    data object LoadNews : DashboardExposedUiAction()
    data object ShowNewsDialog : DashboardExposedUiAction()
    data object HideNewsDialog : DashboardExposedUiAction()
    data class ShowAppIntro(val show: Boolean = true) : DashboardExposedUiAction()
}

data class DashboardExposedUiState(
    val data: Resource<List<DashboardData>>,
    val districtId: String? = null,
    val startDate: LocalDateTime? = null,
    val endDate: LocalDateTime? = null,
    val districtOptions: Resource<InputOptions> = Resource.Idle(),
    val news: Resource<List<NewsImage>> = Resource.Idle(),
    /** Null until the news have been looked at, then whether their dialog is open. */
    val showNewsDialog: Boolean? = null,
    val showAppIntro: Boolean = false,
)

class DashboardExposedViewModel(
    private val getDashboardExposedUseCase: GetDashboardExposedUseCase,
    private val getDistrictsUseCase: GetDistrictsUseCase,
    private val getNewsImagesUseCase: GetNewsImagesUseCase,
) : BaseViewModel<DashboardExposedUiState, DashboardExposedUiAction>() {

    /**
     * Starts with data Idle and no filter, so nothing loads until an action asks for it.
     */
    override val _state = MutableStateFlow(DashboardExposedUiState(data = Resource.Idle()))
    /**
     * Holds the running dashboard load; it is null before the first getData and is kept so that a
     * new load can cancel it.
     */
    private var loading: Job? = null

    override fun doAction(action: DashboardExposedUiAction) {
        when (action) {
            is DashboardExposedUiAction.SetFilter -> {
                _state.update { it.copy(districtId = action.districtId, startDate = action.startDate, endDate = action.endDate) }
                // Called after the update so that getData reads the new filter from state.
                getData()
            }
            DashboardExposedUiAction.ResetFilter -> {
                // Clears all three bounds, so the reload that follows sends an empty string for
                // each.
                _state.update { it.copy(districtId = null, startDate = null, endDate = null) }
                getData()
            }
            DashboardExposedUiAction.GetData -> getData()
            DashboardExposedUiAction.LoadDistricts -> getDistrictsUseCase().launchCollect { districts ->
                _state.update { it.copy(districtOptions = districts) }
            }
            DashboardExposedUiAction.LoadNews -> getNewsImagesUseCase().launchCollect { news ->
                _state.update { it.copy(news = news) }
            }
            // Once set, showNewsDialog stays non-null, because HideNewsDialog writes false rather
            // than null.
            DashboardExposedUiAction.ShowNewsDialog -> _state.update { it.copy(showNewsDialog = true) }
            DashboardExposedUiAction.HideNewsDialog -> _state.update { it.copy(showNewsDialog = false) }
            is DashboardExposedUiAction.ShowAppIntro -> _state.update { it.copy(showAppIntro = action.show) }
        }
    }

    private fun getData() {
        // The snapshot is taken before launching, so a filter change after this point does not
        // alter the running request.
        val state = state.value
        // Cancelling first stops an older, slower load from writing its data over a newer one. For
        // example, SetFilter followed quickly by ResetFilter leaves only the unfiltered load
        // collecting.
        loading?.cancel()
        loading = viewModelScope.launch {
            // A null district or date becomes an empty string; dates that are set are formatted
            // with toStringFormat.
            getDashboardExposedUseCase(
                state.districtId.orEmpty(),
                state.startDate?.let(::toStringFormat).orEmpty(),
                state.endDate?.let(::toStringFormat).orEmpty(),
            ).collect { data -> _state.update { it.copy(data = data) } }
        }
    }
}
