/*
 * Wires the dashboard user feature into Koin: service, remote data source, repository bound to its
 * interface, both use cases and the view model. Every definition is a factory, so each resolution
 * builds a new instance.
 */
package com.talviza.feature.dashboard.user.di

import com.talviza.feature.dashboard.user.data.remote.DashboardUserRemoteDataSource
import com.talviza.feature.dashboard.user.data.remote.DashboardUserService
import com.talviza.feature.dashboard.user.data.repository.DashboardUserRepository
import com.talviza.feature.dashboard.user.domain.repository.IDashboardUserRepository
import com.talviza.feature.dashboard.user.domain.usecase.GetDashboardUserUseCase
import com.talviza.feature.dashboard.user.domain.usecase.GetNewsImagesUseCase
import com.talviza.feature.dashboard.user.ui.DashboardUserViewModel
import com.talviza.shared.auth.di.authSharedModule
import org.koin.dsl.module

val dashboardUserModule = module {
    // Merges the shared auth definitions into this module, so loading this module also loads them.
    includes(authSharedModule)

    factory {
        // Both Koin properties must be loaded before the service is first resolved, because
        // getProperty without a default fails when a key is missing.
        DashboardUserService(baseUrl = getProperty("BASE_URL"), version = getProperty("API_VERSION"))
    }
    factory { DashboardUserRemoteDataSource(get()) }
    // Registered under the interface type so that the use cases' inject() calls resolve this
    // implementation.
    factory<IDashboardUserRepository> { DashboardUserRepository(get(), get(), get()) }
    factory { GetDashboardUserUseCase() }
    factory { GetNewsImagesUseCase() }
    factory { DashboardUserViewModel(get(), get()) }
}
