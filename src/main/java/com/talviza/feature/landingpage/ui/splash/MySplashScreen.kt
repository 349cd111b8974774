/*
 * Shows a full-screen splash with a gradient background and a centred logo, then calls the
 * navigate callback once after a fixed delay. The preview wraps it in the app theme with an empty
 * callback.
 */
package com.talviza.feature.landingpage.ui.splash

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.talviza.core.ui.R
import com.talviza.core.ui.theme.PrimaryLight
import com.talviza.core.ui.theme.PrimaryVariantLight
import com.talviza.core.ui.theme.TALVIZATheme
import kotlinx.coroutines.delay

@Composable
fun MySplashScreen(
    modifier: Modifier = Modifier,
    navigate: () -> Unit,
    imageModifier: Modifier = Modifier
) {
    // Show the splash for three seconds, then move on
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this starts once when the screen enters composition; if it leaves
        // within 3000 ms, the coroutine is cancelled and navigate never runs.
        delay(3000)
        navigate()
    }
    // Colors for the background gradient
    val colors = listOf(
        PrimaryLight.copy(alpha = .5f),
        PrimaryVariantLight
    )
    // The caller's modifier comes first, then full size and the gradient, which by default runs
    // from the top-left to the bottom-right.
    Box(
        modifier
            .fillMaxSize()
            .background(Brush.linearGradient(colors))
        ,
        contentAlignment = Alignment.Center
    ) {
        // imageModifier is passed positionally as the modifier argument, with the 260 dp width
        // appended after it.
        Image(
            painter = painterResource(id = R.drawable.logo),
            contentDescription = "logo",
            imageModifier
                .width(260.dp)
        )
    }
}

@Preview(showBackground = true)
@Composable
fun MySplashScreenPreview() {
    TALVIZATheme {
        MySplashScreen(navigate = {})
    }
}
