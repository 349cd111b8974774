/*
 * Picks one dialog per Resource state, so the caller only passes its signingResult field and
 * resets it from the callbacks. For Idle, null or any other kind nothing is drawn, and that is how
 * the dialog closes once the caller resets the state.
 */
package com.talviza.feature.officertask.common.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.TaskAlt
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import com.talviza.core.ui.R
import com.talviza.core.ui.parts.dialog.DialogLoadingDocView
import com.talviza.data.mechanism.Resource

/**
 * The outcome of a signing or rejection: a loading dialog while it runs, then the server's message.
 * Closing a success calls [onDismissRequest], closing a failure [onConsumeError].
 */
@Composable
fun SigningResultView(
    signingResult: Resource<String>?,
    onDismissRequest: () -> Unit,
    onConsumeError: () -> Unit,
) {
    // The loader's no-op onDismissRequest, with back and outside dismissal turned off, keeps it up
    // until signingResult changes. In each AlertDialog the outside tap and the OK button call the
    // same callback, so success and failure each have one way out.
    when (signingResult) {
        is Resource.Loading -> DialogLoadingDocView(
            onDismissRequest = {},
            properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
        )
        is Resource.Success -> AlertDialog(
            onDismissRequest = onDismissRequest,
            icon = { Icon(Icons.Filled.TaskAlt, null, tint = MaterialTheme.colorScheme.primary) },
            text = { Text(signingResult.data) },
            confirmButton = { TextButton(onClick = onDismissRequest) { Text(stringResource(R.string.ok)) } },
        )
        is Resource.Error -> AlertDialog(
            onDismissRequest = onConsumeError,
            icon = { Icon(Icons.Filled.Error, null, tint = MaterialTheme.colorScheme.error) },
            title = { Text(stringResource(R.string.error)) },
            text = { Text(signingResult.message) },
            confirmButton = { TextButton(onClick = onConsumeError) { Text(stringResource(R.string.ok)) } },
        )
        else -> Unit
    }
}
