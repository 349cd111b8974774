/*
 * Renders the settings screen: a profile card that navigates away, and a logout card that asks for
 * confirmation before sending a logout action to the view model. SettingsScreen collects the view
 * model's state and keeps a local flag for whether the confirmation dialog is open. Tapping the
 * logout card sets that flag, and the stateless DialogLogout reads it and writes it back through
 * its callbacks. Confirming sends AccountUiAction.Logout. The dialog is then closed by the state
 * change, not by the button: once logoutResult becomes Loading, the dialog closes and the card
 * shows a spinner instead of its arrow.
 */
package com.talviza.feature.settings.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowForwardIos
import androidx.compose.material.icons.automirrored.outlined.Logout
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.talviza.common.di.commonModule
import com.talviza.core.ui.R
import com.talviza.core.ui.component.LottieLoader
import com.talviza.core.ui.parts.SmallTopBar
import com.talviza.core.ui.theme.backgroundLight
import com.talviza.core.ui.util.KoinPreviewWrapper
import com.talviza.data.mechanism.Resource
import com.talviza.feature.settings.di.settingsModule
import com.talviza.shared.auth.di.authSharedModule
import org.koin.androidx.compose.koinViewModel

/**
 * The view model defaults to the one Koin resolves, so callers normally pass only the navigation
 * callback.
 */
@Composable
fun SettingsScreen(
    modifier: Modifier = Modifier,
    model: SettingsViewModel = koinViewModel(),
    navigateToAccountProfileScreen: () -> Unit,
) {
    // Each emission of the view model's state recomposes the screen, and logoutResult drives the
    // spinner, the click guard and the dialog closing.
    val uiState by model.state.collectAsState()
    // Uses remember rather than rememberSaveable, so the open dialog does not survive a
    // configuration change or process recreation.
    val showLogoutConfirmationDialog = remember { mutableStateOf(false) }

    // Close the confirmation dialog once the logout request has started
    LaunchedEffect(key1 = uiState.logoutResult) {
        // Only the Loading state closes the dialog. Any other result leaves the flag as it is, and
        // the effect runs again only when logoutResult changes.
        if (uiState.logoutResult is Resource.Loading) {
            if (showLogoutConfirmationDialog.value) showLogoutConfirmationDialog.value = false
        }
    }

    Column(
        modifier = modifier.fillMaxSize(),
    ) {
        // The content lambda is empty, so the bar is only a 50 dp header strip with square
        // corners.
        SmallTopBar(
            modifier = Modifier.height(50.dp),
            shape = RoundedCornerShape(0.dp),
        ) {}

        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The whole card is the click target, and the navigation callback is called directly
            // without reading any state.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .clickable(
                        onClick = navigateToAccountProfileScreen
                    ),
                colors = CardDefaults
                    .cardColors()
                    .copy(
                        containerColor = backgroundLight
                    ),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 2.5f.dp,
                ),
                border = BorderStroke(0.25f.dp, MaterialTheme.colorScheme.secondary)
            ) {
                Text(
                    modifier = Modifier
                        .padding(16.dp),
                    text = "Profile",
                    style = MaterialTheme.typography.titleMedium.copy(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold
                    ),
                )
            }
            // Taps are ignored while a logout is Loading, so the dialog cannot be reopened and the
            // action cannot be sent again from here during the request.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .clickable(
                        onClick = {
                            if (uiState.logoutResult !is Resource.Loading) {
                                showLogoutConfirmationDialog.value = true
                            }
                        },
                    ),
                colors = CardDefaults
                    .cardColors()
                    .copy(
                        containerColor = backgroundLight
                    ),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 2.5f.dp,
                ),
                border = BorderStroke(0.25f.dp, MaterialTheme.colorScheme.secondary)
            ) {
                // Weighted children split the space left after unweighted ones. For example, with
                // 320 dp inside the padding and no logout in progress, the widths are 1:6:1,
                // giving 40, 240 and 40 dp. While Loading, the fixed 30 dp spinner takes its share
                // first, so the icon and the text split the remaining 290 dp as about 41 and 249
                // dp.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        modifier = Modifier.weight(1f),
                        imageVector = Icons.AutoMirrored.Outlined.Logout,
                        contentDescription = null
                    )
                    Text(
                        modifier = Modifier.weight(6f),
                        text = stringResource(id = R.string.logout),
                        style = MaterialTheme.typography.titleMedium.copy(
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold
                        ),
                    )
                    // Loading swaps the trailing arrow for a spinner. Every other result,
                    // including success or error, shows the arrow again.
                    when (uiState.logoutResult) {
                        is Resource.Loading -> {
                            CircularProgressIndicator(
                                modifier = Modifier.size(30.dp),
                                strokeWidth = 3.dp,
                            )
                        }

                        else -> {
                            Icon(
                                modifier = Modifier.weight(1f),
                                imageVector = Icons.AutoMirrored.Outlined.ArrowForwardIos,
                                contentDescription = null
                            )
                        }
                    }
                }
            }
        }

        // Dialog opens in its own window, so its position after the inner column does not affect
        // the screen layout. onShow lets the dialog close itself, while onLogout only dispatches
        // the action and leaves closing to the LaunchedEffect above.
        DialogLogout(
            showDialog = showLogoutConfirmationDialog.value,
            onShow = { showLogoutConfirmationDialog.value = it },
            onLogout = { model.doAction(AccountUiAction.Logout) }
        )

    }

}

