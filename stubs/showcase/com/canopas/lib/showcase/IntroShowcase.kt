/* Stand-in for the intro showcase library (see component/ShowcaseState.kt). */
package com.canopas.lib.showcase

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import com.canopas.lib.showcase.component.IntroShowcaseState
import com.canopas.lib.showcase.component.ShowcaseStyle
import com.canopas.lib.showcase.component.ShowcaseTarget
import com.canopas.lib.showcase.component.rememberIntroShowcaseState

class IntroShowcaseScope(private val state: IntroShowcaseState) {
    /** Marks this element as target [index] of the tour, explained by [content]. */
    fun Modifier.introShowCaseTarget(
        index: Int,
        style: ShowcaseStyle = ShowcaseStyle.default,
        content: @Composable BoxScope.() -> Unit,
    ): Modifier = onGloballyPositioned { state.targets[index] = ShowcaseTarget(it.boundsInWindow(), style, content) }
}

private val windowOrigin = object : PopupPositionProvider {
    override fun calculatePosition(anchorBounds: IntRect, windowSize: IntSize, layoutDirection: LayoutDirection, popupContentSize: IntSize) = IntOffset.Zero
}

/**
 * While [showIntroShowCase], dims the screen around each target in index order and shows what the
 * target explains; a tap on the target (or, with [dismissOnClickOutside], anywhere) goes on to the
 * next, and after the last [onShowCaseCompleted] is called.
 */
@Composable
fun IntroShowcase(
    showIntroShowCase: Boolean,
    onShowCaseCompleted: () -> Unit,
    state: IntroShowcaseState = rememberIntroShowcaseState(),
    dismissOnClickOutside: Boolean = true,
    content: @Composable IntroShowcaseScope.() -> Unit,
) {
    Box { IntroShowcaseScope(state).content() }
    val order = state.targets.keys.sorted()
    val target = order.getOrNull(state.currentIndex)?.let { state.targets[it] } ?: return
    if (!showIntroShowCase) return
    val next: () -> Unit = {
        if (state.currentIndex + 1 < order.size) state.currentIndex += 1
        else {
            state.currentIndex = 0
            onShowCaseCompleted()
        }
    }
    Popup(popupPositionProvider = windowOrigin, properties = PopupProperties(focusable = true)) {
        BoxWithConstraints(Modifier.fillMaxSize().clickable(enabled = dismissOnClickOutside, onClick = next)) {
            Canvas(Modifier.fillMaxSize().graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)) {
                // This stub dims the whole screen with a flat rectangle and draws fixed rings,
                // with no animation. The library instead animates a large circle in the background
                // colour that takes in the target and its explanation.
                drawRect(target.style.backgroundColor.copy(alpha = target.style.backgroundAlpha))
                val radius = target.bounds.maxDimension / 2 + 12.dp.toPx()
                drawCircle(target.style.targetCircleColor, radius + 4.dp.toPx(), target.bounds.center)
                drawCircle(target.style.targetCircleColor, radius, target.bounds.center, blendMode = BlendMode.Clear)
            }
            // A tap on the target itself always goes on.
            with(LocalDensity.current) {
                Box(
                    Modifier
                        .offset { IntOffset(target.bounds.left.toInt(), target.bounds.top.toInt()) }
                        .size(target.bounds.width.toDp(), target.bounds.height.toDp())
                        .clickable(onClick = next),
                )
            }
            // The explanation goes to the half of the screen away from the target.
            val targetInUpperHalf = target.bounds.center.y < constraints.maxHeight / 2
            // Here the explanation always sits against the top or bottom edge of the screen,
            // inside 32 dp padding. The library places the explanation next to the target, either
            // above or below it.
            Box(
                Modifier
                    .fillMaxSize()
                    .padding(32.dp),
                contentAlignment = if (targetInUpperHalf) Alignment.BottomCenter else Alignment.TopCenter,
                content = target.content,
            )
        }
    }
}
