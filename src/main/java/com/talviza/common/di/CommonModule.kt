/*
 * Binds DispatcherProvider to one shared AndroidDispatcher, created on first request and reused by
 * all injections.
 */
package com.talviza.common.di

import com.talviza.common.util.AndroidDispatcher
import com.talviza.common.util.DispatcherProvider
import org.koin.dsl.module

val commonModule = module {
    single<DispatcherProvider> { AndroidDispatcher() }
}
