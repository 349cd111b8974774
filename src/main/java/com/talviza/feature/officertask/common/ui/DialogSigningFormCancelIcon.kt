/*
 * File-private close icon for the signing dialog, with the localized cancel string as its content
 * description so screen readers can announce it.
 */
package com.talviza.feature.officertask.common.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talviza.core.ui.R

@Composable
private fun DialogSigningFormCancelIcon() {
    Icon(Icons.Default.Close, stringResource(R.string.cancel))
}
