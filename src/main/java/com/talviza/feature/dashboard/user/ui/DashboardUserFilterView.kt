/*
 * Lets a user pick a start and end date for a dashboard filter and returns them through callbacks.
 * The composable keeps its own copy of both dates, seeded from time and endTime, and each picker
 * writes into that copy while limiting the other picker's range. Nothing reaches the caller until
 * the apply button passes the pair to setFilter. The reset button clears the local copy and then
 * calls onResetFilter.
 */
package com.talviza.feature.dashboard.user.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.talviza.core.ui.theme.TALVIZATheme
import com.talviza.core.ui.theme.disabledInputContainer
import com.talviza.shared.form.ui.parts.InputDatePicker
import kotlinx.datetime.LocalDateTime

/**
 * Either date may be null, meaning no bound was chosen, so setFilter can receive a start date with
 * a null end, or two nulls.
 */
@Composable
fun DashboardUserFilterView(
    modifier: Modifier = Modifier,
    colors: TextFieldColors = ExposedDropdownMenuDefaults.textFieldColors().copy(
        focusedContainerColor = MaterialTheme.colorScheme.background,
        unfocusedContainerColor = MaterialTheme.colorScheme.background,
        disabledContainerColor = disabledInputContainer
    ),
    time: LocalDateTime?,
    endTime: LocalDateTime?,
    onResetFilter: () -> Unit,
    setFilter: (LocalDateTime?, LocalDateTime?) -> Unit
) {
    // remember has no key, so time and endTime are read only on first composition; if the caller
    // later passes new values, the pickers keep the local dates until reset or until the view
    // leaves composition.
    var startDateState by remember { mutableStateOf(time) }
    var endDateState by remember { mutableStateOf(endTime) }


    Column(
        modifier = modifier
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Start date is bounded by the currently selected end date
        InputDatePicker(
            trailingIcon = { Text("Start Range") },
            date = startDateState,
            setDate = { startDateState = it },
            maxDate = endDateState
        )
        // End date is bounded by the currently selected start date
        InputDatePicker(
            trailingIcon = { Text("Stop Range") },
            date = endDateState,
            minDate = startDateState,
            setDate = { endDateState = it },
        )
        // Applying leaves the local dates as they are, so the pickers keep showing what was sent
        // and the reset button stays visible.
        Button(
            onClick = { setFilter(startDateState, endDateState) },
            modifier = Modifier
                .padding(top = 50.dp, bottom = 6.dp)
                .fillMaxWidth(),
            shape = RoundedCornerShape(5.dp),
            colors = ButtonDefaults.buttonColors().copy(
                containerColor = MaterialTheme.colorScheme.primary
            ),
            content = DashboardUserFilterViewComposables.filterButtonLabel,
        )
        // Shown when either local date is set, so visibility follows that state rather than the
        // time and endTime arguments. Reset clears the local dates too.
        if (startDateState != null || endDateState != null) {
            // The dates are cleared before onResetFilter runs, so the next composition hides this
            // button whatever the caller does with time and endTime.
            Button(
                onClick = {
                    startDateState = null
                    endDateState = null
                    onResetFilter()
                },
                modifier = Modifier
                    .padding(top = 5.dp, bottom = 6.dp)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(5.dp),
                colors = ButtonDefaults.buttonColors().copy(
                    containerColor = MaterialTheme.colorScheme.error
                ),
                content = DashboardUserFilterViewComposables.resetButtonLabel,
            )
        }
    }
}

@Preview
@Composable
fun DashboardUserFilterView_Preview() {
    // Both dates start as null, so the reset button is hidden and only the two pickers and the
    // apply button show.
    TALVIZATheme {
        DashboardUserFilterView(
            time = null,
            endTime = null,
            onResetFilter = {},
            setFilter = { _, _ -> }
        )
    }
}
