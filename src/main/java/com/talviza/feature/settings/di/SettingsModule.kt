/*
 * Koin wiring for the settings screen. It includes the shared auth module, so the shared auth
 * definitions load with it.
 */
package com.talviza.feature.settings.di

import com.talviza.feature.settings.data.SettingsRemoteDataSource
import com.talviza.feature.settings.data.SettingsRepository
import com.talviza.feature.settings.data.SettingsService
import com.talviza.feature.settings.domain.ISettingsRepository
import com.talviza.feature.settings.ui.SettingsViewModel
import com.talviza.shared.auth.di.authSharedModule
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

val settingsModule = module {
    includes(authSharedModule)

    factory { SettingsService(getProperty("BASE_URL"), getProperty("API_VERSION")) }
    factory { SettingsRemoteDataSource(get()) }
    // Its three get() calls are resolved by the types of the repository constructor's parameters.
    factory<ISettingsRepository> { SettingsRepository(get(), get(), get()) }
    viewModel { SettingsViewModel(get()) }
}
