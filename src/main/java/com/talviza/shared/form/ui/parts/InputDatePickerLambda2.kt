package com.talviza.shared.form.ui.parts

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talviza.core.ui.R

/**
 * Shows the R.string.attention_ text, resolved for the current locale.
 */
internal val InputDatePickerLambda2: @Composable () -> Unit = {
    Text(stringResource(R.string.attention_))
}
