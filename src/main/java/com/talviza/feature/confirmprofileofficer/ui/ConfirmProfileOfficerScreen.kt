/*
 * Compose screen that reuses the update-profile view model and form to confirm an officer's
 * profile. On first composition it requests the profile data, then picks content from
 * state.profileData: the form on success, an error view or the token-expiry callback on error, and
 * a spinner otherwise. Separately, state.submitResult drives an overlay: an error dialog with
 * retry and dismiss, a locked loading dialog, or a success dialog whose confirm calls onComplete.
 * Every user action flows back through model.doAction.
 */
package com.talviza.feature.confirmprofileofficer.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.talviza.core.ui.parts.ContainerWithBanner
import com.talviza.core.ui.parts.SubmitSuccessView
import com.talviza.core.ui.parts.dialog.DialogError
import com.talviza.core.ui.parts.dialog.DialogLoadingDocView
import com.talviza.core.ui.parts.error.ErrorView
import com.talviza.core.ui.parts.loading.LoadingView
import com.talviza.data.mechanism.Resource
import com.talviza.feature.updateprofileofficer.ui.ProfileOfficerUiAction
import com.talviza.feature.updateprofileofficer.ui.UpdateProfileOfficerForm
import com.talviza.feature.updateprofileofficer.ui.UpdateProfileOfficerViewModel

import io.ktor.http.HttpStatusCode

import org.koin.androidx.compose.koinViewModel

@Composable
fun ConfirmProfileOfficerScreen(
    modifier: Modifier = Modifier,
    model: UpdateProfileOfficerViewModel = koinViewModel(),
    onTokenExpired: () -> Unit,
    onComplete: () -> Unit,
) {

    // Each new state emission from the view model recomposes the screen.
    val state by model.state.collectAsState()
    // The form, the error retry and the submit dialogs all share this one lambda.
    val onAction: (ProfileOfficerUiAction) -> Unit = { action -> model.doAction(action) }

    // The flag stops a repeat of the initial request while this composable stays in composition;
    // remember does not keep it across configuration changes.
    var hasLoadedForm by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        if (!hasLoadedForm) {
            onAction(ProfileOfficerUiAction.GetProfileOfficerData)
            hasLoadedForm = true
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The caller's modifier is applied here rather than to the outer Box, which always fills
        // the screen.
        ContainerWithBanner(
            modifier.fillMaxSize(),
            Modifier.height(242.dp),
            // the form below scrolls itself
            scrollable = false,
        ) {
            // Reading profileData into a local val lets each branch smart-cast it.
            when (val profileData = state.profileData) {
                is Resource.Success -> {
                    UpdateProfileOfficerForm(
                        state = state,
                        action = onAction
                    )
                }

                is Resource.Error -> {
                    // A 401 goes to onTokenExpired instead of offering retry, once for each such
                    // error, not on every recomposition while it stays in state.
                    if (profileData.httpCode == HttpStatusCode.Unauthorized.value) {
                        LaunchedEffect(profileData) { onTokenExpired() }
                    } else {
                        // Retry sends the same load action again, so the result flows back through
                        // state.profileData.
                        ErrorView(
                            errorMessage = profileData.message,
                            onTryAgain = { onAction(ProfileOfficerUiAction.GetProfileOfficerData) }
                        )
                    }
                }

                else -> {
                    // Any state other than Success or Error, such as Idle before the first request
                    // or Loading, shows the spinner.
                    LoadingView()
                }
            }

            // Submit state is checked independently of profile data, so a dialog can appear over
            // the form, the error view or the spinner.
            when (val submitResult = state.submitResult) {
                is Resource.Error -> {
                    // Dismiss resets submit state to close this dialog, and retry sends Submit
                    // again with the current form state.
                    DialogError(
                        message = submitResult.message,
                        onDismiss = { onAction(ProfileOfficerUiAction.ResetSubmitState) },
                        onRetry = { onAction(ProfileOfficerUiAction.Submit) }
                    )
                }

                is Resource.Idle -> Unit

                is Resource.Loading -> {
                    // With back press and outside taps disabled and an empty onDismissRequest, the
                    // user cannot close this while submission runs.
                    DialogLoadingDocView(
                        onDismissRequest = {},
                        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
                    )
                }

                is Resource.Success -> {
                    // The dialog is locked the same way, so the only exit is the confirm button,
                    // which calls onComplete.
                    Dialog(
                        onDismissRequest = {},
                        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
                    ) {
                        SubmitSuccessView(
                            onConfirm = onComplete
                        )
                    }
                }
            }
        }
    }

}
