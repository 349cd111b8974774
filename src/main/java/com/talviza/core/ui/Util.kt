/*
 * Color helpers for the UI layer: one builds a ramp of ARGB integer shades from one color, the
 * other paints the theme gradient behind a composable.
 */
package com.talviza.core.ui

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

import com.talviza.core.ui.theme.gradientColors

/** Returns [count] shades scaling the RGB channels of [startColor] up from zero, keeping its alpha. */
fun generateColorShades(startColor: Int, count: Int): List<Int> = buildList {
    val alpha = startColor and 0xFF000000.toInt()
    val srcRGB = startColor and 0x00FFFFFF
    val sr = srcRGB shr 16 and 0xFF
    val sg = srcRGB shr 8 and 0xFF
    val sb = startColor and 0xFF
    // Each shade is i/count of every channel, truncated, so count 4 and red 200 give 0, 50, 100,
    // 150; the start color itself is never reached.
    repeat(count) { i ->
        add(((i * sr / count) shl 16) or ((i * sg / count) shl 8) or (i * sb / count) or alpha)
    }
}

/**
 * Infinite offsets resolve to the drawn size, so the gradient runs from the bottom-left corner
 * toward the right edge.
 */
@Composable
fun Modifier.backgroundGradient(shape: Shape = RectangleShape) =
    background(
        brush = Brush.linearGradient(
            colors = gradientColors,
            start = Offset(0f, Float.POSITIVE_INFINITY),
            end = Offset(Float.POSITIVE_INFINITY, 1000f)
        ),
        shape = shape
    )
