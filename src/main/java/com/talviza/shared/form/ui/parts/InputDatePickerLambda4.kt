package com.talviza.shared.form.ui.parts

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.runtime.Composable

/**
 * Calendar icon with a null description, so accessibility services skip it.
 */
internal val InputDatePickerLambda4: @Composable () -> Unit = {
    androidx.compose.material3.Icon(Icons.Filled.CalendarMonth, null)
}
