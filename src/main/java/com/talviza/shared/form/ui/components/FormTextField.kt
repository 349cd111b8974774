/*
 * Wraps Material 3's OutlinedTextField in a single-line field with 8dp rounded corners and the
 * app's colors. The error flag and the supporting text both come from whether the InputTextData is
 * valid. A remembered FocusRequester is attached through the modifier. An effect keyed on the
 * trigger flag and on validity moves focus to the field when it becomes invalid.
 */
package com.talviza.shared.form.ui.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.talviza.core.ui.parts.getAppTextFieldColors
import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType

/**
 * A form field whose error state and message come from [inputTextData]; [placeholder] also names
 * the field in the message. With [isFocusTrigger], the field takes the focus when it turns invalid.
 */
@Composable
fun FormTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: (@Composable () -> Unit)? = null,
    placeholder: String = "",
    inputTextData: InputTextData<TextValidationType, String>,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    isFocusTrigger: Boolean = false,
) {
    // Remembered so that the same requester survives recompositions and stays the one attached to
    // the modifier that the effect targets.
    val focusRequester = remember { FocusRequester() }
    // The effect restarts only when one of its keys changes. For example, with the trigger on, a
    // change of isValid from true to false requests focus once. Later recompositions while the
    // field stays invalid do not request it again.
    LaunchedEffect(isFocusTrigger, inputTextData.isValid) {
        if (isFocusTrigger && !inputTextData.isValid) focusRequester.requestFocus()
    }
    // The effect runs after this call is composed, so the focusRequester modifier is already in
    // place. It is added after the caller's modifier, which is kept.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier.focusRequester(focusRequester),
        enabled = enabled,
        readOnly = readOnly,
        label = label,
        placeholder = { Text(placeholder) },
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        isError = !inputTextData.isValid,
        supportingText = { ErrorValidationText(inputTextData, placeholder) },
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        singleLine = true,
        shape = RoundedCornerShape(8.dp),
        colors = getAppTextFieldColors(),
    )
}
