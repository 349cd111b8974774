/* Stand-in for YCharts' bar chart models (see axis/AxisData.kt). */
package co.yml.charts.ui.barchart.models

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import co.yml.charts.axis.AxisData
import co.yml.charts.common.model.Point

data class BarData(val point: Point, val label: String)

data class GroupBar(val label: String, val barList: List<BarData>)

/** What a tapped bar shows: [popUpLabel] of its label and value, in these colours. */
data class SelectionHighlightData(
    val popUpLabelColor: Color,
    val backgroundColor: Color,
    val isHighlightEnabled: Boolean,
    val popUpLabel: (String, Float) -> String,
)

data class BarStyle(
    val barWidth: Dp = 30.dp,
    val cornerRadius: Dp = 0.dp,
    val selectionHighlightData: SelectionHighlightData? = null,
)

/** Bar i of every group takes colour i of [barColorPaletteList]. */
data class BarPlotData(
    val groupBarList: List<GroupBar>,
    val barColorPaletteList: List<Color>,
    val barStyle: BarStyle = BarStyle(),
)

data class GroupBarChartData(
    val barPlotData: BarPlotData,
    val xAxisData: AxisData,
    val yAxisData: AxisData,
)
