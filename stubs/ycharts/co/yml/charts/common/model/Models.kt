/* Stand-in for YCharts' models (see axis/AxisData.kt). */
package co.yml.charts.common.model

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

data class Point(val x: Float, val y: Float, val description: String = "")

data class LegendLabel(val color: Color, val name: String)

data class LegendsConfig(
    val legendLabels: List<LegendLabel>,
    val legendsPerRow: Int,
    val legendLabelSpacing: Dp,
)
