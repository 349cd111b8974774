package com.talviza.core.ui.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import org.koin.android.ext.koin.androidContext
import org.koin.compose.KoinApplication
import org.koin.core.module.Module

/** Starts Koin with [modules] for a preview, so that the previewed screen can get its view model. */
@Composable
fun KoinPreviewWrapper(modules: List<Module>, content: @Composable () -> Unit) {
    val context = LocalContext.current.applicationContext
    KoinApplication(application = {
        androidContext(context)
        modules(modules)
    }, content = content)
}
