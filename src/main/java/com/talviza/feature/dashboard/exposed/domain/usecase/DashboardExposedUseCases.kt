/*
 * Thin entry points the view model calls for the public dashboard; each forwards its arguments to
 * IDashboardExposedRepository and returns that Flow unchanged.
 */
package com.talviza.feature.dashboard.exposed.domain.usecase

import com.talviza.data.mechanism.Resource
import com.talviza.feature.dashboard.common.domain.model.DashboardData
import com.talviza.feature.dashboard.common.domain.model.NewsImage
import com.talviza.feature.dashboard.exposed.domain.repository.IDashboardExposedRepository
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GetDashboardExposedUseCase : KoinComponent {
    /**
     * Koin resolves this lazily on first use, so a missing binding fails at the first invoke
     * rather than at construction.
     */
    private val repository: IDashboardExposedRepository by inject()

    operator fun invoke(districtId: String, startDate: String, endDate: String): Flow<Resource<List<DashboardData>>> =
        repository.getData(districtId, startDate, endDate)
}

class GetNewsImagesUseCase : KoinComponent {
    private val repository: IDashboardExposedRepository by inject()

    operator fun invoke(): Flow<Resource<List<NewsImage>>> = repository.getNewsImages()
}
