/*
 * Holds the phone number update form's dialog pieces, button labels and previews as top-level
 * composable lambdas, which are passed by reference into the slots of Material components. The
 * RowScope values fit button content, and the plain ones fit icon, title, label and preview slots.
 * themedFormSample wraps formSample so the preview renders in the app theme.
 */
package com.talviza.feature.auth.phonenumberupdate.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.talviza.core.ui.R
import com.talviza.core.ui.component.InputLabel
import com.talviza.core.ui.theme.TALVIZATheme

/**
 * Top-level stable values give each slot one shared instance instead of a new lambda on every
 * recomposition.
 */
@Stable
internal val errorAlertOkLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.ok))
}

/**
 * A null content description leaves the icon out of accessibility services; the title beside it
 * carries the meaning.
 */
@Stable
internal val errorAlertIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Warning, contentDescription = null)
}

/**
 * Uses the same title text as the login dialogs, taken from core.ui resources.
 */
@Stable
internal val errorAlertTitle: @Composable () -> Unit = {
    Text(text = stringResource(R.string.attention_))
}

/**
 * This label's string comes from the auth feature's resources; the other labels use core.ui
 * resources.
 */
@Stable
internal val newWhatsappNumberLabel: @Composable () -> Unit = {
    InputLabel(label = stringResource(com.talviza.feature.auth.R.string.new_whatsapp_number))
}

/**
 * Colours its text with the theme's primary colour, whereas saveLabel sets no colour and takes the
 * content colour of the enclosing button.
 */
@Stable
internal val backLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.back),
        color = MaterialTheme.colorScheme.primary,
        fontWeight = FontWeight.Bold
    )
}

@Stable
internal val saveLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.save),
        fontWeight = FontWeight.Bold
    )
}

// Preview content: the first two form parameters keep their defaults
@Stable
internal val formSample: @Composable () -> Unit = {
    PhoneNumberUpdateForm(onClose = {}, onSubmitSucceed = {})
}

/**
 * Wrapping in the app theme makes colorScheme.primary resolve as it does in the app.
 */
@Stable
internal val themedFormSample: @Composable () -> Unit = {
    TALVIZATheme {
        // Called like a function because formSample is a lambda value, not a declared composable
        // function.
        formSample()
    }
}
