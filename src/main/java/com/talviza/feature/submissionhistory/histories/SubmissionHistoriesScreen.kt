/*
 * Builds a screen that shows a paged list of submission histories under a search surface and a
 * filter button, with the filters in a modal bottom sheet. Display state comes from the view
 * model's state flow and paging flow. Every user intent goes back as a HistoryListUiAction through
 * model.doAction. The first composition requests the list data and both filter option sets. The
 * sheet's visibility is held locally, and only the button, the sheet's dismissal and the sheet
 * content change it.
 */
package com.talviza.feature.submissionhistory.histories

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import com.talviza.core.ui.backgroundGradient
import com.talviza.core.ui.parts.PagerView
import com.talviza.core.ui.parts.SmallTopBar
import com.talviza.core.ui.util.KoinPreviewWrapper
import com.talviza.feature.submissionhistory.common.di.submissionHistoryModule
import com.talviza.feature.submissionhistory.common.domain.SubmissionHistory
import org.koin.androidx.compose.koinViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SubmissionHistoriesScreen(
    modifier: Modifier = Modifier,
    model: SubmissionHistoriesViewModel = koinViewModel(),
    onClick: (SubmissionHistory) -> Unit,
) {
    val state by model.state.collectAsState()
    // Child helpers and the pager get this lambda instead of the view model, so every intent they
    // raise reaches doAction.
    val action = { uiAction: HistoryListUiAction -> model.doAction(uiAction) }
    val pagingItems = model.pagingFlow.collectAsLazyPagingItems()

    // The visibility is kept with remember, not rememberSaveable, so it resets to closed whenever
    // the screen leaves composition.
    val showFilterSheet = remember { mutableStateOf(false) }
    // With skipPartiallyExpanded set, the sheet opens straight to full height with no half-height
    // stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Initial load of the history list and the filter options
    LaunchedEffect(key1 = Unit) {
        // Keyed on Unit, these three actions run once each time the screen enters composition,
        // never on recomposition.
        action(HistoryListUiAction.LoadData)
        action(HistoryListUiAction.LoadLetterStatus)
        action(HistoryListUiAction.LoadLetterType)
    }

    // Both are read here and passed to the surface content helper.
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    Column(modifier = Modifier.fillMaxSize()) {
        SmallTopBar(modifier = Modifier.height(50.dp), shape = RoundedCornerShape(0.dp), content = SubmissionHistoriesScreenComposables.titleText)
        // The gradient strip covers only the top 50dp, while the Row is centred in a box at least
        // 100dp tall. With a 100dp box and the 55dp button, the row spans about 22.5dp to 77.5dp,
        // so it straddles the lower edge of the gradient.
        Box(modifier = Modifier.defaultMinSize(minHeight = 100.dp), contentAlignment = Alignment.TopStart) {
            Box(
                modifier = Modifier
                    .backgroundGradient()
                    .fillMaxWidth()
                    .height(50.dp)
            )
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .align(Alignment.Center),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Weights 5 and 2 split the row width 5:2. For example, 350dp gives 250dp to the
                // surface and 100dp to the button, and the button's 8dp start padding comes out of
                // its own share.
                Surface(
                    modifier = Modifier.weight(5f),
                    shape = RoundedCornerShape(8.dp),
                    shadowElevation = 10.dp,
                ) {
                    submissionHistoriesScreenSurfaceContent(action, state, focusManager, softwareKeyboardController)
                }
                Button(
                    onClick = { showFilterSheet.value = !showFilterSheet.value },
                    modifier = Modifier
                        .weight(2f)
                        .height(55.dp)
                        .padding(start = 8.dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors().copy(
                        containerColor = MaterialTheme.colorScheme.background,
                        contentColor = MaterialTheme.colorScheme.scrim.copy(alpha = 0.75f)
                    ),
                    elevation = ButtonDefaults.elevatedButtonElevation(defaultElevation = 10.dp)
                ) {
                    submissionHistoriesButtonContent(state)
                }
            }
        }
        // Only the pager gets the caller's modifier. The outer Column and header boxes use fresh
        // modifiers.
        PagerView(
            modifier = modifier,
            pagingItems = pagingItems,
            onLoadData = { action(HistoryListUiAction.LoadData) },
            onResetFilter = { action(HistoryListUiAction.ResetFilter) },
            content = { _ ->
                LazyColumn(contentPadding = PaddingValues(12.dp)) {
                    // Items are keyed by their number, so two loaded items with the same number
                    // would break LazyColumn's unique-key rule.
                    items(count = pagingItems.itemCount, key = pagingItems.itemKey { it.number }) {
                        // The helper gets the paging items and the index, not the item itself, and
                        // does the lookup on its own.
                        submissionHistoriesItem(pagingItems, it, onClick = onClick)
                    }
                }
            }
        )
    }

    // The sheet is in composition only while the flag is true, and dismissing it sets the flag
    // back to false.
    when (showFilterSheet.value) {
        true -> {
            ModalBottomSheet(
                onDismissRequest = { showFilterSheet.value = false },
                sheetState = sheetState,
                containerColor = MaterialTheme.colorScheme.surface,
            ) {
                // The sheet content gets the same MutableState as the button and the dismiss
                // handler, so any write to it there shows or hides this sheet.
                submissionHistoriesFilterSheet(modifier, action, state, showFilterSheet)
            }
        }

        else -> {}
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
private fun SubmissionHistoriesScreen_Preview() {
    // The preview loads the feature's Koin module so that the default koinViewModel() argument can
    // resolve.
    KoinPreviewWrapper(
        modules = listOf(
            submissionHistoryModule
        )
    ) {
        SubmissionHistoriesScreen(onClick = {})
    }
}
