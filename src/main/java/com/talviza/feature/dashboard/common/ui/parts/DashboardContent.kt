/*
 * Chooses one of three views from the state of a Resource that holds the dashboard data. A success
 * shows the charts, treating null data as an empty list. An error shows its message, or a shared
 * unknown-error text when the message is null. Any other state shows a loading view. The same
 * retry callback goes to both the charts and the error view.
 */
package com.talviza.feature.dashboard.common.ui.parts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.talviza.core.ui.R
import com.talviza.core.ui.parts.error.ErrorView
import com.talviza.core.ui.parts.loading.LoadingView
import com.talviza.data.mechanism.Resource
import com.talviza.feature.dashboard.common.domain.model.DashboardData

@Composable
fun DashboardContent(
    modifier: Modifier = Modifier,
    chartsModifier: Modifier = Modifier,
    data: Resource<List<DashboardData>>,
    onTryAgain: () -> Unit,
) {
    // The outer modifier frames every state, while chartsModifier is applied only to the charts in
    // the success case.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        // The else branch covers every Resource that is neither a Success nor an Error.
        when (data) {
            is Resource.Success -> DashboardChartsView(
                data = data.data ?: emptyList(),
                modifier = chartsModifier,
                onTryAgain = onTryAgain
            )
            is Resource.Error -> ErrorView(
                errorMessage = data.message ?: stringResource(
                    id = R.string.unknown_error
                ),
                onTryAgain = onTryAgain,
            )
            else -> LoadingView()
        }
    }
}
