/*
 * Registers one AuthPreference for the app, built from the Android context.
 */
package com.talviza.shared.auth.di

import com.talviza.shared.auth.preference.AuthPreference
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val authSharedModule = module {
    single { AuthPreference(androidContext()) }
}
