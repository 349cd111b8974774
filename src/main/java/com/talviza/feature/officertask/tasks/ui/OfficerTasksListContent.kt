/*
 * Lays out the paged letters in a lazy column. For each index it builds an item renderer that
 * shares the same paging items, action callback, click callback and state holder.
 */
package com.talviza.feature.officertask.tasks.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemKey

import com.talviza.feature.officertask.tasks.domain.SubmittedLetter

class OfficerTasksListContent(
    private val pagingItems: LazyPagingItems<SubmittedLetter>,
    private val action: (OfficerTasksUiAction) -> Unit,
    private val onClick: (SubmittedLetter) -> Unit,
    private val state: State<OfficerTasksUiState>,
) {

    @Composable
    @Suppress("UNUSED_PARAMETER")
    fun Content(modifier: Modifier) {
        LazyColumn (
            contentPadding = PaddingValues(12.dp),
        ) {
            items(
                count = pagingItems.itemCount,
                key = pagingItems.itemKey { it.number }
            ) {
                val itemContent = OfficerTaskItemContent(
                    pagingItems = pagingItems,
                    action = action,
                    onClick = onClick,
                    state = state,
                )
                // The with block supplies the LazyItemScope receiver that the renderer's Content
                // needs. Here, it is the row index.
                with(itemContent) { Content(it) }
            }
        }
    }

}
