package com.talviza.shared.form.ui.parts

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talviza.core.ui.R

/**
 * Shows the R.string.attention_ text in the current locale.
 */
internal val InputDatePickerLambda14: @Composable () -> Unit = {
    Text(stringResource(R.string.attention_))
}
