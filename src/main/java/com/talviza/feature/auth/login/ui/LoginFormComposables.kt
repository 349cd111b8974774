/*
 * Supplies the fixed pieces of the login screen's dialogs and button labels, plus a themed preview
 * of the citizen form, as composable lambdas that are stored once in an object. Callers pass these
 * values into the slots of Material components. The RowScope values fit button content, and the
 * plain ones fit icon, title and text slots. The two preview values depend on each other, so their
 * order inside the object matters.
 */
package com.talviza.feature.auth.login.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.talviza.core.ui.R
import com.talviza.core.ui.theme.TALVIZATheme
import com.talviza.feature.auth.common.domain.UserType
import com.talviza.feature.auth.R as AuthR

/**
 * Holds stateless composable content in single shared instances, so every use passes the same
 * lambda object instead of allocating a new one.
 */
object LoginFormComposables {

    /**
     * The RowScope receiver matches the content slot of Material 3 buttons, so this and the other
     * RowScope lambdas can serve as button labels.
     */
    internal val loginAlertOkLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.ok))
    }

    /**
     * A null content description keeps the icon out of accessibility readouts; the title slot
     * beside it carries the meaning.
     */
    internal val loginAlertIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Warning, contentDescription = null)
    }

    internal val loginAlertTitle: @Composable () -> Unit = {
        Text(stringResource(R.string.attention_))
    }

    /**
     * The retry and close-app labels read their text from core.ui resources, like the OK label.
     */
    internal val tryAgainLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.try_again))
    }

    internal val closeAppLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.close_app))
    }

    /**
     * These render the same icon and title as the login alert but are separate values, so a change
     * to one pair leaves the other alert as it is.
     */
    internal val recaptchaAlertIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Warning, contentDescription = null)
    }

    internal val recaptchaAlertTitle: @Composable () -> Unit = {
        Text(stringResource(R.string.attention_))
    }

    /**
     * This message comes from the auth feature's resources (AuthR), not from core.ui.
     */
    internal val recaptchaFailedText: @Composable () -> Unit = {
        Text(stringResource(AuthR.string.recaptcha_has_failed_to_initiate_please_try_again_later))
    }

    internal val peopleImage: @Composable () -> Unit = {
        Image(painterResource(AuthR.drawable.baseline_people_24), contentDescription = null)
    }

    /**
     * Bold, unlike the dialog labels, and read from the auth feature's resources.
     */
    internal val loginButtonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(AuthR.string.login), fontWeight = FontWeight.Bold)
    }

    // Preview content: login form for a citizen user with no-op callbacks
    internal val citizenLoginFormSample: @Composable () -> Unit = {
        LoginForm(
            userType = UserType.CITIZEN,
            onProfileDataComplete = {},
            onProfileDataIncomplete = {}
        )
    }

    /**
     * Must stay declared after citizenLoginFormSample; object properties initialise in order, and
     * an earlier position would capture null.
     */
    internal val loginFormPreview: @Composable () -> Unit = {
        TALVIZATheme(content = citizenLoginFormSample)
    }
}
