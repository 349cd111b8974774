/*
 * Collects the fixed composable slots of the officer task screen, such as titles from core UI
 * string resources and empty placeholders, plus a sample of the whole screen. As top-level values,
 * each slot is one lambda instance that every caller shares.
 */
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
internal val emptySearchIcon: @Composable () -> Unit = { }

/**
 * Read through stringResource at composition, so the text follows the resources of the current
 * configuration.
 */
internal val searchPlaceholder: @Composable () -> Unit = { Text(stringResource(R.string.search)) }

/**
 * The RowScope receiver matches the content slot of Material3 buttons, so these labels can be
 * passed as button content.
 */
internal val rejectLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.reject)) }

internal val signLabel: @Composable RowScope.() -> Unit = { Text(stringResource(R.string.sign)) }

internal val startDateLabel: @Composable () -> Unit = { Text(stringResource(R.string.start_date)) }

internal val endDateLabel: @Composable () -> Unit = { Text(stringResource(R.string.end_date)) }

/**
 * The two date fields each get their own empty icon value, and both draw nothing.
 */
internal val emptyStartDateIcon: @Composable () -> Unit = { }

internal val emptyEndDateIcon: @Composable () -> Unit = { }

/**
 * The empty button contents keep the RowScope receiver so they fit the same button slot as the
 * labels above.
 */
internal val emptySearchButtonContent: @Composable RowScope.() -> Unit = { }

internal val emptyResetButtonContent: @Composable RowScope.() -> Unit = { }

// Resolves the view model through Koin and shows the screen with no-op callbacks.
internal val screenSample: @Composable () -> Unit = {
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
internal val themedScreenSample: @Composable () -> Unit = { TALVIZATheme(content = screenSample) }
