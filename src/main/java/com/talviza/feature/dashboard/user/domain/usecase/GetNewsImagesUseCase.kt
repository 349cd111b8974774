package com.talviza.feature.dashboard.user.domain.usecase

import com.talviza.data.mechanism.Resource
import com.talviza.feature.dashboard.common.domain.model.NewsImage
import com.talviza.feature.dashboard.user.domain.repository.IDashboardUserRepository
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Wraps news image loading as a callable object that returns the repository's Flow unchanged.
 */
class GetNewsImagesUseCase : KoinComponent {
    /**
     * Injected lazily from global Koin, so the repository binding must exist before the first
     * invoke.
     */
    private val repository: IDashboardUserRepository by inject()

    operator fun invoke(): Flow<Resource<List<NewsImage>>> = repository.getNewsImages()
}
