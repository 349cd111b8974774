/*
 * Shows a modal signing dialog that collects an ID number and a passphrase and passes both to a
 * caller-supplied callback. The ID number is hoisted: the caller owns its value and gets each edit
 * through onIdNumberChange, so the field shows only what the caller passes back. The passphrase
 * stays in local remembered state and never leaves the dialog until submit. Pressing the button
 * calls onSubmit with the passphrase first and the ID second. The close icon and the dialog's own
 * dismiss request both call onDismiss.
 */
package com.talviza.feature.officertask.common.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.talviza.core.ui.R
import com.talviza.core.ui.component.LottieLoader
import com.talviza.core.ui.parts.getAppTextFieldColors
import com.talviza.core.ui.theme.TALVIZATheme

/**
 * Closing the dialog is up to the caller: onDismiss must stop calling this composable, because
 * nothing here hides the dialog.
 */
@Composable
fun DialogSigningForm(
    onDismiss: () -> Unit,
    onSubmit: (String, String) -> Unit,
    onIdNumberChange: (String) -> Unit,
    idNumberInput: String
) {
    // Remembered in this composable's scope, so the typed passphrase lasts across recompositions
    // and is cleared only when DialogSigningForm leaves composition.
    var passphrase by remember {
        mutableStateOf("")
    }
    // Compose calls onDismissRequest on back press or a tap outside, so those paths behave the
    // same as the close icon.
    Dialog(onDismissRequest = onDismiss) {
        // The fixed 550.dp height, split with SpaceAround, spaces the children evenly. Content
        // taller than this is not scrolled, since the Column has no scroll modifier.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(550.dp)
                .padding(2.dp),
            shape = RoundedCornerShape(16.dp), colors = CardDefaults.cardColors().copy(
                containerColor = MaterialTheme.colorScheme.background
            )
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                verticalArrangement = Arrangement.SpaceAround,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The align(Alignment.End) override moves only this button to the right, while the
                // rest of the Column stays centred.
                IconButton(onClick = onDismiss, modifier = Modifier.align(Alignment.End)) {
                    Icon(
                        imageVector = Icons.Outlined.Close,
                        contentDescription = stringResource(R.string.close_loading_progress)
                    )
                }
                // The iteration count and progress cap are passed to LottieLoader unchanged.
                LottieLoader(
                    modifier = Modifier.size(200.dp),
                    iterations = 3,
                    maxProgress = 0.75f,
                    resId = R.raw.lottie_success_sparkle
                )
                Text(
                    text = stringResource(R.string.digital_signing),
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontSize = (18).sp,
                        fontWeight = FontWeight.Bold
                    )
                )

                Text(
                    text = stringResource(R.string.signing_confirmation),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.labelSmall.copy(
                        fontSize = (14).sp
                    ),
                )
                // Remembered inside the dialog content, so the passphrase starts masked each time
                // the dialog content enters composition.
                var passwordHidden by remember { mutableStateOf(true) }
                // The value comes straight from idNumberInput. If the caller ignores
                // onIdNumberChange, keystrokes have no visible effect. The Number keyboard type
                // only picks the keyboard and does not filter out non-digit input such as pasted
                // text.
                TextField(
                    value = idNumberInput,
                    onValueChange = {
                        onIdNumberChange(it)
                    },
                    label = { Text(text = stringResource(R.string.input_id_number)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    colors = getAppTextFieldColors(),
                )
                // The passphrase is updated locally on each keystroke, with no callback to the
                // caller until submit.
                TextField(
                    value = passphrase,
                    onValueChange = { passphrase = it },
                    label = { Text(text = stringResource(R.string.input_passphrase)) },
                    trailingIcon = {
                        IconButton(
                            onClick = { passwordHidden = !passwordHidden },
                        ) {
                            // The icon and its description describe the action the tap will take.
                            // While the text is hidden it shows VisibilityOff with "show
                            // password", and the reverse once the text is revealed.
                            Icon(
                                imageVector = if (passwordHidden) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                                contentDescription = if (passwordHidden) {
                                    stringResource(R.string.show_password)
                                } else {
                                    stringResource(R.string.hide_password)
                                },
                            )
                        }
                    },
                    visualTransformation = if (passwordHidden) PasswordVisualTransformation() else VisualTransformation.None,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    colors = getAppTextFieldColors()
                )
                // Nothing is checked before submit, so empty or partial values reach onSubmit as
                // they are. The argument order is (passphrase, idNumber), the reverse of the
                // on-screen field order.
                Button(
                    onClick = {
                        onSubmit(passphrase, idNumberInput)
                    },
                    shape = RoundedCornerShape(5.dp),
                ) {
                    Text(text = stringResource(R.string.sign))
                }
            }
        }
    }
}

/**
 * Renders the dialog in the theme with empty input and no-op callbacks. Typing in the ID field
 * here shows nothing, because idNumberInput stays "".
 */
@Preview
@Composable
fun DialogPreview() {
    TALVIZATheme {
        DialogSigningForm(onDismiss = {}, onSubmit = { _, _ -> }, onIdNumberChange = {}, idNumberInput = "")
    }
}
