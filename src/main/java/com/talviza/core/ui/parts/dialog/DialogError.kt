package com.talviza.core.ui.parts.dialog

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talviza.core.ui.R

/** A failed submit: its message, with retry and close. */
@Composable
fun DialogError(
    message: String?,
    onDismiss: () -> Unit,
    onRetry: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        icon = { Icon(Icons.Filled.Error, null, tint = MaterialTheme.colorScheme.error) },
        title = { Text(stringResource(R.string.error)) },
        text = { Text(message ?: stringResource(R.string.unknown_error)) },
        confirmButton = { TextButton(onClick = onRetry) { Text(stringResource(R.string.try_again)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
    )
}
