package com.talviza.feature.auth.login.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.saveable.rememberSaveable
import com.google.android.recaptcha.Recaptcha
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaClient
import com.talviza.common.di.commonModule
import com.talviza.core.ui.R as commonR
import com.talviza.core.ui.component.InputLabel
import com.talviza.core.ui.theme.backgroundLight
import com.talviza.data.mechanism.Resource
import com.talviza.feature.auth.R
import com.talviza.feature.auth.common.domain.UserType
import com.talviza.feature.auth.di.authModule
import com.talviza.shared.form.domain.model.isRequired
import com.talviza.shared.form.ui.components.ErrorValidationText
import com.talviza.shared.form.ui.components.FormTextField
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.KoinApplication
import org.koin.compose.getKoin

/**
 * Renders the form for one userType, which is passed unchanged into Submit. The two callbacks are
 * called only from the login-result effect, and which one runs depends on the profile-completed
 * flag in a successful result.
 */
@Composable
fun LoginForm(
    modifier: Modifier = Modifier,
    model: LoginViewModel = koinViewModel(),
    userType: UserType,
    onProfileDataComplete: () -> Unit,
    onProfileDataIncomplete: () -> Unit
) {
    // Stays null until the init effect succeeds. While it is null, isLoading is true, so the whole
    // form stays locked.
    var recaptchaClient by remember {
        mutableStateOf<RecaptchaClient?>(null)
    }
    val uiState by model.state.collectAsState()
    // Wraps doAction so that validateCaptcha can send actions without holding the view model
    // itself.
    val action = { uiActionEvent: LoginUiAction ->
        model.doAction(uiActionEvent)
    }
    // Coroutines launched here by validateCaptcha are cancelled when LoginForm leaves composition.
    // That is why a CancellationException can reach validateCaptcha's catch block.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // The as? cast yields null when the application context is not an Application. In that case
    // the init effect returns at once, recaptchaClient stays null and the form keeps loading.
    val application = context.applicationContext as? Application
    // Has three states: null means not yet tried or a retry was requested, true means the client
    // was obtained, and false means the attempt failed and shows the failure dialog. It is
    // saveable, so the value survives activity recreation.
    var initRecaptcha by rememberSaveable {
        mutableStateOf<Boolean?>(null)
    }
    var showLoginErrorAlert by rememberSaveable {
        mutableStateOf(false)
    }
    // Read from Koin properties. A missing property gives null, and the == true checks below treat
    // null the same as false.
    val isForPetugas = getKoin().getProperty<Boolean>("IS_OFFICER")
    val recaptchaKey = getKoin().getProperty<String>("RECAPTCHA_KEY_ID")
    // Combines both waits into one flag. It drives the spinner, read-only fields, the dimmed
    // captcha row and the disabled button.
    val isLoading = recaptchaClient == null || uiState.loginResult is Resource.Loading
    val loginResult = uiState.loginResult

    // Keyed on initRecaptcha, so the effect reruns whenever that value changes, and the guard lets
    // it work only when the value is null. For example, a failure sets false, the dialog's OK
    // button sets null, and the effect runs again and retries getClient.
    LaunchedEffect(initRecaptcha) {
        if (initRecaptcha != null || application == null) return@LaunchedEffect

        try {
            Log.e("recaptchaKey", recaptchaKey.toString())

            // If the key property is missing, !! throws a NullPointerException. The catch below
            // handles it the same as a failed getClient, by setting false and showing the failure
            // dialog.
            val clientResult = Recaptcha.getClient(application, recaptchaKey!!)

            clientResult.onSuccess {
                recaptchaClient = it
                // Setting true reruns this effect, but the guard returns at once, so the client is
                // fetched only once.
                initRecaptcha = true

                Log.d("recaptchaClient", it.toString())
            }
            clientResult.onFailure {
                initRecaptcha = false

                Log.e("recaptchaClient", it.stackTraceToString())
            }
        } catch (ex: Exception) {
            initRecaptcha = false

            Log.e("recaptchaClient", ex.stackTraceToString())
        }
    }

    // Reruns for each new loginResult value and clears the alert first. A Loading result therefore
    // hides an earlier error dialog, and a later Error shows it again.
    LaunchedEffect(loginResult) {
        showLoginErrorAlert = false

        when (loginResult) {
            is Resource.Success -> {
                // A null data value or a flag that is not true both lead to
                // onProfileDataIncomplete.
                if (loginResult.data?.isProfileCompleted == true) {
                    onProfileDataComplete.invoke()
                } else {
                    onProfileDataIncomplete.invoke()
                }
            }

            is Resource.Error -> {
                showLoginErrorAlert = true
            }

            else -> Unit
        }
    }

    // The message comes from the login result; when that message is null, a generic form-error
    // string is shown instead.
    if (showLoginErrorAlert) {
        AlertDialog(
            onDismissRequest = { showLoginErrorAlert = false },
            confirmButton = {
                TextButton(onClick = { showLoginErrorAlert = false }) {
                    Text(stringResource(commonR.string.btn_ok_lp))
                }
            },
            icon = { Icon(Icons.Filled.Error, tint = MaterialTheme.colorScheme.error, contentDescription = null) },
            title = { Text(stringResource(commonR.string.error)) },
            text = { Text(uiState.loginResult.message ?: stringResource(commonR.string.please_solve_form_input_issue)) },
        )
    }

    // Shown while initRecaptcha is false. OK or dismissing resets it to null, which makes the init
    // effect retry. Back finishes the host only when the context is an Activity; otherwise that
    // button does nothing.
    if (initRecaptcha == false) {
        AlertDialog(
            onDismissRequest = { initRecaptcha = null },
            confirmButton = {
                TextButton(onClick = { initRecaptcha = null }) {
                    Text(stringResource(commonR.string.btn_ok_lp))
                }
            },
            dismissButton = {
                TextButton(
                    onClick = { (context as? Activity)?.finish() }
                ) {
                    Text(stringResource(commonR.string.btn_back))
                }
            },
            icon = { Icon(Icons.Filled.Error, tint = MaterialTheme.colorScheme.error, contentDescription = null) },
            title = {
                Text(stringResource(commonR.string.something_went_wrong))
            },
            text = {
                Text(stringResource(commonR.string.failed_recaptcha_init_please_try_again))
            },
        )
    }

    Card(
        modifier = modifier,
        colors = CardDefaults.cardColors().copy(
            containerColor = backgroundLight
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 10.dp)
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // Drawn in the same centred Box as the column, so the spinner sits on top of the form
            // rather than replacing it.
            if (isLoading) CircularProgressIndicator()

            Column(
                modifier = Modifier
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The same string serves as both label and placeholder, chosen by isForPetugas.
                val usernameDesc = stringResource(
                    if (isForPetugas == true) R.string.username_nip else R.string.username_nik
                )
                // Edits are sent as SetUsername. The field shows uiState.username, so the text
                // changes only after the view model updates its state.
                FormTextField(
                    value = uiState.username,
                    onValueChange = { text ->
                        action.invoke(LoginUiAction.SetUsername(text))
                    },
                    label = {
                        InputLabel(
                            stringResource(if (isForPetugas == true) R.string.username_nip else R.string.username_nik),
                            isRequired = uiState.usernameInput.isRequired(),
                        )
                    },
                    placeholder = usernameDesc,
                    inputTextData = uiState.usernameInput,
                    modifier = Modifier
                        .fillMaxWidth(),
                    readOnly = isLoading,
                    trailingIcon = {
                        Icon(Icons.Filled.Person, null)
                    },
                )

                val passwordDesc = stringResource(
                    if (isForPetugas == true) R.string.password_fingerprintid else R.string.password_no_kk
                )
                // Works like the username field. The visual transformation masks the text while
                // passwordHidden is true.
                FormTextField(
                    value = uiState.password,
                    onValueChange = { text ->
                        action.invoke(LoginUiAction.SetPassword(text))
                    },
                    label = {
                        InputLabel(
                            stringResource(if (isForPetugas == true) R.string.password_fingerprintid else R.string.password_no_kk),
                            isRequired = uiState.passwordInput.isRequired(),
                        )
                    },
                    placeholder = passwordDesc,
                    inputTextData = uiState.passwordInput,
                    modifier = Modifier
                        .fillMaxWidth(),
                    readOnly = isLoading,
                    visualTransformation = if (uiState.passwordHidden) PasswordVisualTransformation() else VisualTransformation.None,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    trailingIcon = {
                        IconButton(
                            onClick = {
                                if (uiState.passwordHidden) {
                                    // Sends the action opposite to the current passwordHidden
                                    // value; the view model then changes the flag, which swaps the
                                    // icon and its description.
                                    action.invoke(LoginUiAction.ShowPassword)
                                } else {
                                    action.invoke(LoginUiAction.HidePassword)
                                }
                            }
                        ) {
                            Icon(
                                if (uiState.passwordHidden) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                                contentDescription = stringResource(if (uiState.passwordHidden) R.string.show_password else R.string.hide_password)
                            )
                        }
                    },
                )

                // Crossfades the captcha row over 1000 ms each time uiState.captcha changes, for
                // example from the checkbox to the spinner and back.
                AnimatedContent(
                    targetState = uiState.captcha,
                    transitionSpec = {
                        fadeIn(animationSpec = tween(1000), initialAlpha = 0f) togetherWith
                                fadeOut(animationSpec = tween(1000), targetAlpha = 0f)
                    },
                    label = "Captcha Button"
                ) { targetState ->
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier
                            .padding(top = 10.dp, bottom = 10.dp)
                            .fillMaxWidth()
                            .border(
                                BorderStroke(
                                    1.dp,
                                    if (!uiState.captchaInput.isValid) {
                                        // The border turns the error colour while captchaInput is
                                        // invalid, matching the error text shown below the row.
                                        MaterialTheme.colorScheme.error
                                    } else {
                                        Color.Black.copy(alpha = 0.25f)
                                    }
                                ),
                                RoundedCornerShape(5.dp)
                            )
                            .alpha(if (isLoading) 0.5f else 1.0f)
                            .clickable(
                                onClick = {
                                    if (!isLoading) validateCaptcha(action, scope, recaptchaClient, context)
                                }
                            )
                    ) {
                        // Branches on targetState, the value this content was built for, so
                        // content that is fading out keeps its own look during the fade.
                        if (targetState is Resource.Loading) {
                            // Clears focus from the text fields while the captcha runs.
                            LocalFocusManager.current.clearFocus()
                            CircularProgressIndicator(
                                modifier = Modifier
                                    .padding(16.dp)
                                    .width(32.dp),
                                color = MaterialTheme.colorScheme.primary,
                                trackColor = MaterialTheme.colorScheme.surfaceVariant,
                            )
                            Text(text = stringResource(commonR.string.please_wait))
                        } else {
                            // The checked state comes only from whether uiState.captcha is a
                            // Success, and onCheckedChange ignores the new value. Tapping a
                            // checked box therefore runs the captcha again instead of unchecking
                            // it.
                            Checkbox(
                                checked = uiState.captcha is Resource.Success,
                                onCheckedChange = {
                                    if (!isLoading) validateCaptcha(action, scope, recaptchaClient, context)
                                }
                            )
                            Text(text = stringResource(R.string.i_am_not_robot))
                        }
                    }
                }
                // The error text appears below the row only while captchaInput is invalid.
                if (!uiState.captchaInput.isValid) {
                    ErrorValidationText(uiState.captchaInput, "Captcha")
                }

                // Submit carries userType. The button is enabled only when the view model reports
                // enableLogin and nothing is loading.
                Button(
                    onClick = { action.invoke(LoginUiAction.Submit(userType)) },
                    modifier = Modifier
                        .padding(top = 50.dp, bottom = 6.dp)
                        .fillMaxWidth(),
                    enabled = uiState.enableLogin && !isLoading,
                    shape = RoundedCornerShape(5.dp),
                    colors = ButtonDefaults.buttonColors().copy(containerColor = MaterialTheme.colorScheme.primary)
                ) {
                    Text(stringResource(commonR.string.login))
                }
            }
        }
    }
}

