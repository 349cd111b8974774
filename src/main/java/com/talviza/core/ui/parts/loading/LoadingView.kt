/*
 * Renders a centered loading column: a caller-supplied composable, by default a 100 dp Lottie
 * loader, above a text line ending in a cycling run of dots. An infinite transition steps an
 * integer from 0 up to 4 every three seconds. A launched effect copies each new step into
 * remembered state, and the text appends that many dots.
 */
package com.talviza.core.ui.parts.loading

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.talviza.core.ui.R
import com.talviza.core.ui.component.LottieLoader

@Composable
fun LoadingView(
    content: @Composable () -> Unit = {
        LottieLoader(
            modifier = Modifier
                .padding(bottom = 10.dp)
                .size(100.dp),
            R.raw.lottie_loader
        )
    },
    text: String = stringResource(R.string.please_wait),
    style: TextStyle = TextStyle.Default
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val infiniteTransition = rememberInfiniteTransition("dots")
        // Counts linearly over 3000 ms and restarts at 0, so the dot suffix grows and then drops
        // back to none.
        val animateDots by infiniteTransition.animateValue(
            initialValue = 0,
            targetValue = 4,
            typeConverter = Int.VectorConverter,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 500 * 6, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            ),
            label = "dots"
        )

        // Remembered across recompositions; the effect keyed on the animated value rewrites it
        // only when the integer step changes, not on every animation frame.
        val dotsCounter = remember { mutableIntStateOf(0) }

        // copy each value the animation reaches into the counter that drives the dots
        LaunchedEffect(animateDots) {
            dotsCounter.intValue = animateDots
        }

        content()

        Text(
            text = text + ".".repeat(dotsCounter.intValue),
            style = style
        )
    }
}
