package com.talviza.core.ui.parts.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.talviza.core.ui.parts.loading.LoadingDocView

/** The document loading card in a dialog, shown while a submit runs. */
@Composable
fun DialogLoadingDocView(
    onDismissRequest: () -> Unit,
    properties: DialogProperties = DialogProperties(),
) {
    Dialog(onDismissRequest = onDismissRequest, properties = properties) {
        LoadingDocView()
    }
}
