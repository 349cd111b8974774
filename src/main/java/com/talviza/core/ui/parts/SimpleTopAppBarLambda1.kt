package com.talviza.core.ui.parts

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talviza.core.ui.R

/**
 * The auto-mirrored arrow flips in right-to-left layouts, and the description gives accessibility
 * services a label.
 */
internal val SimpleTopAppBarLambda1: @Composable () -> Unit = {
    Icon(
        Icons.AutoMirrored.Filled.ArrowBack,
        stringResource(R.string.back),
        tint = MaterialTheme.colorScheme.onPrimary
    )
}
