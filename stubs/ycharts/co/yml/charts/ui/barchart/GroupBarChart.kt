/* Stand-in for YCharts' grouped bar chart (see axis/AxisData.kt). */
package co.yml.charts.ui.barchart

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.yml.charts.ui.barchart.models.GroupBarChartData

/**
 * Groups of bars side by side, each bar as tall as its value against the largest one, with the
 * y labels on the left and a group's x label under it. A tap on a bar shows its pop-up label.
 */
@Composable
fun GroupBarChart(modifier: Modifier = Modifier, groupBarChartData: GroupBarChartData) {
    val plot = groupBarChartData.barPlotData
    val x = groupBarChartData.xAxisData
    val y = groupBarChartData.yAxisData
    val style = plot.barStyle
    val measurer = rememberTextMeasurer()
    val labelStyle = TextStyle(fontSize = 11.sp, color = MaterialTheme.colorScheme.onBackground)
    var selected by remember { mutableStateOf<Pair<Int, Int>?>(null) }
    val barsPerGroup = plot.groupBarList.maxOfOrNull { it.barList.size } ?: 0
    val groupGap = 16.dp
    val yLabelWidth = 40.dp
    val groupWidth = style.barWidth * barsPerGroup + groupGap
    val width = yLabelWidth + y.axisOffset + x.startDrawPadding + groupWidth * plot.groupBarList.size
    val maxValue = plot.groupBarList.flatMap { group -> group.barList.map { it.point.y } }.maxOrNull()?.takeIf { it > 0f } ?: 1f

    Box(modifier.horizontalScroll(rememberScrollState())) {
        Canvas(
            Modifier
                .width(width)
                .fillMaxHeight()
                .background(x.backgroundColor)
                .pointerInput(groupBarChartData) {
                    detectTapGestures { tap ->
                        val left = (yLabelWidth + y.axisOffset + x.startDrawPadding).toPx()
                        val group = ((tap.x - left) / groupWidth.toPx()).toInt()
                        val bar = ((tap.x - left - group * groupWidth.toPx()) / style.barWidth.toPx()).toInt()
                        selected = if (tap.x >= left && group in plot.groupBarList.indices && bar in 0 until barsPerGroup &&
                            bar < plot.groupBarList[group].barList.size) group to bar else null
                    }
                },
        ) {
            val bottom = size.height - (x.labelAndAxisLinePadding + 16.dp).toPx()
            val top = 24.dp.toPx()
            val axisX = (yLabelWidth + y.axisOffset).toPx()
            val chartHeight = bottom - top
            for (step in 0..y.steps) {
                val lineY = bottom - chartHeight * step / y.steps.coerceAtLeast(1)
                drawText(measurer, y.labelData(step), Offset(0f, lineY - 8.sp.toPx()), labelStyle)
                drawLine(labelStyle.color.copy(alpha = 0.2f), Offset(axisX, lineY), Offset(size.width, lineY))
            }
            plot.groupBarList.forEachIndexed { groupIndex, group ->
                val groupLeft = axisX + x.startDrawPadding.toPx() + groupIndex * groupWidth.toPx()
                group.barList.forEachIndexed { barIndex, bar ->
                    val height = chartHeight * bar.point.y / maxValue
                    val color = plot.barColorPaletteList.getOrElse(barIndex) { labelStyle.color }
                    val barLeft = groupLeft + barIndex * style.barWidth.toPx()
                    val radius = minOf(style.cornerRadius.toPx(), style.barWidth.toPx() / 2)
                    drawRoundRect(color, Offset(barLeft, bottom - height), Size(style.barWidth.toPx(), height), CornerRadius(radius))
                    val highlight = style.selectionHighlightData
                    if (selected == groupIndex to barIndex && highlight?.isHighlightEnabled == true) {
                        val text = measurer.measure(highlight.popUpLabel(bar.label, bar.point.y), labelStyle.copy(color = highlight.popUpLabelColor))
                        val at = Offset(barLeft, (bottom - height - text.size.height - 4.dp.toPx()).coerceAtLeast(0f))
                        drawRect(highlight.backgroundColor, at, Size(text.size.width.toFloat(), text.size.height.toFloat()))
                        drawText(text, topLeft = at)
                    }
                }
                drawText(measurer, x.labelData(groupIndex), Offset(groupLeft, bottom + x.labelAndAxisLinePadding.toPx() / 2), labelStyle)
            }
            drawLine(labelStyle.color, Offset(axisX, top), Offset(axisX, bottom))
            drawLine(labelStyle.color, Offset(axisX, bottom), Offset(size.width, bottom))
        }
    }
}
