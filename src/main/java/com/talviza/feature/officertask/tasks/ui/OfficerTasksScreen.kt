/*
 * Builds the officer task list screen: a search field and filter button over a paged list of
 * submitted letters, with an optional multi-select mode that shows select-all, reject and sign
 * controls. Every user event becomes an OfficerTasksUiAction passed to the view model's doAction,
 * and the screen redraws from the view model's state flow and paging flow. Letter types are
 * requested once on entry, and a full reload happens whenever the caller raises shouldRefresh.
 * Dialog and sheet visibility live only in local remembered state, while the ID number text and
 * the signing result live in the view model.
 */
package com.talviza.feature.officertask.tasks.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterAlt
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.paging.compose.collectAsLazyPagingItems
import com.talviza.core.ui.backgroundGradient
import com.talviza.core.ui.parts.PagerView
import com.talviza.core.ui.parts.SmallTopBar
import com.talviza.core.ui.util.KoinPreviewWrapper
import com.talviza.feature.officertask.R
import com.talviza.feature.officertask.common.di.officerTaskModules
import com.talviza.feature.officertask.common.ui.DialogRejectingForm
import com.talviza.feature.officertask.common.ui.DialogSigningForm
import com.talviza.feature.officertask.common.ui.SigningResultView
import com.talviza.feature.officertask.tasks.domain.SubmittedLetter
import org.koin.androidx.compose.koinViewModel

