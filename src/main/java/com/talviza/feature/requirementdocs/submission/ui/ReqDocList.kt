/*
 * Shows a searchable, filterable, paged list of requirement documents, and turns every user intent
 * into a ReqDocUiAction passed to the single action callback instead of changing any state itself.
 * The paging flow is collected into LazyPagingItems and handed to PagerView, which wraps a
 * LazyColumn of ReqDocView rows, and tapping a row goes to onClick. The search text and the filter
 * label both come from ReqDocUiState, so the caller must send updated state back for typing to
 * show. A local flag opens a bottom sheet where a category dropdown sends SetFilterLetterType and
 * the Filter button then sends Filter.
 */
package com.talviza.feature.requirementdocs.submission.ui

import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterAlt
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.ReportProblem
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey

import com.talviza.core.ui.R
import com.talviza.core.ui.backgroundGradient
import com.talviza.core.ui.parts.AppExposedDropdown
import com.talviza.core.ui.parts.AppExposedDropdownModel
import com.talviza.core.ui.parts.getAppTextFieldColors
import com.talviza.core.ui.parts.PagerView
import com.talviza.core.ui.parts.SmallTopBar
import com.talviza.core.ui.util.KoinPreviewWrapper
import com.talviza.core.ui.theme.disabledInputContainer
import com.talviza.feature.requirementdocs.common.di.requirementDocModule
import com.talviza.feature.requirementdocs.common.domain.RequirementDoc
import com.talviza.feature.requirementdocs.submission.ui.parts.ReqDocView
import com.talviza.data.mechanism.Resource

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * The caller's modifier is applied only to PagerView. The outer Column always uses fillMaxSize, so
 * sizing passed in does not change the top bar or the search row.
 */
