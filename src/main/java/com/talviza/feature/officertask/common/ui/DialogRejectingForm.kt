/*
 * Shows a modal card where the officer types a rejection reason; the close button calls onDismiss
 * and the submit button hands the current text to onSubmit. The dialog never hides itself: the
 * caller decides whether it stays in composition and has to drop it after either callback.
 */
package com.talviza.feature.officertask.common.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.talviza.core.ui.parts.getAppTextFieldColors

/** Asks for the rejection reason; [onSubmit] gets it as typed. */
@Composable
fun DialogRejectingForm(
    onDismiss: () -> Unit,
    onSubmit: (String) -> Unit,
) {
    // remember keeps the text across recompositions only, so a dialog that leaves composition and
    // comes back starts empty.
    var reason by remember { mutableStateOf("") }
    // onDismissRequest fires on back press or a tap outside the card, the same callback as the
    // close button.
    Dialog(onDismissRequest = onDismiss) {
        Card(
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors().copy(containerColor = MaterialTheme.colorScheme.background),
        ) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                IconButton(onClick = onDismiss, modifier = Modifier.align(Alignment.End)) { DialogRejectingFormCancelIcon() }
                DialogRejectingFormRejectionReasonText()
                // minLines = 3 gives the field room for a reason of several lines from the start.
                TextField(
                    value = reason,
                    onValueChange = { reason = it },
                    modifier = Modifier.fillMaxWidth(),
                    minLines = 3,
                    colors = getAppTextFieldColors(),
                )
                // Always enabled, so an empty or blank reason reaches onSubmit unchanged; the
                // error colour sets this button apart from the rest of the card.
                Button(
                    onClick = { onSubmit(reason) },
                    shape = RoundedCornerShape(5.dp),
                    colors = ButtonDefaults.buttonColors().copy(containerColor = MaterialTheme.colorScheme.error),
                ) { DialogRejectingFormConfirmText() }
            }
        }
    }
}
