/*
 * Shows the submission document screen: it starts loading a template or a draft once, draws a
 * header row, then switches on the view model's state to show the form, an error view with retry,
 * or a loading view. Submit outcomes are shown as dialogs above that content. Every user intent
 * goes out as a SubmissionDocUiAction through model.doAction, and the screen only reads
 * state.submissionForms and state.submitResult. A submit error is held in a local remembered flag,
 * so its dialog stays open until the user dismisses it or retries.
 */
package com.talviza.feature.submission.form.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.talviza.core.ui.backgroundGradient
import com.talviza.core.ui.parts.SmallTopBar
import com.talviza.core.ui.parts.SubmitSuccessView
import com.talviza.core.ui.parts.dialog.DialogError
import com.talviza.core.ui.parts.dialog.DialogLoadingDocView
import com.talviza.core.ui.parts.error.ErrorView
import com.talviza.core.ui.parts.loading.LoadingView
import com.talviza.core.ui.util.KoinPreviewWrapper
import com.talviza.data.mechanism.Resource
import com.talviza.feature.submission.common.di.submissionDocModule
import com.talviza.feature.submission.form.ui.parts.SubmissionDocFormScreen
import org.koin.androidx.compose.koinViewModel

@Composable
fun SubmissionDocScreen(
    modifier: Modifier = Modifier,
    model: SubmissionDocViewModel = koinViewModel(),
    onBackClick: () -> Unit = {},
    onSucceed: () -> Unit = {},
    args: SubmissionDocFormArgs,
) {
    val state by model.state.collectAsState()
    // The method reference is passed to the form and to the dialog callbacks, so every child sends
    // its intents through the same view model entry point.
    val action: (SubmissionDocUiAction) -> Unit = model::doAction

    // A new submission starts from a template, otherwise an existing draft is loaded
    LaunchedEffect(Unit) {
        // Keyed on Unit, the effect runs once when the screen enters composition, so a later
        // change to args does not reload. The same args.id is read as a template id when isNew is
        // true and as a draft id otherwise.
        if (args.isNew) {
            action(SubmissionDocUiAction.SetTemplateId(args.id))
        } else {
            action(SubmissionDocUiAction.SetDraftSubmissionId(args.id))
        }
    }

    // Plain remember keeps the flag across recompositions but not across a configuration change.
    // It is set during composition whenever submitResult is an Error.
    var showDialogSubmitError by remember { mutableStateOf(false) }

    Column(
        modifier
            .background(MaterialTheme.colorScheme.surface)
            .fillMaxSize()
    ) {
        Row(modifier = Modifier
            .backgroundGradient(
                shape = RoundedCornerShape(
                    topStart = 0.dp,
                    topEnd = 0.dp,
                    bottomEnd = 20.dp,
                    bottomStart = 20.dp,
                )
            )
        ) {
            IconButton(
                onClick = onBackClick,
                colors = IconButtonDefaults.iconButtonColors(),
                content = SubmissionDocScreenComposables.backIcon,
            )

            SmallTopBar(
                Modifier.height(50.dp),
                shape = RoundedCornerShape(0.dp),
                content = SubmissionDocScreenComposables.titleText,
            )
        }

        // Any value other than Success or Error falls through to the loading view.
        when (state.submissionForms) {
            is Resource.Success -> {
                SubmissionDocFormScreen(modifier, args, state, action, onBackClick)
            }
            is Resource.Error -> {
                // Retry sends GetTemplate.
                ErrorView(
                    errorMessage = state.submissionForms.message,
                    onTryAgain = { action(SubmissionDocUiAction.GetTemplate) }
                )
            }
            else -> {
                LoadingView()
            }
        }


        when (state.submitResult) {
            is Resource.Success -> {
                // The dismiss handler is empty, so back presses and outside taps do not close it.
                // Only confirm leaves, calling onSucceed before ResetSubmitState clears the
                // result.
                Dialog(
                    onDismissRequest = {},
                ) {
                    SubmitSuccessView(
                        onConfirm = {
                            onSucceed()
                            action(SubmissionDocUiAction.ResetSubmitState)
                        }
                    )
                }
            }

            is Resource.Error -> {
                // Once set, the flag stays true even if submitResult later changes, so the error
                // dialog below is driven by the flag rather than by the state.
                showDialogSubmitError = true
            }

            is Resource.Loading -> {
                // This is a blocking dialog while the submit runs: back and outside clicks are
                // disabled and the dismiss handler does nothing.
                DialogLoadingDocView(
                    onDismissRequest = {

                    },
                    properties = DialogProperties(
                        dismissOnBackPress = false,
                        dismissOnClickOutside = false,
                    )
                )
            }

            else -> {}
        }

        if (showDialogSubmitError) {
            // Retry sends Submit and hides the dialog. If the new attempt fails again, the Error
            // branch above sets the flag and the dialog reappears.
            DialogError(
                message = state.submitResult.message,
                onDismiss = {
                    showDialogSubmitError = false
                    action(SubmissionDocUiAction.ResetSubmitState)
                },
                onRetry = {
                    action(SubmissionDocUiAction.Submit)
                    showDialogSubmitError = false
                },
            )
        }
    }
}

/**
 * Both previews supply submissionDocModule through Koin so that the default koinViewModel argument
 * can resolve.
 */
@Preview(showBackground = true)
@Composable
fun SubmissionDocForm_Preview() {
    KoinPreviewWrapper(
        modules = listOf(submissionDocModule),
        content = SubmissionDocScreenComposables.themedScreenSample,
    )
}

@Preview(showBackground = true)
@Composable
fun SubmissionDocFormDocFileComplete_Preview() {
    KoinPreviewWrapper(
        modules = listOf(submissionDocModule),
        content = SubmissionDocScreenComposables.themedDummyFormsSample,
    )
}
