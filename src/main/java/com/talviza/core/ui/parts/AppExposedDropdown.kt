package com.talviza.core.ui.parts

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.talviza.core.ui.theme.disabledInputContainer

/** Text field colours of the app: the background colour inside, grey when disabled. */
@Composable
fun getAppTextFieldColors(): TextFieldColors = TextFieldDefaults.colors().copy(
    focusedContainerColor = MaterialTheme.colorScheme.background,
    unfocusedContainerColor = MaterialTheme.colorScheme.background,
    disabledContainerColor = disabledInputContainer,
)

/**
 * A read-only field that opens a list of [listItem]. It shows the label of the option whose value
 * is [selectedText], or of the option picked since. [trailingIcon] may replace the arrow: it gets a
 * setter for the menu's expanded state and the default arrow.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppExposedDropdown(
    selectedText: String,
    listItem: List<AppExposedDropdownModel>,
    onItemClick: (AppExposedDropdownModel) -> Unit,
    label: (@Composable () -> Unit)? = null,
    modifier: Modifier = Modifier,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable (setExpand: (Boolean) -> Unit, defaultIcon: @Composable () -> Unit) -> Unit)? = null,
    onDone: () -> Unit = {},
) {
    var expanded by remember { mutableStateOf(false) }
    var picked by remember(selectedText) { mutableStateOf<AppExposedDropdownModel?>(null) }
    val shown = picked?.label ?: listItem.firstOrNull { it.value == selectedText }?.label ?: ""
    ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = it }, modifier = modifier) {
        TextField(
            value = shown,
            onValueChange = {},
            readOnly = true,
            label = label,
            leadingIcon = leadingIcon,
            trailingIcon = {
                val defaultIcon = @Composable { ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded) }
                if (trailingIcon != null) trailingIcon({ expanded = it }, defaultIcon) else defaultIcon()
            },
            colors = getAppTextFieldColors(),
            modifier = Modifier.menuAnchor().fillMaxWidth(),
        )
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            listItem.forEach { item ->
                DropdownMenuItem(
                    text = { Text(item.label) },
                    onClick = {
                        picked = item
                        expanded = false
                        onItemClick(item)
                        onDone()
                    },
                )
            }
        }
    }
}
