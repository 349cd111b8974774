/*
 * Plays a raw-resource Lottie animation as soon as it is composed, by default looping practically
 * without end, with adjustable speed and a cap on how far each loop runs.
 */
package com.talviza.core.ui.component

import androidx.annotation.RawRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieClipSpec
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun LottieLoader(
    modifier: Modifier = Modifier,
    @RawRes resId: Int,
    iterations: Int = Int.MAX_VALUE,
    speed: Float = 1.0f,
    maxProgress: Float = 1.0f,
) {
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(resId))
    // Progress is clipped to 0..maxProgress, so maxProgress 0.5 plays only the first half on each
    // iteration.
    val progress by animateLottieCompositionAsState(
        composition, isPlaying = true, iterations = iterations, speed = speed, clipSpec = LottieClipSpec.Progress(0f, maxProgress)
    )
    LottieAnimation(
        composition = composition,
        progress = progress,
        modifier = modifier
    )
}