@Composable
fun ReqDocList(
    modifier: Modifier = Modifier,
    data: Flow<PagingData<RequirementDoc>>,
    state: ReqDocUiState,
    action: (ReqDocUiAction) -> Unit,
    onClick: (RequirementDoc) -> Unit,
) {
    // Collecting here ties the flow to this composition. Below, the list reads itemCount and
    // indexes into these items, and indexing is also how further pages get requested.
    val letterTypes: LazyPagingItems<RequirementDoc> = data.collectAsLazyPagingItems()
    // Sheet visibility is held only in this composition, not in ReqDocUiState. Because it uses
    // remember rather than rememberSaveable, it resets to closed when the composition is
    // recreated.
    var showFilterSheet by remember { mutableStateOf(false) }
    // With skipPartiallyExpanded set, the sheet opens straight to full height and never rests half
    // open.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // Load the filter options once
    LaunchedEffect(Unit) {
        // These two requests are sent in this order on first composition, and again only if this
        // composable leaves and re-enters composition. The category result later drives the
        // dropdown's items and its trailing icon.
        action(ReqDocUiAction.LoadLetterLevel)
        action(ReqDocUiAction.LoadLetterCategory)
    }

    // The keyboard controller can be null, which is why onSearch calls it with a safe call. Both
    // values are used only to hide the keyboard and drop focus.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SmallTopBar(
            modifier = Modifier.height(50.dp),
            shape = RoundedCornerShape(0.dp)
        ) {
            Text("Requirement Documents")
        }

        // The 50dp gradient strip sits at the top of a box at least 100dp tall, and the row is
        // centred in that box. For example, a 55dp row in a 100dp box starts at 22.5dp, so it
        // straddles the gradient's lower edge.
        Box(
            modifier = Modifier.defaultMinSize(minHeight = 100.dp),
            contentAlignment = Alignment.TopStart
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
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Surface(
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(8.dp),
                    tonalElevation = 0.dp,
                    shadowElevation = 10.dp
                ) {
                    // The field is controlled: it shows state.searchKeyword and sends Search on
                    // every change. The IME search key only hides the keyboard and clears focus,
                    // because the query has already been sent. Indicator colours are transparent
                    // so no underline shows inside the rounded Surface.
                    TextField(
                        value = state.searchKeyword,
                        onValueChange = {
                            action(ReqDocUiAction.Search(it))
                        },
                        colors = getAppTextFieldColors().copy(
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            disabledIndicatorColor = Color.Transparent
                        ),
                        placeholder = { Text("Search") },
                        keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Search),
                        keyboardActions = KeyboardActions(onSearch = {
                            keyboardController?.hide()
                            focusManager.clearFocus()
                        }),
                        singleLine = true,
                        shape = RoundedCornerShape(8.dp)
                    )
                }

                // Tapping toggles the flag. While the sheet is showing it covers this button, so
                // in practice a tap opens the sheet, and the sheet's own paths close it.
                Button(
                    onClick = {
                        showFilterSheet = !showFilterSheet
                    },
                    modifier = Modifier
                        .wrapContentWidth()
                        .height(55.dp)
                        .padding(start = 8.dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors().copy(
                        containerColor = MaterialTheme.colorScheme.background,
                        contentColor = MaterialTheme.colorScheme.scrim.copy(0.75f)
                    ),
                    elevation = ButtonDefaults.elevatedButtonElevation(defaultElevation = 10.dp)
                ) {
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(imageVector = Icons.Filled.FilterAlt, contentDescription = stringResource(R.string.filter))
                        // Whatever state.filterActive renders as is shown in parentheses; a value
                        // of 2, for example, reads "(2)".
                        Text(modifier = Modifier.padding(top = 5.dp), text = "(${state.filterActive})")
                    }
                }
            }
        }

        // PagerView receives the paging items plus two callbacks that map to LoadData and
        // ResetFilter. The lambda that follows is the list content it wraps.
        PagerView(
            modifier = modifier,
            pagingItems = letterTypes,
            onLoadData = { action(ReqDocUiAction.LoadData) },
            onResetFilter = {
                action(ReqDocUiAction.ResetFilter)
            }
        ) {
            LazyColumn(
                contentPadding = PaddingValues(12.dp),
            ) {
                // Keys come from each document's id, so ids must be unique across all loaded
                // pages, because LazyColumn rejects duplicate keys. Reading an index can return
                // null for a placeholder, and such a slot renders nothing.
                items(
                    count = letterTypes.itemCount,
                    key = letterTypes.itemKey { it.id }
                ) { index ->
                    val item = letterTypes[index] ?: return@items
                    // Padding is applied before clickable, so the 16dp and 4dp margins around each
                    // row do not respond to taps.
                    ReqDocView(
                        data = item,
                        modifier = Modifier
                            .padding(horizontal = 16.dp, vertical = 4.dp)
                            .clickable { onClick(item) }
                    )
                }
            }
        }
    }

    // The sheet is declared outside the Column and shows only while the flag is true. A swipe or a
    // tap outside goes through onDismissRequest and clears the flag.
    if (showFilterSheet) {
        ModalBottomSheet(
            onDismissRequest = { showFilterSheet = false },
            sheetState = sheetState,
            containerColor = MaterialTheme.colorScheme.surface
        ) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The displayed text is the stored category id turned into a string, not the
                // option label. Items come from the loaded options, and a null result or null
                // options give an empty list. Choosing an item sends its value through
                // SetFilterLetterType.
                AppExposedDropdown(
                    selectedText = state.filterLetterCategoryId.toString(),
                    onItemClick = { action(ReqDocUiAction.SetFilterLetterType(it.value)) },
                    listItem = state.letterCategoryOptions.data
                        ?.options?.map {
                            AppExposedDropdownModel(label = it.label, value = it.value)
                        } ?: emptyList(),
                    leadingIcon = {
                        Icon(imageVector = Icons.Outlined.ReportProblem, contentDescription = null)
                    },
                    trailingIcon = { setExpand, defaultIcon ->
                        when (state.letterCategoryOptions) {
                            is Resource.Error -> {
                                // On a load error, the trailing icon becomes a retry button. It
                                // resends LoadLetterCategory and collapses the dropdown through
                                // setExpand(false).
                                IconButton(
                                    onClick = {
                                        action(ReqDocUiAction.LoadLetterCategory)
                                        setExpand(false)
                                    }
                                ) {
                                    Icon(imageVector = Icons.Outlined.Refresh, contentDescription = null)
                                }
                            }
                            is Resource.Loading -> {
                                // While the category options are loading, a spinner replaces the
                                // dropdown arrow.
                                CircularProgressIndicator(
                                    color = disabledInputContainer
                                )
                            }
                            else -> {
                                // For any other resource state, the dropdown's own default icon is
                                // drawn.
                                defaultIcon()
                            }
                        }
                    }
                )

                // Filter is sent before the sheet closes. Applying the chosen category is left to
                // whatever handles the action.
                Button(
                    onClick = {
                        action(ReqDocUiAction.Filter)
                        showFilterSheet = false
                    },
                    modifier = Modifier
                        .padding(top = 50.dp, bottom = 6.dp)
                        .fillMaxWidth(),
                    shape = RoundedCornerShape(5.dp),
                    colors = ButtonDefaults.buttonColors().copy(
                        containerColor = MaterialTheme.colorScheme.primary
                    )
                ) {
                    Text("Filter")
                }

                // The Reset button appears only once a category id is set. It sends ResetFilter
                // and closes the sheet, the same action PagerView's reset callback sends.
                if (state.filterLetterCategoryId !=null) {
                    Button(
                        onClick = {
                            action(ReqDocUiAction.ResetFilter)
                            showFilterSheet = false
                        },
                        modifier = Modifier
                            .padding(top = 5.dp, bottom = 6.dp)
                            .fillMaxWidth(),
                        shape = RoundedCornerShape(5.dp),
                        colors = ButtonDefaults.buttonColors().copy(
                            containerColor = MaterialTheme.colorScheme.error
                        )
                    ) {
                        Text("Reset")
                    }
                }
            }
        }
    }
}

/**
 * The preview renders the list with fixed data and a default ReqDocUiState.
 */
@Preview(showSystemUi = true)
@Composable
fun ReqDocList_Preview() {
    // The preview content runs inside KoinPreviewWrapper, which is given requirementDocModule.
    KoinPreviewWrapper(modules = listOf(requirementDocModule)) {
        // Three documents with distinct ids 1, 2 and 3 meet the unique-key rule. PagingData.from
        // supplies them as static data.
        val data = flowOf(
            PagingData.from(
                listOf(
                    RequirementDoc(
                        id = 1, title = "Label X", letterType = "usr", letterLevel = "", requirementDocs = listOf()
                    ),
                    RequirementDoc(
                        id = 2, title = "Label Z", letterType = "usr", letterLevel = "", requirementDocs = listOf()
                    ),
                    RequirementDoc(
                        id = 3, title = "Label Y", letterType = "usr", letterLevel = "", requirementDocs = listOf()
                    )
                )
            )
        )

        // Clicks in the preview only store the tapped item here, starting from none.
        var onClickItem by remember { mutableStateOf<RequirementDoc?>(null) }

        // The action callback does nothing here, so typing, filtering and the loads sent on first
        // composition leave the default state unchanged.
        ReqDocList(
            data = data,
            state = ReqDocUiState(),
            action = {},
            onClick = { onClickItem = it },
        )
    }
}
