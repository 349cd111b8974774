package com.talviza.shared.form.ui.parts

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talviza.core.ui.R

/**
 * RowScope label showing the localized cancel string inside a row slot.
 */
internal val InputDatePickerLambda8: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
}
