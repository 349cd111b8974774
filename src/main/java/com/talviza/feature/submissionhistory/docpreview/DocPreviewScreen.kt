/*
 * Displays the PDF belonging to a submission history entry. On first composition it asks the view
 * model for the file, then draws a loading view, an error view with retry, or the PDF viewer from
 * the view model's downloadFileResult. When the file is loaded and the submission is not rejected,
 * two floating buttons appear: one opens the file in an external app, and the other copies it to
 * the public downloads folder on the IO dispatcher and then offers to open the copy. Below Android
 * 11, the screen also requests write-storage permission and explains when it is missing. Rejected
 * submissions show their reason above the PDF and get no buttons.
 */
package com.talviza.feature.submissionhistory.docpreview

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.rajat.pdfviewer.compose.PdfRendererViewCompose
import com.talviza.common.util.FileHelper
import com.talviza.core.ui.R
import com.talviza.core.ui.parts.SimpleTopAppBar
import com.talviza.core.ui.parts.error.ErrorView
import com.talviza.core.ui.parts.loading.LoadingView
import com.talviza.core.ui.util.PermissionRequester
import com.talviza.core.ui.util.isPermissionGranted
import com.talviza.data.mechanism.Resource
import com.talviza.feature.submissionhistory.common.domain.SubmissionHistory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

