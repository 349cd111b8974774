/*
 * Shows a submitted letter's PDF and lets the officer save a copy to Downloads, reject the letter
 * with a reason, or sign it with a passphrase and ID number. The screen collects
 * `DocPreviewApprovalViewModel` state and sends every user intent through `doAction` as a
 * `DocPreviewApprovalUiAction`. The view model's `downloadFileResult` picks the body that is
 * shown, and its `signingResult` feeds the result view. Dialog visibility, the saved-file Uri and
 * the storage-permission denial live only in remembered local state. On entry a one-time effect
 * requests the PDF, and the screen ends through `onNavigateBack`: false from the top bar, true
 * when the signing result is dismissed.
 */
package com.talviza.feature.officertask.docapproval

import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.rajat.pdfviewer.compose.PdfRendererViewCompose
import com.talviza.common.util.FileHelper
import com.talviza.core.ui.R
import com.talviza.core.ui.parts.SimpleTopAppBar
import com.talviza.core.ui.parts.error.ErrorView
import com.talviza.core.ui.parts.loading.LoadingView
import com.talviza.core.ui.util.KoinPreviewWrapper
import com.talviza.core.ui.util.PermissionRequester
import com.talviza.core.ui.util.isPermissionGranted
import com.talviza.data.mechanism.Resource
import com.talviza.feature.officertask.common.di.officerTaskModules
import com.talviza.feature.officertask.common.ui.DialogRejectingForm
import com.talviza.feature.officertask.common.ui.DialogSigningForm
import com.talviza.feature.officertask.common.ui.SigningResultView
import com.talviza.feature.officertask.tasks.domain.SubmittedLetter
import com.talviza.feature.officertask.tasks.domain.UserData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

/**
 * Wraps the preview in Koin with `officerTaskModules` so the default `koinViewModel()` argument
 * can be resolved without a running app.
 */
@Preview
@Composable
private fun DocApprovalScreen_Preview() = KoinPreviewWrapper(
    listOf(
        officerTaskModules,
    )
) {
    DocApprovalScreen(
        submittedLetter = SubmittedLetter(
            id = "1",
            title = "Surat Pengajuan",
            senderData = UserData(
                id = "1",
                name = "Admin",
            ),
            date = "01-01-2021",
            type = "png",
        ),
        onNavigateBack = {},
    )
}

/**
 * Receives the letter to review and reports how it was left through `onNavigateBack`: false from
 * the top-bar callback, true from dismissing `SigningResultView`. The view model defaults to the
 * Koin-provided instance.
 */
