/*
 * Shows a card form where the user enters an identity number, a second identifier and a WhatsApp
 * number, and then submits or closes it. Each edit and the submit are sent as UPNUiAction values
 * to the view model's doAction, and the form redraws from the view model's state flow. The
 * "IS_OFFICER" Koin property chooses whether the fields are NIP and fingerprint ID or NIK and
 * family card number, and the same flag is passed with Submit. The update result in state drives
 * what happens next: Loading swaps the buttons for a spinner, Success notifies the caller, closes
 * and resets, and Error opens an alert that resets the result once the user acknowledges it. The
 * preview supplies the property and modules through its own Koin application.
 */
package com.talviza.feature.auth.phonenumberupdate.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talviza.common.di.commonModule
import com.talviza.core.ui.component.InputLabel
import com.talviza.data.mechanism.Resource
import com.talviza.feature.auth.R
import com.talviza.feature.auth.di.authModule
import com.talviza.shared.form.ui.components.FormOutlinedTextField
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.KoinApplication
import org.koin.compose.getKoin
import com.talviza.core.ui.R as CoreR

/**
 * By default the view model is resolved through Koin. Callers must pass both callbacks, and on a
 * successful update onSubmitSucceed runs before onClose.
 */
@Composable
fun PhoneNumberUpdateForm(
    modifier: Modifier = Modifier,
    phoneNumberFormModel: PhoneNumberUpdateViewModel = koinViewModel(),
    //events
    onClose: () -> Unit,
    onSubmitSucceed: () -> Unit,
) {
    // Every new value emitted by the state flow recomposes the form, so the field values,
    // validation data, button state and spinner all follow the view model.
    val state by phoneNumberFormModel.state.collectAsState()
    // A bound reference, so every field change, submit and reset reaches the view model through
    // the single doAction entry point.
    val action = phoneNumberFormModel::doAction
    // rememberSaveable keeps the alert flag across configuration changes such as rotation, so an
    // open error alert is not lost.
    var showUpdateErrorAlert by rememberSaveable { mutableStateOf(false) }
    // The !! throws if the property lookup yields null, so IS_OFFICER must be registered as a
    // Boolean before this form is composed, as the preview does. When it is true, the first field
    // is labelled NIP and the second fingerprint ID; when it is false, they are NIK and family
    // card number.
    val isForPetugas = getKoin().getProperty<Boolean>("IS_OFFICER")!!

    // Copied into a local so it can serve as the LaunchedEffect key below.
    val updateResult = state.updateResult
    // Keyed on the update result, so this runs only when that result changes, not on every
    // recomposition. The alert flag is cleared first so a stale error alert does not outlive a
    // newer result. On Success the caller is notified before the form closes, and the result is
    // reset, so that the form opens afresh next time.
    LaunchedEffect(updateResult) {
        val result = state.updateResult
        showUpdateErrorAlert = false
        if (result is Resource.Success) {
            onSubmitSucceed()
            onClose()
            action(UPNUiAction.ResetUpdateResult)
        } else if (result is Resource.Error) {
            showUpdateErrorAlert = true
        }
    }
    // Both the dismiss and the OK paths hide the alert and send ResetUpdateResult, so the failed
    // result does not stay in state after the user acknowledges it.
    if (showUpdateErrorAlert) {
        // If the error carries no message, the alert text falls back to the generic form-input
        // prompt from the core resources.
        AlertDialog(
            onDismissRequest = {
                showUpdateErrorAlert = false
                action(UPNUiAction.ResetUpdateResult)
            },
            confirmButton = {
                TextButton({
                    showUpdateErrorAlert = false
                    action(UPNUiAction.ResetUpdateResult)
                }) { Text(stringResource(R.string.ok)) }
            },
            icon = { Icon(Icons.Rounded.ErrorOutline, null) },
            title = { Text(stringResource(R.string.failed)) },
            text = { Text(state.updateResult.message ?: stringResource(CoreR.string.please_solve_form_input_issue)) },
        )
    }

    // The container colour is replaced with the theme background, so the card takes the screen's
    // background tone instead of the default card colour.
    Card(
        modifier,
        RoundedCornerShape(8.dp),
        CardDefaults.cardColors().copy(containerColor = MaterialTheme.colorScheme.background),
    ) {
        Column(
            Modifier.padding(24.dp),
            Arrangement.Top,
            Alignment.Start,
        ) {
            // The two centred headings are fixed resource strings and do not depend on the officer
            // flag.
            Text(
                stringResource(R.string.please_enter_valid_whatsapp_number),
                Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelMedium.copy(fontSize = 12.sp, fontWeight = FontWeight.Bold),
            )
            Text(
                stringResource(R.string.input_whatsapp_number),
                Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp, bottom = 8.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelMedium.copy(
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                ),
            )
            //NIK or NIP
            FormOutlinedTextField(
                Modifier.fillMaxWidth(),
                state.nikOrNip,
                { action(UPNUiAction.SetNikOrNip(it)) },
                label = { InputLabel(stringResource(if (isForPetugas) CoreR.string.nip else CoreR.string.nik)) },
                inputLabel = stringResource(if (isForPetugas) CoreR.string.nip else CoreR.string.nik),
                inputData = state.nikOrNipInput,
                singleLine = true,
                options = KeyboardOptions(keyboardType = KeyboardType.Number),
            )
            //No KK or Finger ID
            FormOutlinedTextField(
                Modifier.fillMaxWidth(),
                state.noKkOrFingerId,
                { action(UPNUiAction.SetNoKkOrFingerId(it)) },
                label = { InputLabel(stringResource(if (isForPetugas) R.string.fingerprint_id else R.string.family_card_number)) },
                inputLabel = stringResource(if (isForPetugas) R.string.fingerprint_id else R.string.family_card_number),
                inputData = state.noKkOrFingerIdInput,
                singleLine = true,
                options = KeyboardOptions(keyboardType = KeyboardType.Number),
            )
            //Phone Number
            FormOutlinedTextField(
                Modifier.fillMaxWidth(),
                state.phoneNumber,
                { action(UPNUiAction.SetPhoneNumber(it)) },
                label = { InputLabel(stringResource(R.string.whatsapp_number)) },
                inputLabel = stringResource(R.string.whatsapp_number),
                inputData = state.phoneNumberInput,
                singleLine = true,
                options = KeyboardOptions(keyboardType = KeyboardType.Phone),
            )
            // While the result is Loading, the row centres the single spinner. Otherwise it spaces
            // the two buttons 8dp apart, and because each button has weight 1f they split the
            // remaining width equally.
            Row(
                Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 8.dp, bottom = 6.dp)
                    .fillMaxWidth(),
                horizontalArrangement = if (state.updateResult !is Resource.Loading) Arrangement.spacedBy(8.dp) else Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {
                // During Loading both buttons are removed, so the user can neither close the form
                // nor submit again until the request settles.
                if (state.updateResult is Resource.Loading) {
                    CircularProgressIndicator(Modifier.size(30.dp), strokeWidth = 3.dp)
                } else {
                    // The "later" button only calls onClose and sends nothing to the view model,
                    // so the entered values and result stay in its state.
                    Button(
                        onClick = onClose,
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(5.dp),
                        colors = ButtonDefaults.buttonColors().copy(
                            containerColor = MaterialTheme.colorScheme.background,
                        ),
                        border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary)
                    ) { Text(stringResource(R.string.later)) }
                    // Submit carries the officer flag so the view model knows which identifier
                    // pair was entered. It is enabled only while state.enableSubmit is true, and
                    // when disabled it shows half-transparent primary text on the background
                    // colour.
                    Button(
                        onClick = { action(UPNUiAction.Submit(isForPetugas)) },
                        modifier = Modifier.weight(1f),
                        enabled = state.enableSubmit,
                        shape = RoundedCornerShape(5.dp),
                        colors = ButtonDefaults.buttonColors().copy(
                            containerColor = MaterialTheme.colorScheme.primary,
                            disabledContentColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.5f),
                            disabledContainerColor = MaterialTheme.colorScheme.background,
                        ),
                        border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary),
                    ) { Text(stringResource(R.string.submit)) }
                }
            }
        }
    }
}

/**
 * Renders the form in officer mode, so the NIP and fingerprint ID labels appear.
 */
@Preview
@Composable
fun PhoneNumberUpdateFormPreview() {
    // Starts a Koin context just for the preview, with IS_OFFICER set to true and the common and
    // auth modules loaded, so that getProperty and koinViewModel can resolve inside the form.
    KoinApplication(
        application = {
            properties(mapOf("IS_OFFICER" to true))
            modules(listOf(commonModule, authModule))
        },
    ) {
        // The callbacks do nothing here, so success and close have no effect in the preview.
        PhoneNumberUpdateForm(
            onClose = {  },
            onSubmitSucceed = {  },
        )
    }
}
