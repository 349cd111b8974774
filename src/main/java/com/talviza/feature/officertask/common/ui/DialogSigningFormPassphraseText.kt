/*
 * File-private composable showing the localized passphrase caption for the signing dialog's form.
 */
package com.talviza.feature.officertask.common.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talviza.core.ui.R

@Composable
private fun DialogSigningFormPassphraseText() {
    Text(stringResource(R.string.passphrase))
}
