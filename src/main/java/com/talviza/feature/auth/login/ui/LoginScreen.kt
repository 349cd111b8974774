/*
 * Places the login form inside ContainerWithBanner, which fills the screen, and passes the user
 * type and both profile callbacks straight through to LoginForm.
 */
package com.talviza.feature.auth.login.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talviza.core.ui.parts.ContainerWithBanner
import com.talviza.feature.auth.common.domain.UserType

/** The login form below the banner; [modifier] goes to the banner's logo. */
@Composable
fun LoginScreen(
    userType: UserType,
    onProfileDataComplete: () -> Unit,
    modifier: Modifier = Modifier,
    onProfileDataIncomplete: () -> Unit,
) {
    // All three modifiers are positional, so their order matters: the fill-size modifier first,
    // the 242dp height second and the caller's modifier third.
    ContainerWithBanner(
        Modifier.fillMaxSize(),
        Modifier.height(242.dp),
        modifier,
        withWelcome = true,
    ) {
        LoginForm(
            modifier = Modifier.padding(16.dp),
            userType = userType,
            onProfileDataComplete = onProfileDataComplete,
            onProfileDataIncomplete = onProfileDataIncomplete,
        )
    }
}
