/*
 * Builds the body of the submission history filter sheet, keeping the user's choices as local
 * drafts until they are applied. The public wrapper passes the screen state through
 * rememberUpdatedState and runs the lambda from filterSheetContent in its own ColumnScope. Two
 * date pickers and two dropdowns edit the drafts. The apply button sends all of them in one
 * SetFilter action, and the reset button sends ResetFilter; both close the sheet by writing false
 * to showFilterSheet.
 */
package com.talviza.feature.submissionhistory.histories

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.talviza.core.ui.parts.AppExposedDropdown
import com.talviza.core.ui.parts.AppExposedDropdownModel
import com.talviza.feature.submissionhistory.histories.SubmissionHistoriesScreenComposables.applyButtonContent
import com.talviza.feature.submissionhistory.histories.SubmissionHistoriesScreenComposables.endDateLabel
import com.talviza.feature.submissionhistory.histories.SubmissionHistoriesScreenComposables.letterStatusLabel
import com.talviza.feature.submissionhistory.histories.SubmissionHistoriesScreenComposables.letterTypeLabel
import com.talviza.feature.submissionhistory.histories.SubmissionHistoriesScreenComposables.resetButtonContent
import com.talviza.feature.submissionhistory.histories.SubmissionHistoriesScreenComposables.startDateLabel
import com.talviza.shared.form.ui.parts.InputDatePicker

import kotlinx.datetime.LocalDateTime

/**
 * Returns a composable lambda instead of drawing directly. Because state arrives as a State, the
 * lambda reads state.value on each recomposition rather than a captured snapshot.
 */
private fun filterSheetContent(
  modifier: Modifier,
  action: (HistoryListUiAction) -> Unit,
  state: State<HistoryListUiState>,
  showFilterSheet: MutableState<Boolean>,
): @Composable ColumnScope.() -> Unit = {
  Column(
    modifier = modifier.padding(16.dp),
    verticalArrangement = Arrangement.spacedBy(8.dp),
    horizontalAlignment = Alignment.Start
  ) {
    // remember has no keys, so the drafts copy the screen's filter values only when the sheet
    // enters composition. Later state changes do not overwrite them while the sheet stays open.
    val startDateState =
    remember { mutableStateOf<LocalDateTime?>(state.value.filterStartDate) }
    val endDateState = remember { mutableStateOf<LocalDateTime?>(state.value.filterEndDate) }

    // Each picker is bounded by the date currently chosen in the other one
    InputDatePicker(
      trailingIcon = startDateLabel,
      date = startDateState.value,
      setDate = { startDateState.value = it },
      maxDate = endDateState.value,
    )

    InputDatePicker(
      trailingIcon = endDateLabel,
      date = endDateState.value,
      setDate = { endDateState.value = it },
      minDate = startDateState.value,
    )

    // The id is held as an Int, but the dropdown works in strings: it shows the id through
    // toString, and a pick parses the option value back with toInt. Letter type option values must
    // therefore be integer strings, and a null value clears the draft.
    val letterTypeIdState =
    remember { mutableStateOf<Int?>(state.value.filterLetterTypeId) }
    // The field shows the local draft, which a pick updates.
    AppExposedDropdown(
      letterTypeIdState.value?.toString() ?: "",
      state.value.letterTypeOptions.data?.options?.map {
        AppExposedDropdownModel(it.label, it.value)
      } ?: listOf(),
      { letterTypeIdState.value = it.value?.toInt() },
      letterTypeLabel,
      onDone = { action(HistoryListUiAction.SearchByCurrentFilters) },
    )

    val letterStatusState =
    remember { mutableStateOf<String?>(state.value.filterLetterStatus) }
    // Status values pass through unchanged as strings, with empty text shown when no status is
    // drafted. In both dropdowns, onDone sends SearchByCurrentFilters, which carries no draft
    // values; only the apply button passes them on.
    AppExposedDropdown(
      letterStatusState.value ?: "",
      state.value.letterStatusOptions.data?.options?.map {
        AppExposedDropdownModel(it.label, it.value)
      } ?: listOf(),
      { letterStatusState.value = it.value },
      letterStatusLabel,
      onDone = { action(HistoryListUiAction.SearchByCurrentFilters) },
    )

    // Sends all four drafts together, so any field left empty is submitted as null. The sheet
    // closes right after the action is dispatched.
    Button(
      onClick = {
        action(
          HistoryListUiAction.SetFilter(
            letterTypeId = letterTypeIdState.value,
            letterStatus = letterStatusState.value,
            startDate = startDateState.value,
            endDate = endDateState.value,
          ),
        )
        showFilterSheet.value = false
      },
      modifier = Modifier
        .padding(top = 50.dp, bottom = 6.dp)
        .fillMaxWidth(),
      shape = RoundedCornerShape(5.dp),
      colors = ButtonDefaults.buttonColors().copy(
        containerColor = MaterialTheme.colorScheme.primary,
      ),
    ) {
      applyButtonContent()
    }
    // Checks the applied screen state, not the drafts, so the reset button appears only when a
    // letter status or letter type is applied. A date range alone does not show it.
    if (state.value.filterLetterStatus != null ||
      state.value.filterLetterTypeId != null
    ) {
      Button(
        onClick = {
          action(HistoryListUiAction.ResetFilter)
          showFilterSheet.value = false
        },
        modifier = Modifier
          .padding(top = 5.dp, bottom = 6.dp)
          .fillMaxWidth(),
        shape = RoundedCornerShape(5.dp),
        colors = ButtonDefaults.buttonColors().copy(
          containerColor = MaterialTheme.colorScheme.error,
        ),
      ) {
        resetButtonContent()
      }
    }
  }
}

/** The filter sheet's body, with the screen's current state. */
@Composable
fun ColumnScope.submissionHistoriesFilterSheet(
  modifier: Modifier,
  action: (HistoryListUiAction) -> Unit,
  state: HistoryListUiState,
  showFilterSheet: MutableState<Boolean>,
) = filterSheetContent(modifier, action, rememberUpdatedState(state), showFilterSheet)(this)
