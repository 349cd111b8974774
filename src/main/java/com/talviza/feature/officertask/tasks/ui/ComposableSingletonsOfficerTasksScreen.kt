package com.talviza.feature.officertask.tasks.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import com.talviza.core.ui.R
import com.talviza.core.ui.theme.TALVIZATheme
import org.koin.androidx.compose.koinViewModel

/**
 * Empty content; whatever slot receives it draws nothing.
 */
internal val lambda1: @Composable () -> Unit = { }

internal val lambda2: @Composable () -> Unit = { Text(stringResource(R.string.search)) }

/**
 * The RowScope receiver matches the content slot of Material3 buttons, so these labels can be
 * passed as button content.
 */
internal val lambda3: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.reject)) }

internal val lambda4: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.sign)) }

internal val lambda5: @Composable () -> Unit = { Text(stringResource(R.string.start_date)) }

internal val lambda6: @Composable () -> Unit = { Text(stringResource(R.string.end_date)) }

internal val lambda7: @Composable () -> Unit = { }

internal val lambda8: @Composable () -> Unit = { }

internal val lambda9: @Composable RowScope.() -> Unit = { }

internal val lambda10: @Composable RowScope.() -> Unit = { }

// Resolves the view model through Koin and shows the screen with no-op callbacks.
internal val lambda11: @Composable () -> Unit = {
    val viewModel: OfficerTasksViewModel = koinViewModel()
    LaunchedEffect(Unit) { }
    OfficerTasksScreen(
        model = viewModel,
        onClick = {},
        shouldRefresh = false,
        onAfterRefresh = {}
    )
}

/**
 * Applies the app theme around the Koin-backed screen. koinViewModel needs a running Koin setup
 * able to build OfficerTasksViewModel.
 */
internal val lambda12: @Composable () -> Unit = { TALVIZATheme(content = lambda11) }
