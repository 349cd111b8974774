/*
 * Koin module for the app: every injection of AppViewModel builds a new one from the bound
 * IAuthRepository.
 */
package com.talviza.app_petugas.di

import com.talviza.app_petugas.AppViewModel
import com.talviza.feature.auth.common.domain.IAuthRepository
import org.koin.dsl.module

val appModule = module {
    factory { AppViewModel(get<IAuthRepository>()) }
}
