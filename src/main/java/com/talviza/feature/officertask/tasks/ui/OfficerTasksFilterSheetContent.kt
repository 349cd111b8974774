/*
 * Builds the body of the officer tasks filter sheet: two date pickers, a letter type dropdown, an
 * apply button and an optional reset button. The companion factory captures the action callback,
 * the screen state and the sheet visibility flag, then returns a lambda implementing the single
 * composable method. The user's choices live in local pending state seeded from the applied
 * filters, so nothing reaches the screen state until the apply button sends them in one SetFilter
 * action. Both buttons dispatch their action first and then set the visibility flag to false,
 * which closes the sheet.
 */
package com.talviza.feature.officertask.tasks.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.talviza.core.ui.parts.AppExposedDropdown
import com.talviza.core.ui.parts.AppExposedDropdownModel
import com.talviza.core.ui.theme.disabledInputContainer
import com.talviza.data.mechanism.Resource
import com.talviza.shared.form.ui.parts.InputDatePicker

/**
 * A fun interface with one composable method, so the factory below can return a plain lambda as an
 * instance.
 */
fun interface OfficerTasksFilterSheetContent {

    companion object {
        /**
         * Reads of uiState.value inside the returned lambda happen during composition, so the
         * sheet recomposes when the screen state changes.
         */
        operator fun invoke(
            action: (OfficerTasksUiAction) -> Unit,
            uiState: State<OfficerTasksUiState>,
            showFilterSheetState: MutableState<Boolean>,
        ): OfficerTasksFilterSheetContent {
            return OfficerTasksFilterSheetContent { columnScope ->
                with(columnScope) {
                    // Content is padded by 16dp, with 8dp between each control.
                    Column(
                        modifier = Modifier
                            .padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // remember has no keys, so this is seeded from the applied start date only
                        // on first composition. Later edits stay local, and a state change does
                        // not overwrite them. If the sheet leaves composition and opens again, it
                        // is reseeded from the state.
                        val filterStartDate = remember {
                            mutableStateOf(uiState.value.filterStartDate)
                        }
                        val filterEndDate = remember {
                            mutableStateOf(uiState.value.filterEndDate)
                        }
                        // The date and the bound come from the pending dates, so each picker shows
                        // its pick and the two constrain each other before anything is applied.
                        InputDatePicker(
                            date = filterStartDate.value,
                            trailingIcon = { Text(text = "Tanggal Mulai") },
                            setDate = { filterStartDate.value = it },
                            maxDate = filterEndDate.value
                        )
                        // The end picker's lower bound is the pending start date. If the start is
                        // set to the 10th, no earlier end date can be picked.
                        InputDatePicker(
                            date = filterEndDate.value,
                            trailingIcon = { Text(text = "Tanggal Akhir") },
                            setDate = { filterEndDate.value = it },
                            minDate = filterStartDate.value
                        )
                        // Pending letter type id, held as a nullable Int and seeded once from the
                        // applied filter like the dates.
                        val letterTypeId = remember { mutableStateOf(uiState.value.filterLetterTypeId) }
                        // The field shows the pending id as text, or empty when none is chosen. On
                        // selection, the item's value goes through toString().toInt(): a value of
                        // 3 becomes 3, a null value clears the pick, and text that is not an
                        // integer throws NumberFormatException. The trailing icon follows the
                        // options resource: on Error it becomes a refresh button that reloads the
                        // letter types and collapses the menu, on Loading it is a spinner, and
                        // otherwise it is the dropdown's default icon.
                        AppExposedDropdown(
                            selectedText = letterTypeId.value?.toString() ?: "",
                            listItem = uiState.value.letterTypeOptions.data?.options?.map {
                                // Options map to dropdown items by label and value. When the
                                // resource has no data or no options, the list is empty.
                                AppExposedDropdownModel(
                                    it.label,
                                    it.value
                                )
                            } ?: emptyList(),
                            onItemClick = {
                                letterTypeId.value = it.value?.toString()?.toInt()
                            },
                            label = {
                                Text("Jenis Surat")
                            },
                            trailingIcon = { setExpand, defaultIcon ->
                                when (uiState.value.letterTypeOptions) {
                                    is Resource.Error -> IconButton(onClick = {
                                        action(OfficerTasksUiAction.LoadLetterType)
                                        setExpand(false)
                                    }) {
                                        Icon(Icons.Default.Refresh, null)
                                    }
                                    is Resource.Loading -> CircularProgressIndicator(color = disabledInputContainer)
                                    else -> defaultIcon()
                                }
                            }
                        )
                        // Sends all three pending values, nulls included, in one SetFilter action,
                        // then hides the sheet.
                        Button(
                            modifier = Modifier
                                .padding(top = 50.dp, bottom = 6.dp)
                                .fillMaxWidth(),
                            onClick = {
                                action(
                                    OfficerTasksUiAction.SetFilter(
                                        letterType = letterTypeId.value,
                                        startDate = filterStartDate.value,
                                        endDate = filterEndDate.value
                                    )
                                )
                                showFilterSheetState.value = false
                            },
                            colors = ButtonDefaults.buttonColors().copy(
                                containerColor = MaterialTheme.colorScheme.primary
                            ),
                            shape = RoundedCornerShape(5.dp)
                        ){
                            Text("Cari")
                        }
                        // Shown only while the applied state has a letter status or letter type
                        // filter. Applied dates alone do not bring up this button.
                        if (uiState.value.filterLetterStatus != null || uiState.value.filterLetterTypeId != null){
                            // Dispatches ResetFilter and closes the sheet. The pending local
                            // values are not cleared here.
                            Button(
                                modifier = Modifier
                                    .padding(top = 5.dp, bottom = 6.dp)
                                    .fillMaxWidth(),
                                onClick = {
                                    action(OfficerTasksUiAction.ResetFilter)
                                    showFilterSheetState.value = false
                                },
                                colors = ButtonDefaults.buttonColors().copy(
                                    containerColor = MaterialTheme.colorScheme.error
                                ),
                                shape = RoundedCornerShape(5.dp)
                            ) {
                                Text("Reset")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called by the sheet host inside its column scope. The factory's implementation lays out its
     * own Column within that scope.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope)
}
