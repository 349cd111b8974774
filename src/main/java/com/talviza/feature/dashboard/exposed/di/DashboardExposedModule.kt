/*
 * Koin wiring for the exposed dashboard, from the HTTP service through the remote data source and
 * repository to the two use cases and the view model. Every binding is a factory, so each get
 * makes a new instance. DispatcherProvider has no definition in this module, so resolving the
 * repository needs a module that declares it.
 */
package com.talviza.feature.dashboard.exposed.di

import com.talviza.common.util.DispatcherProvider
import com.talviza.feature.dashboard.exposed.data.remote.DashboardExposedRemoteDataSource
import com.talviza.feature.dashboard.exposed.data.remote.DashboardExposedService
import com.talviza.feature.dashboard.exposed.data.repository.DashboardExposedRepository
import com.talviza.feature.dashboard.exposed.domain.repository.IDashboardExposedRepository
import com.talviza.feature.dashboard.exposed.domain.usecase.GetDashboardExposedUseCase
import com.talviza.feature.dashboard.exposed.domain.usecase.GetNewsImagesUseCase
import com.talviza.feature.dashboard.exposed.ui.DashboardExposedViewModel
import com.talviza.shared.district.di.districtModule
import com.talviza.shared.district.domain.usecase.GetDistrictsUseCase
import org.koin.dsl.module

val dashboardExposedModule = module {

  factory {
    // Both values come from Koin properties, so they must be set before this service is first
    // resolved.
    DashboardExposedService(
      getProperty("BASE_URL"),
      getProperty("API_VERSION"),
    )
  }
  factory { DashboardExposedRemoteDataSource(get<DashboardExposedService>()) }
  // The binding is registered under the interface type, so callers asking for
  // IDashboardExposedRepository get this implementation.
  factory<IDashboardExposedRepository> {
    DashboardExposedRepository(get<DispatcherProvider>(), get<DashboardExposedRemoteDataSource>())
  }

  // This brings in districtModule, which is where GetDistrictsUseCase, needed by the view model
  // below, is resolved from.
  includes(districtModule)
  factory { GetDashboardExposedUseCase() }
  factory { GetNewsImagesUseCase() }
  // A factory rather than a single means each resolution gets its own view model and its own use
  // case instances.
  factory {
    DashboardExposedViewModel(
      get<GetDashboardExposedUseCase>(),
      get<GetDistrictsUseCase>(),
      get<GetNewsImagesUseCase>(),
    )
  }
}
