/*
 * Declares Koin bindings for the officer profile update feature. The service is built from two
 * Koin properties and passed to the remote data source, while the repository and view model get
 * their arguments by type.
 */
package com.talviza.feature.updateprofileofficer.di

import com.talviza.common.di.commonModule
import com.talviza.feature.updateprofileofficer.data.remote.ProfileOfficerRemoteDataSource
import com.talviza.feature.updateprofileofficer.data.remote.ProfileOfficerService
import com.talviza.feature.updateprofileofficer.data.repository.UpdateProfileOfficerRepository
import com.talviza.feature.updateprofileofficer.domain.GetOpdUseCase
import com.talviza.feature.updateprofileofficer.domain.GetPangkatUseCase
import com.talviza.feature.updateprofileofficer.domain.GetProfileOfficerUseCase
import com.talviza.feature.updateprofileofficer.domain.IUpdateProfileOfficerRepository
import com.talviza.feature.updateprofileofficer.domain.SubmitProfileOfficerUseCase
import com.talviza.feature.updateprofileofficer.ui.UpdateProfileOfficerViewModel
import com.talviza.shared.auth.di.authSharedModule
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

val updateProfileOfficerModule = module {
    // Brings in shared auth and common bindings, so get() below can resolve types not declared
    // here.
    includes(authSharedModule, commonModule)

    // Each factory returns a new instance on every request.
    factory<ProfileOfficerService> {
        // Koin's getProperty throws if either property is not set.
        ProfileOfficerService(getProperty("BASE_URL"), getProperty("API_VERSION"))
    }

    factory<ProfileOfficerRemoteDataSource> {
        ProfileOfficerRemoteDataSource(get())
    }

    factory<IUpdateProfileOfficerRepository> {
        // All three arguments are resolved by type when the repository is requested.
        UpdateProfileOfficerRepository(get(), get(), get())
    }

    factory<GetProfileOfficerUseCase> {
        GetProfileOfficerUseCase()
    }

    factory<SubmitProfileOfficerUseCase> {
        SubmitProfileOfficerUseCase()
    }

    factory<GetOpdUseCase> {
        GetOpdUseCase()
    }

    factory<GetPangkatUseCase> {
        GetPangkatUseCase()
    }

    // The view model is tied to the Android ViewModel lifecycle.
    viewModel {
        UpdateProfileOfficerViewModel(get(), get(), get(), get())
    }
}
