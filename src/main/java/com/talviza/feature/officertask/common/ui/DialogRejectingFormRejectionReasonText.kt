/*
 * Shows the localized rejection reason caption as plain Text for the rejecting dialog's form.
 */
package com.talviza.feature.officertask.common.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talviza.core.ui.R

@Composable
internal fun DialogRejectingFormRejectionReasonText() {
    Text(stringResource(R.string.rejection_reason))
}
