package com.talviza.feature.officertask.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talviza.core.ui.R
import com.talviza.core.ui.component.InputLabel

@Composable
private fun DialogSigningFormIdNumberLabel() {
    // The id number is marked as not required, unlike the passphrase label, which uses plain Text.
    InputLabel(stringResource(R.string.id_number), isRequired = false)
}
