/*
 * Provides two read-only form fields that take dates only through Material3 picker dialogs: a
 * single date with optional bounds, and a start/end range. Both store days as epoch milliseconds
 * at midnight UTC, the unit the pickers use, and turn them into LocalDateTime in UTC for display.
 * The single-date field keeps its own copy of the value and re-syncs it from the caller. The range
 * fields hold no value of their own and show whatever timestamps the caller passes back through
 * the setters. Each picker state is created only while its dialog is open, so every opening starts
 * from the current value.
 */
package com.talviza.shared.form.ui.parts

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.outlined.DateRange
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DateRangePicker
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberDateRangePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.talviza.common.util.toStringFormat
import com.talviza.core.ui.R
import com.talviza.core.ui.theme.disabledInputContainer
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

/**
 * Read-only date field backed by a Material3 date picker dialog. A pick outside minDate/maxDate
 * opens an alert instead of being applied. An accepted pick, or null when the field is cleared, is
 * reported through setDate.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InputDatePicker(
    modifier: Modifier = Modifier,
    trailingIcon: (@Composable () -> Unit)? = null,
    colors: TextFieldColors = ExposedDropdownMenuDefaults.textFieldColors().copy(
        focusedContainerColor = MaterialTheme.colorScheme.background,
        unfocusedContainerColor = MaterialTheme.colorScheme.background,
        disabledContainerColor = disabledInputContainer,
    ),
    date: LocalDateTime? = null,
    setDate: (LocalDateTime?) -> Unit,
    minDate: LocalDateTime? = null,
    maxDate: LocalDateTime? = null,
) {
    // Local copy of the selected day in epoch milliseconds, where null means the field is empty.
    // The clear button and an accepted pick change it, and a new date from the caller overwrites
    // it.
    var timestamp by remember { mutableStateOf<Long?>(null) }
    LaunchedEffect(date) {
        // Re-syncs the local timestamp whenever the caller passes a different date. The timestamp
        // is the day's midnight in UTC, as the picker reads and returns days.
        timestamp = date?.toInstant(TimeZone.UTC)?.toEpochMilliseconds()
    }
    // Bounds are turned into epoch milliseconds through UTC, the same way date is, so that they
    // can be compared with the picker's selectedDateMillis.
    val minTimestamp = minDate?.toInstant(TimeZone.UTC)?.toEpochMilliseconds()
    val maxTimestamp = maxDate?.toInstant(TimeZone.UTC)?.toEpochMilliseconds()
    // With a null timestamp this falls back to epoch millisecond 0 in UTC, so it always
    // holds some date. The text field and setDate rely on the timestamp null checks, not on this
    // value.
    val dateState by remember(timestamp) {
        derivedStateOf {
            Instant
                .fromEpochMilliseconds(timestamp ?: 0L)
                .toLocalDateTime(TimeZone.UTC)
        }
    }
    // Visibility flags for the picker and the two range alerts. An alert clears openDialog while
    // it is up and sets it again when dismissed, which returns the user to the picker.
    var openDialog by remember { mutableStateOf(false) }
    var showAlertMaxDialog by remember { mutableStateOf(false) }
    var showAlertMinDialog by remember { mutableStateOf(false) }
    // Formatted from dateState on every composition, even when the field is empty, but shown only
    // when timestamp is non-null.
    val dateStr = toStringFormat(dateState)

    Column {
        // Disabled and read-only, so no text can be typed and the date changes only through the
        // trailing buttons. The trailingIcon parameter is passed as the placeholder, which shows
        // while the value is empty.
        TextField(
            value = if (timestamp == null) "" else dateStr,
            onValueChange = {},
            modifier = modifier.fillMaxWidth(),
            enabled = false,
            readOnly = true,
            placeholder = trailingIcon,
            trailingIcon = {
                Row {
                    // The close button is shown only when a date is set. It resets the field to
                    // empty and clears the caller's date.
                    if (timestamp != null) {
                        IconButton(
                            onClick = { timestamp = null; setDate(null) },
                            content = { Icon(Icons.Rounded.Close, null) },
                        )
                    }
                    // Opens the picker, and is shown whether or not a date is set.
                    IconButton(
                        onClick = { openDialog = true },
                        content = { Icon(Icons.Outlined.DateRange, null) },
                    )
                }
            },
            colors = colors
        )

        if (openDialog) {
            // Created only while the dialog is open, so each opening starts from the current
            // timestamp and a selection dropped by cancel or dismiss is not kept.
            val datePickerState = rememberDatePickerState(initialSelectedDateMillis = timestamp)
            // Keeps OK disabled until a day is selected, so selectedTimestamp is non-null at
            // confirm time in practice and the ?: 0 fallbacks below matter only if that changes.
            val confirmEnabled = remember {
                derivedStateOf { datePickerState.selectedDateMillis != null }
            }

            // Tapping outside or pressing Cancel closes the picker without changing timestamp or
            // calling setDate.
            DatePickerDialog(
                onDismissRequest = { openDialog = false },
                confirmButton = {
                    TextButton(
                        onClick = {
                            openDialog = false
                            val selectedTimestamp = datePickerState.selectedDateMillis

                            // Out-of-range selections raise an alert instead of being applied
                            if ((maxTimestamp != null) &&
                                (maxTimestamp > 0) && ((selectedTimestamp
                                    ?: 0) > maxTimestamp)
                            ) {
                                // Max is checked before min, so a selection beyond max shows only
                                // the max alert. A bound of zero or below counts as absent, so a
                                // maxDate at or before epoch 0 in UTC is never enforced. The bound
                                // keeps its time of day, so a maxDate at 10:00 is that day's
                                // midnight plus 36,000,000 ms. Picking that same day returns its
                                // midnight, which is below the bound and is accepted; only later
                                // days trigger this alert.
                                showAlertMaxDialog = true
                            } else if ((minTimestamp != null) &&
                                (minTimestamp > 0) && ((selectedTimestamp
                                    ?: 0) < minTimestamp)
                            ) {
                                // Same rules as the max check, with a strict comparison. A minDate
                                // at 10:00 becomes that day's midnight plus 36,000,000 ms, so
                                // picking that same day, which the picker returns at midnight, is
                                // rejected and only later days pass. A minDate at or before epoch
                                // 0 is skipped.
                                showAlertMinDialog = true
                            } else {
                                timestamp = selectedTimestamp
                                // timestamp is assigned first because dateState is derived from
                                // it, so setDate receives the newly picked day at midnight, read
                                // in UTC as the picker gives it.
                                setDate(dateState)
                            }
                        },
                        content = { Text(text = stringResource(id = R.string.checkbox_ok_button)) },
                        enabled = confirmEnabled.value
                    )
                },
                dismissButton = {
                    TextButton(
                        onClick = { openDialog = false },
                        content = { Text(text = stringResource(R.string.checkbox_cancel_button)) }
                    )
                },
            ) {
                // The picker itself offers every day, and the bounds are applied only when OK is
                // pressed.
                DatePicker(state = datePickerState)
            }
        }

        // Shown after a pick earlier than minDate. Setting openDialog to false here, during
        // composition, keeps the picker closed while the alert is visible. Both OK and dismiss
        // reopen the picker, which starts again from the unchanged timestamp, not from the
        // rejected pick.
        if (showAlertMinDialog) {
            openDialog = false
            // The message fills in minDate formatted by toStringFormat, with "-" for null. This
            // alert is raised only when minTimestamp, and so minDate, is non-null.
            AlertDialog(
                onDismissRequest = {
                    showAlertMinDialog = false
                    openDialog = true
                },
                confirmButton = {
                    TextButton(
                        onClick = {
                            showAlertMinDialog = false
                            openDialog = true
                        },
                        content = {
                            Text(text = stringResource(id = R.string.checkbox_ok_button))
                        }
                    )
                },
                icon = {
                    Icon(
                        imageVector = Icons.Filled.Info,
                        contentDescription = Icons.Filled.Info.name,
                        tint = MaterialTheme.colorScheme.primary
                    )
                },
                title = {
                    Text(text = stringResource(R.string.date_requires_attention))
                },
                text = {
                    Text(
                        text = stringResource(
                            R.string.cannot_less_than_,
                            minDate?.let { toStringFormat(it) } ?: "-"
                        )
                    )
                }
            )
        }
        // Mirror of the min alert for a pick later than maxDate, with the same reopen behaviour
        // and the same "-" fallback for a null maxDate.
        if (showAlertMaxDialog) {
            openDialog = false
            AlertDialog(
                onDismissRequest = {
                    showAlertMaxDialog = false
                    openDialog = true
                },
                confirmButton = {
                    TextButton(
                        onClick = {
                            showAlertMaxDialog = false
                            openDialog = true
                        },
                        content = {
                            Text(text = stringResource(id = R.string.checkbox_ok_button))
                        }
                    )
                },
                icon = {
                    Icon(
                        imageVector = Icons.Filled.Info,
                        contentDescription = Icons.Filled.Info.name,
                        tint = MaterialTheme.colorScheme.primary
                    )
                },
                title = {
                    Text(text = stringResource(R.string.date_requires_attention))
                },
                text = {
                    Text(
                        text = stringResource(
                            R.string.cannot_more_than_,
                            maxDate?.let { toStringFormat(it) } ?: "-"
                        )
                    )
                }
            )
        }
    }
}

/**
 * Two stacked read-only fields for the start and end of a range, both opening one DateRangePicker
 * dialog. The caller owns both timestamps: this composable only reads them and reports changes
 * through the two setters, so the fields update only once the caller passes the new values back.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InputDateRangePicker(
    modifier: Modifier = Modifier,
    trailingIcon: (@Composable () -> Unit)? = null,
    colors: TextFieldColors = ExposedDropdownMenuDefaults.textFieldColors().copy(
        focusedContainerColor = MaterialTheme.colorScheme.background,
        unfocusedContainerColor = MaterialTheme.colorScheme.background,
        disabledContainerColor = disabledInputContainer,
    ),
    startDateTimestamp: Long?,
    endDateTimestamp: Long?,
    setStartDateTimestamp: (Long?) -> Unit,
    setEndDateTimestamp: (Long?) -> Unit,
) {
    // Single flag for the shared dialog, which the calendar button of either field opens.
    var openDialog by remember { mutableStateOf(false) }

    // A null timestamp falls back to epoch 0. That date is never shown because the field checks
    // for null first. The timestamps are the picker's, days at midnight UTC, so they are read in
    // UTC.
    val startDate = Instant
        .fromEpochMilliseconds(startDateTimestamp ?: 0L)
        .toLocalDateTime(TimeZone.UTC)
    // Built from plain numbers with no padding, so month 3 and day 5 read as "3" and "5", not "03"
    // and "05". This differs from the toStringFormat output used by the single-date field.
    val startDateStr =
        startDate.year.toString() + "-" + startDate.monthNumber.toString() + "-" + startDate.dayOfMonth.toString()
    val endDate = Instant
        .fromEpochMilliseconds(endDateTimestamp ?: 0L)
        .toLocalDateTime(TimeZone.UTC)
    val endDateStr =
        endDate.year.toString() + "-" + endDate.monthNumber.toString() + "-" + endDate.dayOfMonth.toString()

    Column {
        // Shows the start of the range. Like the single field it is disabled, so input comes only
        // from the icons, and trailingIcon again fills the placeholder.
        TextField(
            value = if (startDateTimestamp == null) "" else startDateStr,
            onValueChange = {},
            modifier = modifier.fillMaxWidth(),
            enabled = false,
            readOnly = false,
            placeholder = trailingIcon,
            trailingIcon = {
                Row {
                    if (startDateTimestamp != null) {
                        // Clears only the start. The end keeps its value, and nothing here ties
                        // the two together.
                        IconButton(
                            onClick = { setStartDateTimestamp(null) },
                            content = { Icon(Icons.Rounded.Close, null) },
                        )
                    }
                    IconButton(
                        onClick = { openDialog = true },
                        content = { Icon(Icons.Outlined.DateRange, null) },
                    )
                }
            },
            colors = colors
        )
        // Same layout as the start field, but bound to the end timestamp and setter, with the same
        // modifier and placeholder.
        TextField(
            value = if (endDateTimestamp == null) "" else endDateStr,
            onValueChange = {},
            modifier = modifier.fillMaxWidth(),
            enabled = false,
            readOnly = false,
            placeholder = trailingIcon,
            trailingIcon = {
                Row {
                    if (endDateTimestamp != null) {
                        // Clears only the end and leaves the start as it is.
                        IconButton(
                            onClick = { setEndDateTimestamp(null) },
                            content = { Icon(Icons.Rounded.Close, null) },
                        )
                    }
                    IconButton(
                        onClick = { openDialog = true },
                        content = { Icon(Icons.Outlined.DateRange, null) },
                    )
                }
            },
            colors = colors
        )

        if (openDialog) {
            // Created only while the dialog is open and seeded with the caller's current
            // timestamps, so each opening starts from them and a cancelled selection is dropped.
            val dateState = rememberDateRangePickerState(
                initialSelectedStartDateMillis = startDateTimestamp,
                initialSelectedEndDateMillis = endDateTimestamp,
            )
            // OK stays disabled until both ends are chosen, so the dialog always passes non-null
            // values to the setters, and a null reaches them only through the clear buttons.
            val confirmEnabled = remember {
                derivedStateOf {
                    dateState.selectedStartDateMillis != null && dateState.selectedEndDateMillis != null
                }
            }
            // Confirm reports the start, then the end, to the caller, with no min or max bounds to
            // check, unlike the single-date field. Dismiss or Cancel leaves both values untouched.
            DatePickerDialog(
                onDismissRequest = { openDialog = false },
                confirmButton = {
                    TextButton(
                        onClick = {
                            openDialog = false
                            setStartDateTimestamp(dateState.selectedStartDateMillis)
                            setEndDateTimestamp(dateState.selectedEndDateMillis)
                        },
                        content = { Text(text = stringResource(id = R.string.checkbox_ok_button)) },
                        enabled = confirmEnabled.value
                    )
                },
                dismissButton = {
                    TextButton(
                        onClick = { openDialog = false },
                        content = { Text(text = stringResource(R.string.checkbox_cancel_button)) }
                    )
                },
            ) {
                DateRangePicker(state = dateState)
            }
        }
    }
}