@Composable
fun DocApprovalScreen(
    modifier: Modifier = Modifier,
    submittedLetter: SubmittedLetter,
    model: DocPreviewApprovalViewModel = koinViewModel(),
    onNavigateBack: (isSuccess: Boolean) -> Unit,
) {
    val context = LocalContext.current
    // Every new state emitted by the view model recomposes the screen.
    val state by model.state.collectAsState()
    // Routes all UI intents through one lambda so each of them reaches `doAction`.
    val onAction = { action: DocPreviewApprovalUiAction -> model.doAction(action) }
    // Keyed on `Unit`, so the request runs once when the screen enters composition, not on
    // recomposition. If the letter has no `fileUrl`, no request is sent at all.
    LaunchedEffect(Unit) {
        submittedLetter.fileUrl?.let {
            onAction(
                DocPreviewApprovalUiAction.GetPDF(
                    submittedLetter.title,
                    it,
                )
            )
        }
    }

    // Tied to this composition, so a copy still running is cancelled when the screen leaves.
    val scope = rememberCoroutineScope()
    // Holds the Uri returned by the last copy to Downloads. The confirm button of the success
    // dialog reads it.
    var downloadUri by remember {
        mutableStateOf<Uri?>(null)
    }
    var openDownloadDialog by remember {
        mutableStateOf(false)
    }
    // Becomes true only after a copy has finished, because the flag is set right after
    // `downloadUri`.
    if (openDownloadDialog) {
        // The confirm button opens the saved file with `ACTION_VIEW` and a wildcard MIME type. It
        // grants read permission on the Uri so the receiving app can open it. Dismissing the
        // dialog only hides it.
        AlertDialog(
            onDismissRequest = { openDownloadDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    // open downloaded file
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.setDataAndType(downloadUri, "*/*")
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    context.startActivity(intent)

                    openDownloadDialog = false
                }) {
                    // open file
                    Text(text = stringResource(id = R.string.open_downloaded_file))
                }
            },
            icon = {
                Icon(imageVector = Icons.Default.Download, contentDescription = null)
            },
            text = {
                Text(text = stringResource(id = R.string.download_success))
            },
        )
    }
    // Set to true by the permission requester's denial callback, or by a download tap when the
    // permission is missing.
    var writeStoragePermissionDenied by remember {
        mutableStateOf(false)
    }
    // Below Android 11 (API 30), writing to shared Downloads needs `WRITE_EXTERNAL_STORAGE`, so
    // only those versions request it and show the denial dialog.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        // Asks for the permission and mirrors the outcome into the denial flag, which clears again
        // on a grant.
        PermissionRequester(
            permissions = mutableListOf(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            ),
            onPermissionGranted = { writeStoragePermissionDenied = false },
            onPermissionDenied = { writeStoragePermissionDenied = true },
        )

        // dialog permission denied
        if (writeStoragePermissionDenied) {
            // Dismissing the dialog and pressing its button both only clear the flag, which hides
            // the dialog.
            AlertDialog(
                onDismissRequest = { writeStoragePermissionDenied = false },
                confirmButton = {
                    TextButton(onClick = {
                        writeStoragePermissionDenied = false
                    }) {
                        Text(text = stringResource(id = R.string.open_settings))
                    }
                },
                icon = {
                    Icon(imageVector = Icons.Default.Folder, contentDescription = null)
                },
                text = {
                    Text(text = stringResource(id = R.string.storage_permission_denied))
                },
            )
        }
    }

    // Controls whether the reject-reason dialog is shown.
    var isRejecting by remember {
        mutableStateOf(false)
    }
    // Controls whether the passphrase and ID-number dialog is shown.
    var isSigning by remember {
        mutableStateOf(false)
    }

    // The top bar offers the download action only while `downloadFileResult` carries a file. The
    // body switches on that same result.
    Scaffold(
        modifier = modifier,
        topBar = {
            SimpleTopAppBar(
                title = submittedLetter.title,
                actions = { prependContentModifier ->
                    state.downloadFileResult.data?.let { file ->
                        IconButton(
                            onClick = {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                    // The permission is checked again at tap time because it may
                                    // have been revoked after the requester ran. Without it, the
                                    // denial dialog is shown and no copy starts.
                                    if (!isPermissionGranted(
                                            context,
                                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        )
                                    ) {
                                        writeStoragePermissionDenied = true
                                        // Returns from the `onClick` lambda only, skipping the
                                        // copy.
                                        return@IconButton
                                    }
                                }
                                // download file
                                scope.launch {
                                    // The file copy runs on the IO dispatcher. `await` resumes on
                                    // the scope's dispatcher, so the two state writes below happen
                                    // on the composition's thread.
                                    val deferredValue = async(Dispatchers.IO) {
                                        FileHelper.copyFileToDownloads(context, file)
                                    }
                                    // The Uri is stored before the dialog flag so the dialog's
                                    // open action sees the new file.
                                    downloadUri = deferredValue.await()
                                    openDownloadDialog = true
                                }
                            },
                            modifier = prependContentModifier,
                            colors = IconButtonDefaults.iconButtonColors().copy(
                                contentColor = MaterialTheme.colorScheme.onPrimary,
                            )
                        ) {
                            // download
                            Icon(
                                imageVector = Icons.Default.Download,
                                contentDescription = null
                            )
                        }
                    }
                },
            ) {
                // The `SimpleTopAppBar` callback reports false, meaning the letter was left
                // without a completed signing.
                onNavigateBack(false)
            }
        }
    ) { paddingValues ->
        Box(
            modifier = Modifier.padding(paddingValues),
            contentAlignment = Alignment.TopStart,
        ) {
            // Loading shows a spinner, Error shows the message with a retry, Success shows the
            // document and actions, and Idle shows nothing.
            when (val downloadFileResult = state.downloadFileResult) {
                is Resource.Loading -> LoadingView({ CircularProgressIndicator() })

                is Resource.Error<*> -> ErrorView(
                    errorMessage = downloadFileResult.message ?: stringResource(R.string.unknown_error),
                    onTryAgain = {
                        submittedLetter.fileUrl?.let {
                            // A retry resends `GetPDF` only when the letter has a `fileUrl`.
                            // Otherwise the tap does nothing.
                            onAction(
                                DocPreviewApprovalUiAction.GetPDF(
                                    submittedLetter.title,
                                    it,
                                )
                            )
                        }
                    },
                )

                is Resource.Success<*> -> {
                    // A Success can still carry null data. That case gets its own failure message
                    // and the same retry path as Error.
                    val pdfFile = state.downloadFileResult.data
                    if (pdfFile == null) {
                        ErrorView(
                            errorMessage = stringResource(R.string.failed_to_load_pdf),
                            onTryAgain = {
                                submittedLetter.fileUrl?.let {
                                    onAction(
                                        DocPreviewApprovalUiAction.GetPDF(
                                            submittedLetter.title,
                                            it,
                                        )
                                    )
                                }
                            },
                        )
                    } else {
                        // The weights share the height 10 : 1 between the viewer and the button
                        // row. For example, 550dp of available height gives the viewer 500dp and
                        // the row 50dp.
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {

                            // In the preview tool, a Spacer with the same weight stands in for the
                            // PDF renderer, so the layout proportions still show without rendering
                            // a file.
                            if (LocalInspectionMode.current) {
                                Spacer(modifier = Modifier.weight(10f))
                            } else {
                                // Receives the current lifecycle owner so the viewer can follow
                                // the screen's lifecycle.
                                PdfRendererViewCompose(
                                    modifier = Modifier
                                        .weight(10f),
                                    file = pdfFile,
                                    lifecycleOwner = LocalLifecycleOwner.current,
                                )
                            }

                            // Both buttons have a fixed size of 150×50dp inside this row, so its
                            // weight only sets how much space surrounds them.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .weight(1f),
                                horizontalArrangement = Arrangement.SpaceAround,
                                verticalAlignment = Alignment.Top,
                            ) {

                                // declined sign
                                Button(
                                    onClick = {
                                        isRejecting = true
                                    },
                                    modifier = Modifier
                                        .width(150.dp)
                                        .height(50.dp),
                                    shape = RoundedCornerShape(5.dp),
                                    colors = ButtonDefaults.buttonColors().copy(
                                        containerColor = MaterialTheme.colorScheme.error,
                                    ),
                                ) {
                                    Text(text = stringResource(id = R.string.reject))
                                }
                                // sign
                                Button(
                                    onClick = {
                                        isSigning = true
                                    },
                                    modifier = Modifier
                                        .width(150.dp)
                                        .height(50.dp),
                                    shape = RoundedCornerShape(5.dp),
                                ) {
                                    Text(text = stringResource(id = R.string.sign))
                                }
                            }
                        }
                    }
                }

                is Resource.Idle -> Unit
            }
        }

        // Submitting sends the letter id and the typed reason as `Rejecting`, then closes the
        // dialog. Dismissing only closes it.
        if (isRejecting) {
            DialogRejectingForm(
                onDismiss = { isRejecting = false },
                onSubmit = { reason ->
                    onAction(DocPreviewApprovalUiAction.Rejecting(submittedLetter.id, reason))
                    isRejecting = false
                },
            )
        }
        // The ID number is kept in view-model state and updated on every keystroke through
        // `UpdateIdNumberInput`, so it survives the dialog closing and reopening. The passphrase
        // leaves the dialog only inside the `Signing` action on submit.
        if (isSigning) {
            DialogSigningForm(
                onDismiss = { isSigning = false },
                onSubmit = { passphrase, idNumber ->
                    onAction(DocPreviewApprovalUiAction.Signing(submittedLetter.id, passphrase, idNumber))
                    isSigning = false
                },
                onIdNumberChange = { newIdNumber ->
                    onAction(DocPreviewApprovalUiAction.UpdateIdNumberInput(newIdNumber))
                },
                idNumberInput = state.idNumberInput,
            )
        }

        // Always composed and driven by `state.signingResult`. Dismissing it ends the screen with
        // true, and `onConsumeError` sends `ResetSigningResult` so the view model clears the
        // result.
        SigningResultView(
            signingResult = state.signingResult,
            onDismissRequest = {
                onNavigateBack(true)
            },
            onConsumeError = {
                onAction(DocPreviewApprovalUiAction.ResetSigningResult)
            }
        )
    }

}
