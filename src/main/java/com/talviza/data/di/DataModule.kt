package com.talviza.data.di

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import org.koin.core.qualifier.named
import org.koin.dsl.module

/** Responses may carry keys the app does not read. */
val appJson = Json { ignoreUnknownKeys = true }

val ktorHttpClient = named("ktorHttpClient")

val dataModule = module {
    single(ktorHttpClient) {
        HttpClient(OkHttp) {
            install(ContentNegotiation) { json(appJson) }
        }
    }
}