@Composable
fun DocPreviewScreen(
	modifier: Modifier = Modifier,
	history: SubmissionHistory,
	model: DocPreviewViewModel = koinViewModel(),
	onNavigateBack: () -> Unit,
) {
	// Collecting the StateFlow as Compose state makes every emission from the view model recompose
	// the screen.
	val state by model.state.collectAsState()
	val onAction: (DocPreviewUiAction) -> Unit = model::doAction
	
	val context = LocalContext.current
	
	// The Unit key makes the fetch run once per entry into composition, not on each recomposition;
	// later fetches come only from the retry buttons.
	LaunchedEffect(Unit) {
		onAction(DocPreviewUiAction.GetPDF(history))
	}
	
	val coroutineScope = rememberCoroutineScope()
	
	// This is an exact string match, so any other status value counts as not rejected and shows
	// the action buttons.
	val rejected = history.status == "pengajuan_ditolak"
	
	// The copy coroutine sets downloadUri before it raises openDownloadDialog, so the dialog's
	// confirm button reads the copied file's Uri; both are held with remember only.
	var downloadUri: Uri? by remember { mutableStateOf(null) }
	var openDownloadDialog by remember { mutableStateOf(false) }
	
	if (openDownloadDialog) {
		AlertDialog(
			icon = { Text(text = stringResource(id = R.string.are_you_sure_open_file)) },
			text = { Text(text = stringResource(id = R.string.pdf_downloaded)) },
			onDismissRequest = { openDownloadDialog = false },
			confirmButton = {
				TextButton(
					onClick = {
						val intent = Intent(Intent.ACTION_VIEW)
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						intent.setDataAndType(downloadUri, "*/*")
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_GRANT_READ_URI_PERMISSION)
						context.startActivity(intent)
						openDownloadDialog = false
					}, 
					content = { Text(text = stringResource(id = R.string.ok)) }
				)
			}
		)
	}
	
	// Both the permission callbacks and the download button's pre-check can set this flag, and
	// either one shows the same explanatory dialog.
	var writeStoragePermissionDenied by remember { mutableStateOf(false) }
	
	// Writing to the public downloads folder needs the legacy storage permission before Android 11
	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
		PermissionRequester(
			permissions = mutableListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
			onPermissionGranted = { writeStoragePermissionDenied = false },
			onPermissionDenied = { writeStoragePermissionDenied = true },
		)
		
		// The dialog only informs the user; dismissing it clears the flag without requesting the
		// permission again.
		if (writeStoragePermissionDenied) {
			AlertDialog(
				icon = { Text(text = stringResource(id = R.string.storage_access_permission)) },
				text = { Text(text = stringResource(id = R.string.storage_access_permission_description)) },
				onDismissRequest = { writeStoragePermissionDenied = false },
				confirmButton = {
					TextButton(
						onClick = { writeStoragePermissionDenied = false },
						content = { Text(text = stringResource(id = R.string.got_it)) }
					)
				}
			)
		}
	}
	
	Scaffold(
		modifier = modifier,
		topBar = {
			SimpleTopAppBar(
				title = history.title,
				onBack = onNavigateBack,
			)
		},
		floatingActionButton = {
			if (!rejected) {
				// The download button uses this snapshot from the current composition, while the
				// open button reads the state again at click time.
				val data = state.downloadFileResult.data
				if (data != null) {
					Column {
						FloatingActionButton(
							onClick = {
								state.downloadFileResult.data?.let {
									// The file is turned into a Uri by FileHelper; if that result
									// is null, the chain stops and no activity is started.
									FileHelper.getInternalFileUri(context, it)
								}?.let { fileUri ->
									Intent(Intent.ACTION_VIEW).apply {
										setDataAndType(fileUri, "application/pdf")
										addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
									}.let(context::startActivity)
								}
							},
							containerColor = MaterialTheme.colorScheme.background,
							modifier = Modifier.padding(bottom = 4.dp),
							content = {
								Icon(
									painter = painterResource(id = R.drawable.ic_view),
									contentDescription = stringResource(id = R.string.open_pdf)
								)
							},
						)
						
						FloatingActionButton(
							onClick = {
								if (
									Build.VERSION.SDK_INT < Build.VERSION_CODES.R &&
									!isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
								) {
									// Without the permission, the tap shows the explanation dialog
									// and returns without starting a copy.
									writeStoragePermissionDenied = true
									return@FloatingActionButton
								}
								
								coroutineScope.launch {
									// Only the copy runs on IO; the assignment and the dialog flag
									// run back in the composition scope. If the copy throws, the
									// coroutine ends before the dialog is shown.
									downloadUri = async(Dispatchers.IO) {
										FileHelper.copyFileToDownloads(context, data)
									}.await()
									
									openDownloadDialog = true
								}
							},
							containerColor = MaterialTheme.colorScheme.background,
							modifier = Modifier.padding(bottom = 16.dp),
							content = {
								Icon(
									painter = painterResource(id = R.drawable.ic_download),
									contentDescription = stringResource(id = R.string.copy_to_downloads)
								)
							},
						)
					}
				}
			}
		},
	) { contentPadding ->
		Box(
			modifier = Modifier.padding(contentPadding)
		) {
			// Each Resource state maps to one body: spinner, error with retry, viewer, or nothing
			// for Idle.
			when (val downloadFileResult = state.downloadFileResult) {
				is Resource.Loading -> {
					LoadingView({ Text(text = stringResource(id = R.string.loading)) })
				}
				is Resource.Error  -> {
					ErrorView(
						errorMessage = downloadFileResult.message
							?: stringResource(id = R.string.unknown_error),
						onTryAgain = { onAction(DocPreviewUiAction.GetPDF(history)) }
					)
				}
				is Resource.Success -> {
					// A Success that carries null data falls through to the elvis ErrorView, which
					// shows the failed_to_load_pdf message instead of the viewer.
					downloadFileResult.data?.let { file ->
						Column {
							// The rejection reason sits above the viewer in the same Column, so it
							// stays visible while the PDF is rendered below it.
							if(rejected) {
								RejectedReason(reason = history.information)
							}
							PdfRendererViewCompose(
								file = file,
								lifecycleOwner = LocalLifecycleOwner.current,
							)
						}
					} ?: ErrorView(
						errorMessage = stringResource(id = R.string.failed_to_load_pdf),
						onTryAgain = { onAction(DocPreviewUiAction.GetPDF(history)) }
					)
				}
				is Resource.Idle -> Unit
			}
		}
	}
}
