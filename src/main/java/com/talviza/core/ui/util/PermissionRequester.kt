package com.talviza.core.ui.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

fun isPermissionGranted(context: Context, permission: String): Boolean =
    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

/**
 * Asks for [permissions] when the caller enters composition. Already granted: [onPermissionGranted]
 * at once. Otherwise the reason is explained first; a refusal reports [onPermissionDenied], and once
 * the system no longer asks, the user is offered the app's settings.
 */
@Composable
fun PermissionRequester(
    permissions: MutableList<String>,
    onPermissionGranted: () -> Unit,
    onPermissionDenied: () -> Unit,
) {
    val context = LocalContext.current
    var showReason by remember { mutableStateOf(false) }
    var showSettings by remember { mutableStateOf(false) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        if (result.values.all { it }) return@rememberLauncherForActivityResult onPermissionGranted()
        val activity = context as? Activity
        showSettings = activity != null && permissions.none { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
        onPermissionDenied()
    }
    LaunchedEffect(Unit) {
        if (permissions.all { isPermissionGranted(context, it) }) onPermissionGranted() else showReason = true
    }
    if (showReason) {
        AlertDialog(
            onDismissRequest = { showReason = false; onPermissionDenied() },
            title = PermissionRequesterComposables.allowPermissionTitle,
            text = PermissionRequesterComposables.allowPermissionText,
            confirmButton = {
                TextButton(
                    onClick = { showReason = false; launcher.launch(permissions.toTypedArray()) },
                    content = PermissionRequesterComposables.allowButton,
                )
            },
            dismissButton = {
                TextButton(
                    onClick = { showReason = false; onPermissionDenied() },
                    content = PermissionRequesterComposables.cancelButton,
                )
            },
        )
    }
    if (showSettings) {
        AlertDialog(
            onDismissRequest = { showSettings = false },
            title = PermissionRequesterComposables.askSettingTitle,
            text = PermissionRequesterComposables.askSettingText,
            confirmButton = {
                TextButton(
                    onClick = {
                        showSettings = false
                        context.startActivity(
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                        )
                    },
                    content = PermissionRequesterComposables.settingsButton,
                )
            },
            dismissButton = {
                TextButton(onClick = { showSettings = false }, content = PermissionRequesterComposables.settingsCancelButton)
            },
        )
    }
}
