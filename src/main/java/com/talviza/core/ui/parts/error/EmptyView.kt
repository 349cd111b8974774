/*
 * Renders a full-screen empty-state panel that stacks an animation, a bold heading in the error
 * color, a detail message, a retry button and optional caller content in one centered Column. The
 * caller owns the retry behavior: the button only forwards clicks to onTryAgain. The optional
 * content slot is drawn last, below the button, so callers can add UI without changing the layout
 * above it. A preview renders the panel with a sample message inside the app theme.
 */
package com.talviza.core.ui.parts.error

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talviza.core.ui.R
import com.talviza.core.ui.component.LottieLoader
import com.talviza.core.ui.theme.TALVIZATheme

@Composable
fun EmptyView(
    modifier: Modifier = Modifier,
    errorMessage: String? = null,
    onTryAgain: () -> Unit,
    content: (@Composable () -> Unit)? = null
) {
    // The caller's modifier comes first and the 16dp padding is chained after it, so this padding
    // adds to any padding the caller passed; fillMaxSize with Center arrangement keeps the stack
    // vertically centered in the remaining space.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Padding is applied before size, so the 14dp bottom gap sits outside the 250dp animation
        // box rather than shrinking it.
        LottieLoader(
            modifier = Modifier.padding(bottom = 14.dp)
                .size(250.dp),
            resId = R.raw.lottie_empty,
            3,
        )
        Text(
            stringResource(R.string.oops_empty),
            modifier = Modifier.padding(bottom = 16.dp),
            style = MaterialTheme.typography.bodyLarge.copy(
                fontSize = 18.sp,
                color = MaterialTheme.colorScheme.error,
                fontWeight = FontWeight.Bold
            ),
        )
        // A null errorMessage falls back to the unknown_error resource; an empty string is not
        // replaced and shows as a blank line.
        Text(
            text = errorMessage ?: stringResource(R.string.unknown_error),
            style = MaterialTheme.typography.bodyLarge.copy(
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            ),
        )
        // The copy call keeps the default button colors and overrides only the container color,
        // which is set to the theme's primary color.
        Button(
            modifier = Modifier
                .padding(top = 25.dp, bottom = 6.dp)
                .wrapContentWidth(),
            shape = RoundedCornerShape(5.dp),
            colors = ButtonDefaults.buttonColors().copy(
                containerColor = MaterialTheme.colorScheme.primary,
            ),
            onClick = { onTryAgain() },
        ) {
            Text(
                stringResource(R.string.try_again),
                fontWeight = FontWeight.Bold,
            )
        }
        // Invoked only when non-null, so a null content adds nothing below the button.
        content?.invoke()
    }
}

@Preview(showBackground = true)
@Composable
private fun EmptyView_Preview() {
    TALVIZATheme {
        EmptyView(
            errorMessage = "Error nihh",
            onTryAgain = {},
        )
    }
}
