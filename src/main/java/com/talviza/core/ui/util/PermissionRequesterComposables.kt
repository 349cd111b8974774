/*
 * Holds composable lambdas that render localized text for permission prompts: allow and cancel
 * button labels, a title and text for asking, and a title, text and buttons for sending the user
 * to settings. Each lambda reads its string through stringResource, so it can only run inside
 * composition and shows text in the current locale.
 */
package com.talviza.core.ui.util

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talviza.core.ui.R

object PermissionRequesterComposables {

    /**
     * The RowScope receiver lets these labels fill a Row-scoped content slot, such as a button's
     * content.
     */
    internal val allowButton: @Composable RowScope.() -> Unit =
        { Text(text = stringResource(R.string.allow)) }
    internal val cancelButton: @Composable RowScope.() -> Unit =
        { Text(text = stringResource(R.string.cancel)) }
    internal val allowPermissionTitle: @Composable () -> Unit =
        { Text(text = stringResource(R.string.permission_needed)) }
    internal val allowPermissionText: @Composable () -> Unit =
        { Text(text = stringResource(R.string.app_need_location_and_folder_access)) }
    /**
     * Uses the same resource as allowPermissionTitle, so both prompts show the same heading.
     */
    internal val askSettingTitle: @Composable () -> Unit =
        { Text(text = stringResource(R.string.permission_needed)) }
    internal val askSettingText: @Composable () -> Unit =
        { Text(text = stringResource(R.string.permission_has_denied_before)) }
    internal val settingsButton: @Composable RowScope.() -> Unit =
        { Text(text = stringResource(R.string.open_settings)) }
    /**
     * Renders the same string as cancelButton, but as a separate value.
     */
    internal val settingsCancelButton: @Composable RowScope.() -> Unit =
        { Text(text = stringResource(R.string.cancel)) }
}
