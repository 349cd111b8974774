/*
 * A read-only outlined text field anchored to a Material 3 exposed dropdown menu. The caller owns
 * the selected value and the validation state; the only state kept here is whether the menu is
 * open. Choosing an item closes the menu and reports the whole option. The caller must turn it
 * into a new value, or the field shows no change. Error colouring and the supporting text come
 * from inputTextData.
 */
package com.talviza.shared.form.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talviza.core.ui.parts.getAppTextFieldColors
import com.talviza.shared.form.domain.model.InputOptions
import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType

/**
 * A form field picked from [options]; it shows the label of the option whose value is [value].
 * A spinner stands in for the arrow while the options load.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FormDropDown(
    placeholder: String,
    value: String,
    label: (@Composable () -> Unit)? = null,
    inputTextData: InputTextData<TextValidationType, String>,
    onValueChange: (InputOptions.Option) -> Unit,
    modifier: Modifier = Modifier,
    options: InputOptions? = null,
    loading: Boolean = false,
    isEnabled: Boolean = true,
) {
    // remember keeps expanded only while the field stays in composition; otherwise it starts
    // closed.
    var expanded by remember { mutableStateOf(false) }
    // Falls back to the raw value. With value "12" and options still null, the field shows 12,
    // then the matching label once options arrive.
    val shown = options?.options?.firstOrNull { it.value == value }?.label ?: value
    // ANDing with isEnabled means a disabled field never opens its menu.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = it && isEnabled },
        modifier = modifier,
    ) {
        // The no-op onValueChange together with readOnly means only a menu pick can change the
        // value.
        OutlinedTextField(
            value = shown,
            onValueChange = {},
            modifier = Modifier.menuAnchor().fillMaxWidth(),
            enabled = isEnabled,
            readOnly = true,
            label = label,
            placeholder = { Text(placeholder) },
            trailingIcon = {
                if (loading) CircularProgressIndicator(Modifier.size(24.dp))
                else ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
            },
            isError = !inputTextData.isValid,
            supportingText = { ErrorValidationText(inputTextData, placeholder) },
            shape = RoundedCornerShape(8.dp),
            colors = getAppTextFieldColors(),
        )
        // Tapping outside the menu closes it without reporting a choice.
        ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // Null options give an empty menu that still opens.
            options?.options.orEmpty().forEach { option ->
                DropdownMenuItem(
                    text = { Text(option.label) },
                    onClick = {
                        expanded = false
                        onValueChange(option)
                    },
                )
            }
        }
    }
}
