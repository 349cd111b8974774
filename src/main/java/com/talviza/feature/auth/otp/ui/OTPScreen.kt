/*
 * Renders a one-time-code entry form inside a banner container, reading everything from the OTP
 * view model's state and sending each user step back as an OTPUiAction. On first composition it
 * requests a code. A failed request or a failed verification each raises an alert whose buttons
 * resend, retry or close the activity. The code is shown as fixed cells over a text field, along
 * with a countdown and resend and verify buttons whose enabled flags come from the state. A tap on
 * the trailing question of the sent-code sentence opens a phone-number update dialog, found by
 * measuring the text layout through getClickableArea; a successful update requests a new code.
 */
package com.talviza.feature.auth.otp.ui

import android.app.Activity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.talviza.common.di.commonModule
import com.talviza.core.ui.parts.ContainerWithBanner
import com.talviza.data.mechanism.Resource
import com.talviza.feature.auth.R
import com.talviza.feature.auth.di.authModule
import com.talviza.feature.auth.phonenumberupdate.ui.PhoneNumberUpdateForm
import com.talviza.shared.form.ui.components.ErrorValidationText
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.KoinApplication

/**
 * Public entry point: fills the available space, gives ContainerWithBanner a 242 dp height
 * modifier as its second argument, and places the form as its content.
 */
@Composable
fun OTPScreen(
    modifier: Modifier = Modifier
) {
    ContainerWithBanner(
        modifier.fillMaxSize(),
        Modifier.height(242.dp),
        Modifier
    ) {
        OTPForm()
    }
}

/**
 * The view model comes from Koin by default, so a caller can pass another instance. Everything
 * drawn comes from model.state except the local flag that controls the phone-number dialog.
 */
