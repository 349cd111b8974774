/*
 * Stand-in for YCharts (co.yml.charts), which no registry here serves: only the members the
 * dashboard's BarChartView calls, written from those calls. The grouped bar chart is drawn for
 * real from the data given.
 */
package co.yml.charts.axis

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** An axis: [steps] + 1 labels from [labelData], drawn [labelAndAxisLinePadding] from the axis line. */
class AxisData private constructor(
    val startDrawPadding: Dp,
    val axisOffset: Dp,
    val steps: Int,
    val labelAndAxisLinePadding: Dp,
    val labelData: (Int) -> String,
    val backgroundColor: Color,
) {
    class Builder {
        private var startDrawPadding = 0.dp
        private var axisOffset = 0.dp
        private var steps = 1
        private var labelAndAxisLinePadding = 8.dp
        private var labelData: (Int) -> String = { it.toString() }
        private var backgroundColor = Color.Transparent

        fun startDrawPadding(padding: Dp) = apply { startDrawPadding = padding }
        fun axisOffset(offset: Dp) = apply { axisOffset = offset }
        fun steps(count: Int) = apply { steps = count }
        fun labelAndAxisLinePadding(padding: Dp) = apply { labelAndAxisLinePadding = padding }
        fun labelData(labels: (Int) -> String) = apply { labelData = labels }
        fun backgroundColor(color: Color) = apply { backgroundColor = color }
        fun build() = AxisData(startDrawPadding, axisOffset, steps, labelAndAxisLinePadding, labelData, backgroundColor)
    }
}
