/*
 * Koin module that wires the auth feature. It first pulls in the shared auth and OTP modules, then
 * builds a chain: AuthService feeds AuthRemoteDataSource, which feeds AuthRepository, exposed only
 * as IAuthRepository, alongside the use cases and LoginViewModel.
 */
package com.talviza.feature.auth.di

import com.talviza.common.util.DispatcherProvider
import com.talviza.feature.auth.common.data.AuthRepository
import com.talviza.feature.auth.common.data.remote.AuthRemoteDataSource
import com.talviza.feature.auth.common.data.remote.AuthService
import com.talviza.feature.auth.common.domain.CheckSessionUseCase
import com.talviza.feature.auth.common.domain.IAuthRepository
import com.talviza.feature.auth.common.domain.LogoutUseCase
import com.talviza.feature.auth.login.domain.usecase.LoginUseCase
import com.talviza.feature.auth.login.ui.LoginViewModel
import com.talviza.feature.auth.otp.di.otpModule
import com.talviza.shared.auth.di.authSharedModule
import com.talviza.shared.auth.preference.AuthPreference
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

val authModule = module {
    includes(
        authSharedModule,
        otpModule,
    )

    // The BASE_URL and API_VERSION Koin properties must be set on the application before an
    // AuthService is first resolved; getProperty without a default fails when a key is absent.
    factory { AuthService(baseUrl = getProperty("BASE_URL"), apiVersion = getProperty("API_VERSION")) }

    factory { AuthRemoteDataSource(get()) }
    // DispatcherProvider and AuthPreference have no definition here, so another loaded module must
    // supply them or resolving IAuthRepository fails.
    factory<IAuthRepository> { AuthRepository(get<DispatcherProvider>(), get<AuthRemoteDataSource>(), get<AuthPreference>()) }

    factory { LoginUseCase() }
    factory { LogoutUseCase() }
    factory { CheckSessionUseCase() }

    viewModel { LoginViewModel(get()) }
}
