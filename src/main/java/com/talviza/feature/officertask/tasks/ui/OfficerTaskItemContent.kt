/*
 * Draws one row of a paged list of submitted letters and reports its effects to the screen's state
 * holder as actions. Each composition of a row records the row's id as displayed, adds the id to
 * the selection while select-all is on, and then draws the row with the current selection flags. A
 * tap goes to onClick, while both the select control and a long press send SelectId.
 */
package com.talviza.feature.officertask.tasks.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems

import com.talviza.feature.officertask.tasks.domain.SubmittedLetter

class OfficerTaskItemContent(
    private val pagingItems: LazyPagingItems<SubmittedLetter>,
    private val action: (OfficerTasksUiAction) -> Unit,
    private val onClick: (SubmittedLetter) -> Unit,
    private val state: State<OfficerTasksUiState>,
) {

    context(LazyItemScope)
    @Composable
    fun Content(index: Int) {
        // Paging returns null for a placeholder that has not loaded yet, so such an index draws
        // nothing and sends no action.
        val item: SubmittedLetter = pagingItems[index] ?: return
        // This runs on every composition of the row, not just the first, so the handler can
        // receive the same id more than once.
        action(OfficerTasksUiAction.AddDisplayedId(item.id))
        // While select-all is active, items that become visible are selected as well
        if (state.value.isSelectAllActive && state.value.selectedIds.none { it == item.id }) {
            action(OfficerTasksUiAction.SelectId(item.id))
        }
        val selectModeMultiple = state.value.selectMultipleActive
        // Selection is matched by id, so a reloaded item object with the same id stays selected.
        val isSelected = state.value.selectedIds.any { it == item.id }
        OfficerTaskItemView(
            data = item,
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 8.dp),
            onClick = { onClick(it) },
            onSelect = { action(OfficerTasksUiAction.SelectId(it.id)) },
            multipleSelectActive = selectModeMultiple,
            onLongClick = { action(OfficerTasksUiAction.SelectId(it.id)) },
            isSelected = isSelected,
        )
    }

}
