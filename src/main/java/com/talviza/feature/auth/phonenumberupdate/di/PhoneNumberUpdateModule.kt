/*
 * Wires the phone number update feature into Koin: service, remote data source, repository, use
 * case and view model. Each is built anew on every request, with get() resolving its constructor
 * dependencies. authSharedModule is included for the shared auth bindings.
 */
package com.talviza.feature.auth.phonenumberupdate.di

import com.talviza.feature.auth.phonenumberupdate.data.PhoneNumberUpdateRepository
import com.talviza.feature.auth.phonenumberupdate.data.remote.PhoneNumberUpdateRemoteDataSource
import com.talviza.feature.auth.phonenumberupdate.data.remote.PhoneNumberUpdateService
import com.talviza.feature.auth.phonenumberupdate.domain.repository.IPhoneNumberRepository
import com.talviza.feature.auth.phonenumberupdate.domain.usecase.PhoneNumberUpdateUseCase
import com.talviza.feature.auth.phonenumberupdate.ui.PhoneNumberUpdateViewModel
import com.talviza.shared.auth.di.authSharedModule
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

val phoneNumberUpdateModule = module {
    includes(authSharedModule)

    // Both values are Koin properties and must be registered before this factory is first
    // resolved.
    factory { PhoneNumberUpdateService(getProperty("BASE_URL"), getProperty("API_VERSION")) }
    factory { PhoneNumberUpdateRemoteDataSource(get()) }
    factory<IPhoneNumberRepository> { PhoneNumberUpdateRepository(get(), get()) }
    factory { PhoneNumberUpdateUseCase() }
    viewModel { PhoneNumberUpdateViewModel(get()) }
}
