package com.talviza.core.ui.extension

import android.graphics.BlurMaskFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A modifier that applies an inner shadow effect to the specified shape.
 *
 * @param shape The shape to apply the inner shadow to.
 * @param blur The blur radius of the shadow.
 * @param spread The spread radius of the shadow.
 * @param color The color of the shadow with a default opacity of 0.5.
 * @return A [Modifier] that applies the inner shadow effect to the specified shape.
 */
@Composable
fun Modifier.surroundInnerShadow(
    shape: Shape,
    blur: Dp,
    spread: Dp,
    color: Color = Color.Black.copy(alpha = .5F),
): Modifier = this
    .innerShadow(shape, color, blur, (-2).dp, (-2).dp, spread)
    .innerShadow(shape, color, blur, 2.dp, 2.dp, spread)

/**
 * Applies an inner shadow to a specified shape.
 *
 * @param shape The shape to apply the shadow to.
 * @param color The color of the shadow.
 * @param blur The blur radius of the shadow.
 * @param offsetY The vertical offset of the shadow.
 * @param offsetX The horizontal offset of the shadow.
 * @param spread The spread radius of the shadow.
 * @return A modified Modifier with the inner shadow applied.
 */
@Composable
fun Modifier.innerShadow(
    shape: Shape,
    color: Color,
    blur: Dp,
    offsetY: Dp,
    offsetX: Dp,
    spread: Dp,
) = this
    .drawWithContent {
        // Content is drawn first so the shadow layer below ends up on top of it, not hidden behind
        // it.
        drawContent()

        val rect = Rect(Offset.Zero, size)

        val paint = Paint()
        paint.color = color
        paint.isAntiAlias = true

        val shapeOutline = shape.createOutline(size, layoutDirection, this)

        drawIntoCanvas {
            // The separate layer keeps the DST_OUT erase below confined to the shadow, leaving the
            // content underneath intact.
            it.saveLayer(rect, paint)
            it.drawOutline(shapeOutline, paint)

            val frameworkPaint = paint.asFrameworkPaint()
            // DST_OUT removes the layer wherever the second outline paints, so only a band along
            // the shape's edges stays.
            frameworkPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

            // A blur radius is only set when positive, so a zero blur gives a hard edge.
            if (blur.toPx() > 0) {
                frameworkPaint.maskFilter = BlurMaskFilter(blur.toPx(), BlurMaskFilter.Blur.NORMAL)
            }

            // With DST_OUT only alpha counts, and opaque black erases fully.
            paint.color = Color.Black

            // Spread pushes the offset further the same way; offsetX -2dp with spread 3dp gives
            // -5dp, and a zero offset counts as positive.
            it.translate(
                offsetX.toPx().plus(if (offsetX.toPx() < 0) -spread.toPx() else spread.toPx()),
                offsetY.toPx().plus(if (offsetY.toPx() < 0) -spread.toPx() else spread.toPx())
            )

            it.drawOutline(shapeOutline, paint)

            it.restore()
        }
    }
