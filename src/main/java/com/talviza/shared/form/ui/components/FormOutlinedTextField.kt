/*
 * Wraps a Material 3 outlined text field for forms, with an optional header above it in a column.
 * The field's error flag and its supporting text both come from the same InputTextData, so the
 * outline shows the error state exactly when ErrorValidationText shows a message. The caller owns
 * the text value and handles changes through onValueChange.
 */
package com.talviza.shared.form.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.talviza.core.ui.theme.TALVIZATheme
import com.talviza.core.ui.theme.disabledInputContainer
import com.talviza.shared.form.domain.model.InputTextData

/**
 * The default colors give focused and unfocused fields the background color and disabled fields
 * disabledInputContainer. readOnly blocks edits but keeps the field enabled, unlike isDisabled.
 */
@Composable
fun <T, V> FormOutlinedTextField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    label: @Composable (() -> Unit)? = null,
    header: @Composable (() -> Unit)? = null,
    inputLabel: String,
    inputData: InputTextData<T, V>,
    singleLine: Boolean = false,
    colors: TextFieldColors = TextFieldDefaults.colors().copy(
        focusedContainerColor = MaterialTheme.colorScheme.background,
        unfocusedContainerColor = MaterialTheme.colorScheme.background,
        disabledContainerColor = disabledInputContainer,

        ),
    isDisabled: Boolean = false,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    transformation: VisualTransformation = VisualTransformation.None,
    options: KeyboardOptions = KeyboardOptions.Default,
    readOnly: Boolean = false,
    enabled: Boolean? = null,
    prefix: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
) {
    // an explicit enabled value wins over isDisabled
    val isEnabled = enabled ?: !isDisabled
    // Every field uses 8 dp rounded corners, and callers cannot change this.
    val shape = RoundedCornerShape(8.dp)
    // The modifier goes to the text field rather than to this column, so sizing and padding passed
    // in apply to the input itself.
    Column(
        content = {
            if (header != null) {
                header()
            }
            OutlinedTextField(
                modifier = modifier,
                shape = shape,
                value = value,
                readOnly = readOnly,
                enabled = isEnabled,
                placeholder = placeholder,
                onValueChange = onValueChange,
                label = label,
                singleLine = singleLine,
                isError = !inputData.isValid,
                colors = colors,
                prefix = prefix,
                supportingText = {
                    ErrorValidationText(
                        inputData,
                        inputLabel,
                    )
                },
                leadingIcon = leadingIcon,
                trailingIcon = trailingIcon,
                visualTransformation = transformation,
                keyboardOptions = options
            )
        }
    )
}

/**
 * Renders in the default preview and in light and dark variants.
 */
@Preview
@PreviewLightDark
@Composable
fun OutlineTextFieldPreview() {
    TALVIZATheme {
        // Preview state starts with the text 30 and no error, and remember keeps both across
        // recompositions.
        var text by remember { mutableStateOf("30") }
        var error by remember { mutableStateOf(false) }
    }
}