/**
 * Sends SetCaptchaLoading before launching, so the spinner appears at once. The coroutine then
 * runs execute with the LOGIN action and reports either the token or the error as
 * SetCaptchaResult.
 */
private fun validateCaptcha(
    action: (action: LoginUiAction) -> Unit,
    scope: CoroutineScope,
    recaptchaClient: RecaptchaClient?,
    context: Context
) {
    action.invoke(LoginUiAction.SetCaptchaLoading)

    scope.launch {
        val client = recaptchaClient ?: throw Throwable("recaptchaClient is null")
        try {
            val result = client.execute(RecaptchaAction.LOGIN)
            // A Result is either a success or a failure, so only one of this block and the
            // exceptionOrNull block below sends an action.
            result.onSuccess {
                action.invoke(
                    LoginUiAction.SetCaptchaResult(
                        isSuccess = true,
                        successResult = it
                    )
                )
            }
            result.exceptionOrNull()?.let {
                action.invoke(
                    LoginUiAction.SetCaptchaResult(
                        isSuccess = false,
                        failedResult = it
                    )
                )
            }
        } catch (ex: Exception) {
            // Only exceptions thrown by the call itself, or its cancellation when the screen is
            // left, reach here. Either ends the spinner as a failed captcha result; a failed call
            // is also shown as a Toast, and a cancellation goes on.
            action.invoke(LoginUiAction.SetCaptchaResult(isSuccess = false, failedResult = ex))
            if (ex is CancellationException) throw ex
            Toast.makeText(context, ex.localizedMessage, Toast.LENGTH_LONG).show()
        }
    }
}

@Composable
fun LoginFormPreview() {
    KoinApplication(
        application = {
            modules(listOf(commonModule, authModule))
        }
    ) {
    }
}