/**
 * Keeps no state of its own. The caller owns visibility through showDialog and hears every close
 * request through onShow(false).
 */
@Composable
private fun DialogLogout(
    showDialog: Boolean = false,
    onShow: (Boolean) -> Unit,
    onLogout: () -> Unit,
) {
    // When false, nothing is emitted, so the Dialog leaves composition and its window is removed.
    if (showDialog) {
        // With the default dialog properties, a back press or a tap outside the card ends up here
        // and reports false to the caller.
        Dialog(
            onDismissRequest = { onShow.invoke(false) },
        ) {
            // The card has a fixed 500 dp height, and the column centres the animation, question
            // and buttons vertically inside it.
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(500.dp)
                    .padding(2.dp),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults
                    .cardColors()
                    .copy(
                        containerColor = MaterialTheme.colorScheme.background
                    ),
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(20.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Plays the animation from a raw resource in a 200 dp square above the
                    // question.
                    LottieLoader(
                        modifier = Modifier
                            .size(200.dp),
                        resId = R.raw.lottie_questioning,
                    )

                    Text(
                        text = stringResource(id = R.string.are_you_sure_wanna_leave_app),
                        textAlign = TextAlign.Center,
                    )

                    // The two buttons share the row equally through weight 1f each, with 16 dp
                    // between them and 50 dp of space above.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 50.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                    ) {
                        // "Yes" is drawn as an outlined, transparent button and does not hide the
                        // dialog itself. The dialog disappears only after the state turns Loading.
                        Button(
                            modifier = Modifier
                                .weight(1f),
                            colors = ButtonDefaults.buttonColors()
                                .copy(
                                    containerColor = Color.Transparent,
                                    contentColor = MaterialTheme.colorScheme.primary
                                ),
                            border = BorderStroke(
                                width = 0.5f.dp,
                                color = MaterialTheme.colorScheme.primary
                            ),
                            onClick = onLogout
                        ) {
                            Text(
                                text = stringResource(id = R.string.yes),
                            )
                        }
                        // "No" is filled with the error colour and only asks the caller to hide
                        // the dialog, sending no action.
                        Button(
                            modifier = Modifier
                                .weight(1f),
                            colors = ButtonDefaults.buttonColors()
                                .copy(
                                    containerColor = MaterialTheme.colorScheme.error,
                                    contentColor = MaterialTheme.colorScheme.onError
                                ),
                            onClick = { onShow.invoke(false) }
                        ) {
                            Text(
                                text = stringResource(R.string.no),
                            )
                        }
                    }

                }
            }
        }
    }
}


@Preview
@Composable
fun SettingsScreen_Preview() {
    // Gets the common, auth-shared and settings Koin modules, so the default koinViewModel
    // argument of SettingsScreen has definitions to resolve in the preview.
    KoinPreviewWrapper(
        listOf(
            commonModule,
            authSharedModule,
            settingsModule,
        )
    ) {
        // Only the navigation callback is given. The view model comes from the Koin modules above,
        // and the preview starts with the dialog closed.
        SettingsScreen(
            navigateToAccountProfileScreen = {},
        )
    }
}
