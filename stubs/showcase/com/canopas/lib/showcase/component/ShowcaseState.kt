/*
 * Stand-in for the intro showcase library (com.canopas.lib.showcase), which no registry here
 * serves: only the members the public dashboard calls, written from those calls. It highlights
 * each target in index order, then calls its completion.
 */
package com.canopas.lib.showcase.component

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color

/** How a target is shown: the dimmed background and the circle around the target. */
data class ShowcaseStyle(
    val backgroundColor: Color = Color.Black,
    val backgroundAlpha: Float = 0.9f,
    val targetCircleColor: Color = Color.White,
) {
    companion object {
        val default = ShowcaseStyle()
    }
}

/** One target: where it is in the window, its style and what it explains. */
class ShowcaseTarget(val bounds: Rect, val style: ShowcaseStyle, val content: @Composable BoxScope.() -> Unit)

class IntroShowcaseState {
    val targets = mutableStateMapOf<Int, ShowcaseTarget>()
    var currentIndex by mutableIntStateOf(0)
}

@Composable
fun rememberIntroShowcaseState(): IntroShowcaseState = remember { IntroShowcaseState() }
