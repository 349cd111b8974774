/*
 * Draws the public dashboard's filter: a district dropdown, two date pickers, and the Filter and
 * Reset buttons. The picks live in local state seeded from the parameters. Only the Filter button
 * reports them, through onApplyFilter, so the caller's state stays unchanged until then. The
 * districts resource decides both the dropdown's options and its trailing icon.
 */
package com.talviza.feature.dashboard.exposed.ui.parts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talviza.core.ui.R
import com.talviza.core.ui.parts.AppExposedDropdown
import com.talviza.core.ui.parts.AppExposedDropdownModel
import com.talviza.core.ui.theme.disabledInputContainer
import com.talviza.data.mechanism.Resource
import com.talviza.shared.form.domain.model.InputOptions
import com.talviza.shared.form.ui.parts.InputDatePicker
import kotlinx.datetime.LocalDateTime

/**
 * The public dashboard's filter: district and a date range whose ends bound each other. Picks stay
 * here until Apply sends them; Reset clears the filter.
 */
@Composable
fun DashboardFilterView(
    districtId: String?,
    startDate: LocalDateTime?,
    endDate: LocalDateTime?,
    districts: Resource<InputOptions>,
    onReloadData: () -> Unit,
    onClearFilter: () -> Unit,
    onApplyFilter: (districtId: String?, startDate: LocalDateTime?, endDate: LocalDateTime?) -> Unit,
) {
    // Seeded once: remember has no key, so a later change to districtId, startDate or endDate does
    // not replace the pick while this view stays composed.
    var district by remember { mutableStateOf(districtId) }
    var start by remember { mutableStateOf(startDate) }
    var end by remember { mutableStateOf(endDate) }
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The field shows the picked option's value string, or an empty string when nothing is
        // picked, and the list is empty while districts holds no data. On Error the trailing icon
        // becomes a reload button that calls onReloadData and then closes the menu; on Loading it
        // is a spinner; in every other case it is the dropdown's default icon.
        AppExposedDropdown(
            selectedText = district.orEmpty(),
            listItem = districts.data?.options?.map { AppExposedDropdownModel(it.label, it.value) } ?: emptyList(),
            onItemClick = { district = it.value },
            label = { Text(stringResource(com.talviza.feature.dashboard.R.string.district)) },
            modifier = Modifier.fillMaxWidth(),
            trailingIcon = { setExpand, defaultIcon ->
                when (districts) {
                    is Resource.Error -> IconButton(onClick = {
                        onReloadData()
                        setExpand(false)
                    }) { Icon(Icons.Filled.Refresh, stringResource(R.string.click_to_reload_this_options)) }
                    is Resource.Loading -> CircularProgressIndicator(color = disabledInputContainer)
                    else -> defaultIcon()
                }
            },
        )
        // Each picker takes the other's current pick as its bound: end is start's maxDate and
        // start is end's minDate, so each bound follows the other as either changes.
        InputDatePicker(
            trailingIcon = { Text(stringResource(R.string.start_date)) },
            date = start,
            setDate = { start = it },
            maxDate = end,
        )
        InputDatePicker(
            trailingIcon = { Text(stringResource(R.string.end_date)) },
            date = end,
            setDate = { end = it },
            minDate = start,
        )
        // Sends the local picks as they are, and any of them may be null.
        Button(
            onClick = { onApplyFilter(district, start, end) },
            modifier = Modifier
                .padding(top = 50.dp, bottom = 6.dp)
                .fillMaxWidth(),
            shape = RoundedCornerShape(5.dp),
        ) { Text(stringResource(R.string.filter), fontWeight = FontWeight.Bold) }
        // Calls onClearFilter directly and leaves the local picks untouched; the view's own fields
        // reset only when it is composed anew.
        Button(
            onClick = onClearFilter,
            modifier = Modifier
                .padding(top = 5.dp, bottom = 6.dp)
                .fillMaxWidth(),
            shape = RoundedCornerShape(5.dp),
            colors = ButtonDefaults.buttonColors().copy(containerColor = MaterialTheme.colorScheme.error),
        ) { Text(stringResource(R.string.reset), fontWeight = FontWeight.Bold) }
    }
}
