package com.talviza.shared.form.ui.parts

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talviza.core.ui.R

/**
 * Cancel icon labelled with the localized cancel string, so accessibility services announce it.
 */
internal val InputDatePickerLambda1: @Composable () -> Unit = {
    androidx.compose.material3.Icon(
        Icons.Filled.Cancel,
        stringResource(R.string.cancel),
    )
}
