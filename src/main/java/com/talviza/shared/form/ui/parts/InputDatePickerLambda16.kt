package com.talviza.shared.form.ui.parts

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.runtime.Composable

/**
 * Warning icon with a null description, so screen readers skip it.
 */
internal val InputDatePickerLambda16: @Composable () -> Unit = {
    androidx.compose.material3.Icon(Icons.Default.Warning, null)
}
