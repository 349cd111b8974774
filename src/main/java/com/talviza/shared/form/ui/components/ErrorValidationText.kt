/*
 * Shows a form input's validation error as small text in the theme's error color. The message is
 * chosen from the kind of validation error and filled with the label or limit that error carries.
 * A valid input renders nothing.
 */
package com.talviza.shared.form.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.talviza.core.ui.R
import com.talviza.shared.form.domain.model.FileValidationType
import com.talviza.shared.form.domain.model.InputTextData
import com.talviza.shared.form.domain.model.TextValidationType

@Composable
fun <T, V> ErrorValidationText(
    data: InputTextData<T, V>,
    labelName: String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 12.sp
) {
    // Nothing is composed while the input is valid, so callers can place this in a slot
    // unconditionally.
    if (!data.isValid) {
        // Messages fall back in order: first a text for a known error kind, then the input's own
        // errorMessage, then a generic unknown error. For example, a MaxSize error with limitInMB
        // 5 shows max_file_size_n_mb filled with 5.
        val errorMessage = when(data.validationError){
            is TextValidationType.Required -> stringResource(R.string.is_required, labelName)
            is TextValidationType.MinLength -> stringResource(R.string.min_length_n_chars, data.validationError.minLength)
            is TextValidationType.ExactLength -> stringResource(R.string.n_length_required, labelName, data.validationError.length)
            // Email and Invalid are matched by equality rather than with is, and no value from
            // them is used in the message.
            TextValidationType.Email -> stringResource(R.string.invalid_email)
            TextValidationType.Invalid -> stringResource(R.string.invalid_input)
            is TextValidationType.MaxLength -> stringResource(R.string.max_length_n_chars, data.validationError.maxLength)
            is TextValidationType.MaxValue -> stringResource(R.string.max_value_n, data.validationError.maxValue.toString())
            is TextValidationType.MinValue -> stringResource(R.string.min_value_n, data.validationError.minValue.toString())
            is FileValidationType.Required -> stringResource(R.string.required_to_pick_file)
            is FileValidationType.MaxSize -> stringResource(R.string.max_file_size_n_mb, data.validationError.limitInMB)
            else -> null
        } ?: data.errorMessage ?: stringResource(R.string.unknown_error)
        Text(
            errorMessage,
            modifier = modifier,
            color = MaterialTheme.colorScheme.error,
            fontSize = fontSize
        )
    }
}
