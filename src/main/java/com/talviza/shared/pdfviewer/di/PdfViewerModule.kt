/*
 * Registers GetPDFUseCase as a Koin factory. It gets the Android context, the HTTP client bound to
 * the ktorHttpClient qualifier, and an auth preference and a dispatcher resolved by type.
 */
package com.talviza.shared.pdfviewer.di

import com.talviza.data.di.ktorHttpClient
import com.talviza.shared.pdfviewer.domain.GetPDFUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val pdfViewerModule = module {
    factory { GetPDFUseCase(androidContext(), get(ktorHttpClient), get(), get()) }
}
