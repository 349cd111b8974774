/*
 * Koin wiring for the OTP feature: it includes the shared auth and phone-number-update modules,
 * then registers factories for the service, remote data source, repository, use cases and view
 * model. Every binding is a factory, so each lookup builds a new instance. The use cases take no
 * constructor arguments and look up IOTPRepository through Koin themselves, so the repository must
 * be registered in the same container.
 */
package com.talviza.feature.auth.otp.di

import com.talviza.common.util.DispatcherProvider
import com.talviza.feature.auth.common.domain.CheckSessionUseCase
import com.talviza.feature.auth.otp.data.OTPRepository
import com.talviza.feature.auth.otp.data.remote.OTPRemoteDataSource
import com.talviza.feature.auth.otp.data.remote.OTPService
import com.talviza.feature.auth.otp.domain.IOTPRepository
import com.talviza.feature.auth.otp.domain.usecase.RequestOTPUseCase
import com.talviza.feature.auth.otp.domain.usecase.VerifyOTPUseCase
import com.talviza.feature.auth.otp.ui.OTPViewModel
import com.talviza.feature.auth.phonenumberupdate.di.phoneNumberUpdateModule
import com.talviza.shared.auth.di.authSharedModule
import com.talviza.shared.auth.preference.AuthPreference
import org.koin.core.module.Module
import org.koin.dsl.module

val otpModule: Module = module {
    // The factories below call get() for DispatcherProvider, AuthPreference and
    // CheckSessionUseCase, none of which are declared here, so they must come from these or other
    // loaded modules.
    includes(
        authSharedModule,
        phoneNumberUpdateModule,
    )

    factory {
        OTPRemoteDataSource(service = get())
    }

    // BASE_URL and API_VERSION must be set as Koin properties before this is resolved.
    factory {
        OTPService(
            BASE_URL = getProperty("BASE_URL"),
            API_VERSION = getProperty("API_VERSION"),
        )
    }

    // Bound to the interface type so that the use cases' inject<IOTPRepository>() finds it.
    factory<IOTPRepository> {
        OTPRepository(
            dispatcher = get<DispatcherProvider>(),
            remoteDataSource = get<OTPRemoteDataSource>(),
            preference = get<AuthPreference>(),
        )
    }

    factory { RequestOTPUseCase() }

    factory { VerifyOTPUseCase() }

    factory {
        OTPViewModel(
            checkSessionUseCase = get<CheckSessionUseCase>(),
            verifyOTPUseCase = get<VerifyOTPUseCase>(),
            requestOTPUseCase = get<RequestOTPUseCase>(),
        )
    }
}