/**
 * shouldRefresh acts as a one-shot request: the caller sets it to true, this screen reloads, then
 * calls onAfterRefresh so the caller can put it back to false.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OfficerTasksScreen(
    modifier: Modifier = Modifier,
    model: OfficerTasksViewModel = koinViewModel(),
    onClick: (SubmittedLetter) -> Unit,
    shouldRefresh: Boolean,
    onAfterRefresh: () -> Unit,
) {

    //state
    val uiState = model.state.collectAsState()
    // The delegate reads the current value for this composable, while uiState itself is handed to
    // child components so they read the same State object.
    val state by uiState
    // Wraps doAction in one lambda so every child receives a single action sink, not the view
    // model itself.
    val onAction: (OfficerTasksUiAction) -> Unit = { model.doAction(it) }
    // PagerView consumes these items for its loading, empty and retry display;
    // OfficerTasksListContent receives them as well.
    val items = model.pagingFlow.collectAsLazyPagingItems()
    //UI related state
    val showFilterSheetState = remember { mutableStateOf(false) }
    // The State holder is kept alongside the delegate because the filter sheet content receives it
    // and can close the sheet itself.
    var showFilterSheet by showFilterSheetState
    // Skipping the partial state makes the sheet open straight to full height.
    val filterSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)


    //initial setup
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once each time the screen enters composition, not on
        // recomposition.
        onAction(OfficerTasksUiAction.LoadLetterType)
    }

    // Keyed on shouldRefresh, so it restarts on each change; a change to false runs it but does
    // nothing, so a later true reloads again.
    LaunchedEffect(shouldRefresh) {
        if (shouldRefresh) {
            onAction(OfficerTasksUiAction.LoadData)
            onAfterRefresh()
        }
    }

    //        UI related & data gather local
    val controller = LocalSoftwareKeyboardController.current
    // The keyboard controller and focus manager are only passed on to the search field.
    val manager = LocalFocusManager.current
    // These use remember, not rememberSaveable, so an open dialog closes after a configuration
    // change.
    var isRejecting by remember { mutableStateOf(false) }
    var isSigning by remember { mutableStateOf(false) }

    //    content and design
    Column(
        modifier = modifier.fillMaxSize()
    ) {

        SmallTopBar(
            modifier = Modifier.height(50.dp), shape = RoundedCornerShape(0.dp)
        ) {
        }

        // The 50 dp gradient strip sits behind a row centred in a box at least 100 dp tall, so the
        // search row overlaps the strip's lower edge.
        Box(
            modifier = Modifier.defaultMinSize(minHeight = 100.dp), contentAlignment = Alignment.TopStart
        ) {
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
                verticalAlignment = Alignment.Top
            ) {
                // Weights 5 and 2 split the row width, giving the search field about 71% and the
                // filter button about 29%.
                Surface(
                    modifier = Modifier.weight(5f), shape = RoundedCornerShape(8.dp), shadowElevation = 10.dp
                ) {
                    // A new OfficerTasksSearchField is built on each recomposition; its Content
                    // draws the field.
                    OfficerTasksSearchField(onAction, uiState, manager, controller).Content()
                }

                // Toggles the flag, so the sheet further below is composed or removed.
                Button(
                    onClick = {
                        showFilterSheet = !showFilterSheet
                    },
                    modifier = Modifier
                        .weight(2f)
                        .height(55.dp)
                        .padding(start = 8.dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors().copy(
                        containerColor = MaterialTheme.colorScheme.background, contentColor = MaterialTheme.colorScheme.scrim.copy(alpha = 0.75f)
                    ),
                    elevation = ButtonDefaults.elevatedButtonElevation(defaultElevation = 10.dp)
                ) {
                    Row(
                        modifier = Modifier.fillMaxSize(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Icon(
                            Icons.Filled.FilterAlt, contentDescription = stringResource(com.talviza.core.ui.R.string.filter)
                        )
                        // Shows the state's filterActive value in brackets next to the filter
                        // icon.
                        Text(text = "(${state.filterActive})", modifier = Modifier.padding(top = 5.dp))
                    }
                }
            }
        }
        // The select-all row and the action buttons both depend on this flag from the view model.
        if (state.selectMultipleActive) {
            Row(
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(text = stringResource(R.string.choose_all))
                // The checkbox never flips itself: it sends SelectAll or DeselectAll and shows
                // whatever isSelectAllActive becomes.
                Checkbox(checked = state.isSelectAllActive, onCheckedChange = {
                    if (it) {
                        onAction(OfficerTasksUiAction.SelectAll)
                    } else {
                        onAction(OfficerTasksUiAction.DeselectAll)
                    }
                })
            }
        }

        // In a Column, weights share the leftover height; with the action row shown the list gets
        // 9 of 10 parts, otherwise all of it.
        PagerView(
            modifier = Modifier.weight(9f),
            pagingItems = items,
            onLoadData = {
                onAction(OfficerTasksUiAction.LoadData)
            },
            onResetFilter = {
                onAction(OfficerTasksUiAction.ResetFilter)
            },
            emptyText = stringResource(R.string.there_is_no_new_submission_currently)
        ) {
            OfficerTasksListContent(items, onAction, onClick, uiState).Content(it)

        }

        if (state.selectMultipleActive) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f), horizontalArrangement = Arrangement.SpaceAround, verticalAlignment = Alignment.Top
            ) {
                // Both buttons only open their dialog; the action is sent when the dialog submits.
                Button(
                    onClick = {
                        isRejecting = true
                    },
                    modifier = Modifier
                        .width(150.dp)
                        .height(40.dp),
                    shape = RoundedCornerShape(5.dp),
                    colors = ButtonDefaults.buttonColors().copy(containerColor = MaterialTheme.colorScheme.error),
                    content = rejectLabel,
                )
                Button(
                    onClick = {
                        isSigning = true
                    }, modifier = Modifier
                        .width(150.dp)
                        .height(40.dp), shape = RoundedCornerShape(5.dp),
                    content = signLabel,
                )
            }
        }
    }
    // The dialogs are composed outside the Column, so they sit over the whole screen rather than
    // in the layout.
    if (isRejecting) {
        // Dismissing only closes; submitting sends Rejecting with the dialog's result and then
        // closes.
        DialogRejectingForm(
            onDismiss = {isRejecting = false},
            onSubmit = {
                onAction(OfficerTasksUiAction.Rejecting(it))
                isRejecting = false
            }
        )
    }
    // The ID number text is kept in view model state through UpdateIdNumberInput, while the
    // passphrase reaches the view model only inside the Signing action.
    if (isSigning) {
        DialogSigningForm(
            onDismiss = { isSigning = false },
            onSubmit = { passphrase, idNumber ->
                onAction(OfficerTasksUiAction.Signing(passphrase, idNumber))
                isSigning = false
            },
            onIdNumberChange = {
                onAction(OfficerTasksUiAction.UpdateIdNumberInput(it))
            },
            idNumberInput = state.idNumberInput
        )
    }
    // Always composed and driven by state.signingResult; both callbacks reload the list and clear
    // the result, differing only in the order of the two actions.
    SigningResultView(
        onDismissRequest = {
            onAction(OfficerTasksUiAction.LoadData)
            onAction(OfficerTasksUiAction.ResetSigningResult)
        },
        onConsumeError = {
            onAction(OfficerTasksUiAction.ResetSigningResult)
            onAction(OfficerTasksUiAction.LoadData)
        },
        signingResult = state.signingResult,
    )


    // The sheet exists only while the flag is true; a swipe or outside tap clears the flag through
    // onDismissRequest.
    if (showFilterSheet) {
        ModalBottomSheet(
            onDismissRequest = { showFilterSheet = false },
            sheetState = filterSheetState,
            containerColor = MaterialTheme.colorScheme.surface,
        ) {
            // The filter sheet content is built as an object and invoked with the sheet's
            // ColumnScope as its receiver.
            OfficerTasksFilterSheetContent(onAction, uiState, showFilterSheetState)(this)
        }
    }
}

/**
 * Light and dark previews of the screen with no-op callbacks and no refresh request.
 */
@PreviewLightDark
@Composable
fun OfficerTasksScreen_Preview() {
    // The Koin wrapper loads officerTaskModules so the default koinViewModel parameter can resolve
    // in preview.
    KoinPreviewWrapper(listOf(officerTaskModules)) {
        OfficerTasksScreen(onClick = {}, shouldRefresh = false, onAfterRefresh = {})
    }
}