@Composable
internal fun OTPForm(
    modifier: Modifier = Modifier,
    model: OTPViewModel = koinViewModel()
) {
    // collectAsState recomposes the form each time the view model emits a new state object.
    val state by model.state.collectAsState()
    var showPhoneNumberForm by remember { mutableStateOf(false) }

    // Keyed on Unit, so the request runs once each time the form enters composition and not on
    // recompositions. Leaving composition and coming back requests again.
    LaunchedEffect(Unit) { model.doAction(OTPUiAction.RequestOTP) }


    // The spinner is drawn alongside the form, not in place of it. While loading, the code field
    // below is also disabled.
    if (state.isLoading) {
        CircularProgressIndicator()
    }

    // The smart cast on Error lets its message be read directly, and a null message falls back to
    // the resource string. Both dismissing and the button send Retry, so the alert stays up until
    // the model moves otpVerificationResult away from Error.
    if (state.otpVerificationResult is Resource.Error) {
        AlertDialog(
            onDismissRequest = { model.doAction(OTPUiAction.Retry) },
            confirmButton = {
                TextButton(onClick = { model.doAction(OTPUiAction.Retry) }) { Text(text = "") }
            },
            icon = {
                Icon(imageVector = Icons.Default.Warning, contentDescription = null)
            },
            title = {
                Text(text = "")
            },
            text = {
                Text(
                    text = state.otpVerificationResult.message
                        ?: stringResource(R.string.failed_to_verify_otp)
                )
            }
        )
    }

    // Read here because the dismiss button below needs it. The as? cast makes that button do
    // nothing when the context is not an Activity.
    val context = LocalContext.current
    // Here dismissing outside the alert sends a new request instead of closing it. Only the
    // dismiss button leaves the screen, by finishing the hosting activity.
    if (state.requestOTPResult is Resource.Error) {
        AlertDialog(
            onDismissRequest = { model.doAction(OTPUiAction.RequestOTP) },
            confirmButton = {
                TextButton(onClick = { model.doAction(OTPUiAction.RequestOTP) }) {
                    Text(text = "")
                }
            },
            dismissButton = {
                TextButton(onClick = { (context as? Activity)?.finish() }) {
                    Text(text = "")
                }
            },
            icon = {
                Icon(imageVector = Icons.Default.Warning, contentDescription = null)
            },
            title = {
                Text(text = "")
            },
            text = {
                Text(
                    text = state.requestOTPResult.message
                        ?: stringResource(R.string.failed_to_retreive_otp)
                )
            }
        )
    }

    Column(
        modifier = modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The instruction text appears only once a code has been sent successfully.
        if (state.requestOTPResult is Resource.Success) {
            Text(
                text = stringResource(R.string.please_check_otp_code),
                modifier = Modifier.padding(16.dp),
                style = MaterialTheme.typography.labelLarge.copy(
                    fontWeight = FontWeight.Bold,
                    fontSize = 14.sp
                ),
                textAlign = TextAlign.Center
            )
        }
        Text(
            text = stringResource(R.string.input_otp_code),
            modifier = Modifier
                .width(200.dp)
                .padding(10.dp),
            style = MaterialTheme.typography.labelLarge.copy(
                color = MaterialTheme.colorScheme.primary,
                fontSize = 14.sp
            ),
            textAlign = TextAlign.Center
        )
        // When the model has no countdown text, a fixed zero time is shown.
        Text(
            text = state.otpTimeOutInString ?: "0:00",
            modifier = Modifier
                .width(200.dp)
                .padding(4.dp),
            style = MaterialTheme.typography.labelLarge.copy(
                color = MaterialTheme.colorScheme.primary,
                fontSize = 20.sp
            ),
            textAlign = TextAlign.Center
        )

        // One color drives both the digit and its underline, so every cell turns to the error
        // color together when otpInput is invalid.
        val otpColor: Color = if (state.otpInput.isValid) {
            MaterialTheme.colorScheme.primary
        } else {
            MaterialTheme.colorScheme.error
        }
        // Input longer than OTP_LENGTH (6) characters is dropped whole rather than trimmed, so
        // pasting 7 digits leaves the value unchanged. The cap matches the cells drawn below.
        BasicTextField(
            value = state.otp,
            onValueChange = {
                if (it.length <= OTP_LENGTH) {
                    // The field shows state.otp rather than local text, so what appears is
                    // whatever the model stores after SetOTP.
                    model.doAction(OTPUiAction.SetOTP(it))
                }
            },
            modifier = Modifier.padding(top = 16.dp),
            enabled = !state.isLoading,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.NumberPassword,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    if (state.enableToVerifyOTP) {
                        // The keyboard's Done key checks the same enableToVerifyOTP flag as the
                        // verify button, so neither can verify a code the state rejects.
                        model.doAction(OTPUiAction.Verify)
                    }
                }
            ),
            singleLine = true
        ) {
            // The digits are drawn as separate cells instead of the inner text field
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Cells past the typed length get empty text but keep their underline. For
                // example, with otp "12", cells 0 and 1 show digits and the remaining cells are
                // blank.
                repeat(OTP_LENGTH) { index ->
                    val char = if (index >= state.otp.length) "" else state.otp[index].toString()
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        Text(
                            text = char,
                            style = MaterialTheme.typography.titleLarge.copy(color = otpColor)
                        )
                        Box(
                            modifier = Modifier
                                .width(40.dp)
                                .height(5.dp)
                                .background(otpColor)
                        )
                    }
                }
            }
        }
        // Aligned to the start, overriding the column's centering, and labelled with the literal
        // "OTP".
        ErrorValidationText(
            state.otpInput,
            "OTP",
            modifier = Modifier
                .align(Alignment.Start)
                .padding(start = 16.dp)
        )
        if (state.requestOTPResult is Resource.Success) {
            // Falls back to an empty number when the success carries no data.
            val phoneNumber = state.requestOTPResult.data?.phoneNumber ?: ""
            // Its length is the offset of the question's leading space, because afterClickableText
            // begins with " ". The tap band is computed from that offset.
            val beforeClickableText =
                stringResource(R.string.otp_code_has_been_sent, phoneNumber)
            val afterClickableText = " " + stringResource(R.string.update_phone_number_question)
            // The semibold italic style is never popped, so it covers both parts. The question is
            // therefore italic and semibold as well as in the primary color, which is pushed on
            // top and popped after it.
            val text = buildAnnotatedString {
                pushStyle(
                    SpanStyle(
                        fontWeight = FontWeight.SemiBold,
                        fontStyle = FontStyle.Italic
                    )
                )
                append(beforeClickableText)
                pushStyle(SpanStyle(color = MaterialTheme.colorScheme.primary))
                append(afterClickableText)
                pop()
            }
            // Remembered, so the tap handler, kept from the first composition, reads what the
            // latest layout wrote; only the tap reads it, so a write never triggers recomposition.
            // It stays null until the first layout.
            var changePhoneNumberOffset by remember { mutableStateOf<Offset?>(null) }
            // The bottom of the question's last character, so that the band also takes in a
            // question broken over two lines.
            var changePhoneNumberBottom by remember { mutableStateOf(0f) }
            // onTextLayout passes the index of the question's leading space and the index of the
            // last clickable character. For example, with lengths 30 and 25 it passes 30 and 54,
            // and the anchor is the question's first letter at 31, which stays on the question's
            // line when the sentence wraps (the space stays at the end of the line before).
            BasicText(
                text = text,
                modifier = Modifier
                    .padding(16.dp)
                    .pointerInput(Unit) {
                        // A tap within the band below the clickable text's top opens the phone number form
                        detectTapGestures { tapOffset ->
                            val threshold = 35f
                            // Before the first layout, or when getClickableArea returned null, the
                            // top is 0, so with a bottom of 0 the band runs from y = 0 to 35.
                            val topOffset = changePhoneNumberOffset?.y ?: 0f
                            // The band is in pixels, not dp. With a top of 40f, taps from y = 40
                            // to y = 75 (or to the question's bottom, if lower) open the form,
                            // wherever they fall horizontally.
                            if (tapOffset.y in topOffset..maxOf(topOffset + threshold, changePhoneNumberBottom)) {
                                // The tap only sets the local flag; the dialog itself is composed
                                // at the end of the column.
                                showPhoneNumberForm = true
                            }
                        }
                    },
                onTextLayout = { layoutResult: TextLayoutResult ->
                    changePhoneNumberOffset =
                        getClickableArea(
                            layoutResult,
                            beforeClickableText.length,
                            beforeClickableText.length + afterClickableText.length - 1
                        )
                    changePhoneNumberBottom = layoutResult.getBoundingBox(beforeClickableText.length + afterClickableText.length - 1).bottom
                }
            )
        }
        // Both buttons take weight 1f, so they split the row's width equally.
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp, bottom = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Resending sends the same RequestOTP action as the first request. The state's
            // enableRequestOTPAgain decides when it is allowed.
            Button(
                onClick = {
                    model.doAction(OTPUiAction.RequestOTP)
                },
                modifier = Modifier.weight(1f),
                enabled = state.enableRequestOTPAgain,
                shape = RoundedCornerShape(5.dp),
                colors = ButtonDefaults.buttonColors().copy(
                    containerColor = MaterialTheme.colorScheme.primary,
                    disabledContainerColor = MaterialTheme.colorScheme.background,
                    disabledContentColor = MaterialTheme.colorScheme.primary
                ),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary)
            ) {
                Text(text = "")
            }
            // Sends Verify with no argument, so the model verifies the code it already holds from
            // SetOTP.
            Button(
                onClick = {
                    model.doAction(OTPUiAction.Verify)
                },
                modifier = Modifier.weight(1f),
                enabled = state.enableToVerifyOTP,
                shape = RoundedCornerShape(5.dp),
                colors = ButtonDefaults.buttonColors().copy(
                    containerColor = MaterialTheme.colorScheme.primary,
                    disabledContainerColor = MaterialTheme.colorScheme.background,
                    disabledContentColor = MaterialTheme.colorScheme.primary
                ),
                border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary)
            ) {
                Text(text = "")
            }
        }
        // Dismissing outside the dialog and the form's onClose both clear the flag.
        if (showPhoneNumberForm) {
            Dialog(
                onDismissRequest = {
                    showPhoneNumberForm = false
                }
            ) {
                // A successful submit requests a new code for the updated number but does not
                // clear showPhoneNumberForm here. The dialog closes only through onClose or
                // dismissal.
                PhoneNumberUpdateForm(
                    onClose = {
                        showPhoneNumberForm = false
                    },
                    onSubmitSucceed = {
                        model.doAction(OTPUiAction.RequestOTP)
                    }
                )
            }
        }
    }
}

/**
 * Returns the top-right corner of the bounding box of the first clickable character, the one after
 * [startOffset]. Returns null when the box has no area, so callers must handle a missing anchor.
 */
fun getClickableArea(textLayout: TextLayoutResult, startOffset: Int, endOffset: Int): Offset? {
    // The offset is shifted past the leading space but capped at endOffset. With 30 and 54 it
    // measures character 31; with 30 and 30 it measures character 30.
    val rect = textLayout.getBoundingBox((startOffset + 1).coerceAtMost(endOffset))
    // The caller reads only y from the corner, which is the top of that character's line.
    return if (rect.isEmpty) null else rect.topRight
}

/**
 * Starts a Koin application with the common and auth modules so koinViewModel can resolve
 * OTPViewModel inside the preview.
 */
@Composable
@Preview
internal fun OTPScreenPreview() {
    KoinApplication(
        application = {
            modules(listOf(commonModule, authModule))
        }
    ) {
        OTPScreen()
    }
}
