package com.talviza.shared.form.ui.parts

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.runtime.Composable

/**
 * Calendar icon; the null description hides it from accessibility services.
 */
internal val InputDatePickerLambda6: @Composable () -> Unit = {
    androidx.compose.material3.Icon(Icons.Filled.CalendarMonth, null)
}
