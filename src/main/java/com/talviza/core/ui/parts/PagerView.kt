/*
 * Shows paged data inside a pull-to-refresh box and picks what to draw from the refresh load state
 * of the paging items: a loading view, an error view, an empty view with an optional reset button,
 * or the caller's content. Pulling calls pagingItems.refresh(), and the pull indicator is ended
 * once refresh settles into Error or NotLoading. A list that already has items is refreshed once
 * on first composition. resetFilterLabel is a separate bold label for the same reset text, shaped
 * for a RowScope slot.
 */
package com.talviza.core.ui.parts

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

import com.talviza.core.ui.R
import com.talviza.core.ui.parts.error.EmptyView
import com.talviza.core.ui.parts.error.ErrorView
import com.talviza.core.ui.parts.loading.LoadingView

/**
 * content is called with a plain Modifier at both call sites, so any padding or sizing must come
 * from inside content itself.
 */
@Composable
fun <T : Any> PagerView(
    modifier: Modifier,
    pagingItems: LazyPagingItems<T>,
    onLoadData: () -> Unit,
    onResetFilter: (() -> Unit)? = null,
    emptyText: String = stringResource(R.string.there_is_no_data),
    content: @Composable (Modifier) -> Unit,
) {
    val refreshState = rememberPullToRefreshState()
    // Keyed on the pull state, so refresh() is called once each time a pull starts refreshing.
    // Only endRefresh() in the effect keyed on loadState ends that state.
    LaunchedEffect(refreshState.isRefreshing) {
        if (refreshState.isRefreshing) pagingItems.refresh()
    }

    // Reload existing data once when entering, unless both refresh and append are already loading
    LaunchedEffect(Unit) {
        // With zero items nothing is refreshed here; with items, the refresh is skipped only when
        // refresh and append are both Loading.
        if (pagingItems.itemCount > 0 && !(pagingItems.loadState.refresh == LoadState.Loading && pagingItems.loadState.append == LoadState.Loading))
            pagingItems.refresh()
    }

    // Keyed on the whole loadState, so this also reruns on append-only changes; a failed refresh
    // ends the pull indicator the same way a successful one does.
    LaunchedEffect(pagingItems.loadState) {
        when (pagingItems.loadState.refresh) {
            is LoadState.Loading -> {}

            is LoadState.Error,
            is LoadState.NotLoading -> {
                refreshState.endRefresh()
            }
        }
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .nestedScroll(refreshState.nestedScrollConnection)
    ) {
        when (pagingItems.loadState.refresh) {
            is LoadState.Loading -> {
                // The loading view shows only when there are no items; loaded items stay shown
                // while a refresh runs.
                if (pagingItems.itemCount < 1)
                    LoadingView()
                else
                    content(Modifier)
            }

            is LoadState.Error -> {
                // A refresh error replaces the list even when items are already loaded, and try
                // again calls onLoadData.
                ErrorView(
                    errorMessage = stringResource(R.string.failed_to_load_data),
                    onTryAgain = onLoadData
                )
            }

            is LoadState.NotLoading -> {
                if (pagingItems.itemCount == 0) {
                    // Stays null when onResetFilter is null, so EmptyView then gets no reset
                    // button.
                    val resetButton: @Composable (() -> Unit)? =
                        onResetFilter?.let {
                            @Composable {
                                TextButton(
                                    onClick = onResetFilter,
                                    modifier = Modifier
                                        .padding(top = 8.dp, bottom = 6.dp)
                                        .wrapContentWidth(),
                                ) { Text(stringResource(R.string.reset_filter)) }
                            }
                        }
                    EmptyView(
                        errorMessage = emptyText,
                        onTryAgain = onLoadData,
                        content = resetButton,
                    )
                } else {
                    content(Modifier)
                }
            }
        }
    }
}

/**
 * Bold text with a RowScope receiver, unlike the plain Text inside the TextButton above.
 */
internal val resetFilterLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.reset_filter),
        fontWeight = FontWeight.Bold
    )
}
