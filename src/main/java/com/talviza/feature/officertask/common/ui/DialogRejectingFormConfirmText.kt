/*
 * Localized confirm label for the rejecting dialog, declared on RowScope so it can only be called
 * inside a Row, such as a button's content.
 */
package com.talviza.feature.officertask.common.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talviza.core.ui.R

@Composable
internal fun RowScope.DialogRejectingFormConfirmText() {
    Text(stringResource(R.string.confirm))
}
