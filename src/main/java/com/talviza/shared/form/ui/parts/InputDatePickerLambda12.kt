package com.talviza.shared.form.ui.parts

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talviza.core.ui.R

/**
 * RowScope label showing the localized OK string for row content.
 */
internal val InputDatePickerLambda12: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.ok))
}
