/*
 * Shows a card with only its bottom corners rounded and lifted by a 10 dp shadow, with the
 * caller's content drawn over the shared theme gradient. A preview renders it in the app theme
 * around the looping Lottie loader.
 */
package com.talviza.core.ui.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.talviza.core.ui.R
import com.talviza.core.ui.backgroundGradient
import com.talviza.core.ui.theme.TALVIZATheme

@Composable
fun Banner(modifier: Modifier = Modifier, content: @Composable () -> Unit = { }) {
    // The gradient sits on an inner box filling the card, which the card's shape clips; with the
    // default empty content the gradient still shows.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(bottomStart = 20.dp, bottomEnd = 20.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 10.dp),
        content = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .backgroundGradient(),
                content = { content() }
            )
        }
    )
}

@Preview
@Composable
internal fun BannerPreview() = TALVIZATheme {
    Banner { LottieLoader(Modifier.size(100.dp), R.raw.lottie_loader) }
}
