/*
 * Wraps dashboard data loading as a callable object. Each invoke passes the optional date range to
 * the repository unchanged and returns its Flow uncollected.
 */
package com.talviza.feature.dashboard.user.domain.usecase

import com.talviza.data.mechanism.Resource
import com.talviza.feature.dashboard.common.domain.model.DashboardData
import com.talviza.feature.dashboard.user.domain.repository.IDashboardUserRepository
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GetDashboardUserUseCase : KoinComponent {
    /**
     * Resolved lazily from the global Koin context on first access, so the module binding this
     * interface must be loaded before invoke runs.
     */
    private val repository: IDashboardUserRepository by inject()

    operator fun invoke(
        startDate: String? = null,
        endDate: String? = null
    ): Flow<Resource<List<DashboardData>>> = repository.getData(startDate, endDate)
}
