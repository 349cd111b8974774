package com.talviza.shared.form.ui.parts

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.runtime.Composable

/**
 * Warning icon; the null description keeps accessibility services from announcing it.
 */
internal val InputDatePickerLambda13: @Composable () -> Unit = {
    androidx.compose.material3.Icon(Icons.Default.Warning, null)
}
