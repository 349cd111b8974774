/*
 * Renders a titled card holding a grouped bar chart of dashboard data, or an empty-state view with
 * a retry callback when there is no data. Each BarChartsData becomes one group along the x-axis,
 * and each legend picks one bar value per group by position, so legends, their colors and each
 * bars list are matched by index. The highest bar value is held in remembered state, recomputed in
 * an effect whenever the data changes, and feeds the y-axis labels. Two previews render the view
 * with sample groups and with an empty list.
 */
package com.talviza.feature.dashboard.common.ui.components

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import co.yml.charts.axis.AxisData
import co.yml.charts.common.components.Legends
import co.yml.charts.common.model.LegendLabel
import co.yml.charts.common.model.LegendsConfig
import co.yml.charts.common.model.Point
import co.yml.charts.ui.barchart.GroupBarChart
import co.yml.charts.ui.barchart.models.BarData
import co.yml.charts.ui.barchart.models.BarPlotData
import co.yml.charts.ui.barchart.models.BarStyle
import co.yml.charts.ui.barchart.models.GroupBar
import co.yml.charts.ui.barchart.models.GroupBarChartData
import co.yml.charts.ui.barchart.models.SelectionHighlightData

import com.talviza.core.ui.parts.error.EmptyView
import com.talviza.core.ui.theme.TALVIZATheme
import com.talviza.feature.dashboard.R
import com.talviza.feature.dashboard.common.domain.model.BarCharts.BarChartsData

/**
 * The modifier is applied to the inner Column, not to the Card, which always gets a 24dp top
 * padding. onTryAgain is reached only through the empty-state view.
 */
@Composable
fun BarChartView(
    title: String,
    data: List<BarChartsData>,
    modifier: Modifier = Modifier,
    legends: List<BarChartLegend> = emptyList(),
    onTryAgain: () -> Unit
) {
    // Highest bar value, used as the y-axis step size
    var maxY by remember { mutableIntStateOf(0) }
    // Keyed on the data, so maxY follows data that arrives or changes after the first
    // composition. It starts at 0 for the first frame.
    LaunchedEffect(data) {
        // Flattens every group's bars and takes the largest after truncating each to Int, and
        // empty data gives 0. With the preview data (10, 23, 3, 11, 65, 33) this is 65. Bars
        // beyond the legend count are not drawn but still count here.
        maxY = data.flatMap { barData ->
            barData.bars
        }.map { it.toFloat().toInt() }.maxOrNull() ?: 0
    }

    Card(
        modifier = Modifier.padding(top = 24.dp),
        colors = CardDefaults.cardColors().copy(
            containerColor = MaterialTheme.colorScheme.background,
        ),
    ) {
        Column(modifier) {
            Text(
                text = title,
                modifier = Modifier.padding(start = 8.dp, top = 16.dp),
                style = MaterialTheme.typography.labelLarge.copy(fontSize = 16.sp, fontWeight = FontWeight.Bold)
            )
            // A group's list position becomes its x coordinate, and bar values are read by legend
            // position, so every bars list needs at least legends.size entries. Preview group
            // "Label 1" yields the points (0, 10.0, "Name 1: 10.0") and (0, 23.0, "Name 2: 23.0").
            val groupBarData = data.mapIndexed { index, barChartsData ->
                GroupBar(
                    label = barChartsData.label,
                    barList = legends.mapIndexed { legendIndex, legend ->
                        val value = barChartsData.bars[legendIndex].toFloat()
                        BarData(
                            point = Point(index.toFloat(), value, "${legend.name}: $value"),
                            label = legend.name
                        )
                    }
                )
            }
            // The palette order matches the barList order, so the n-th legend's color paints the
            // n-th bar of every group.
            val legendColors = legends.map { it.color }

            // The selection popup shows only the value, formatted to two decimals in the default
            // locale, so 23 becomes "23.00". The name argument is ignored.
            val barPlotData = BarPlotData(
                groupBarList = groupBarData,
                barColorPaletteList = legendColors,
                barStyle = BarStyle(
                    barWidth = 25.dp,
                    cornerRadius = 40.dp,
                    selectionHighlightData = SelectionHighlightData(
                        popUpLabelColor = MaterialTheme.colorScheme.onBackground,
                        backgroundColor = MaterialTheme.colorScheme.background,
                        isHighlightEnabled = true,
                        popUpLabel = { name, value -> String.format("%.2f", value) },
                    )
                ),
            )

            // There is one step per gap between groups, so three groups give two steps, and each
            // axis label index maps straight back to its group's label.
            val xAxisData = AxisData.Builder()
                .startDrawPadding(20.dp)
                .axisOffset(10.dp)
                .steps(groupBarData.size - 1)
                .labelAndAxisLinePadding(20.dp)
                .labelData { index -> groupBarData[index].label }
                .backgroundColor(MaterialTheme.colorScheme.background)
                .build()

            // With one step the axis has two labels, for index 0 and 1, reading "0" and maxY. For
            // the preview these are "0" and "65". Until the effect has run after the first frame,
            // both read "0".
            val yAxisData = AxisData.Builder()
                .steps(1)
                .labelAndAxisLinePadding(10.dp)
                .axisOffset(20.dp)
                .labelData { index -> (maxY * index).toString() }
                .backgroundColor(MaterialTheme.colorScheme.background)
                .build()

            val groupBarChartData = GroupBarChartData(
                barPlotData = barPlotData,
                xAxisData = xAxisData,
                yAxisData = yAxisData,
            )

            // Non-empty data gets a 350dp height that holds the 300dp chart and the legend row.
            // Empty data only takes the height the empty view needs.
            Column(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.background)
                    .then(if (data.isEmpty()) Modifier.wrapContentHeight() else Modifier.height(350.dp))
                    .wrapContentHeight(),
            ) {
                if (data.isNotEmpty()) {
                    GroupBarChart(
                        modifier = Modifier
                            .background(MaterialTheme.colorScheme.background)
                            .height(300.dp)
                            .padding(top = 10.dp),
                        groupBarChartData = groupBarChartData,
                    )
                    val legendLabels = legends.map { legend ->
                        LegendLabel(color = legend.color, name = legend.name)
                    }
                    // All legends share a single row.
                    val legendsConfig = LegendsConfig(
                        legendLabels = legendLabels,
                        legendsPerRow = legends.size,
                        legendLabelSpacing = 3.dp
                    )
                    Legends(modifier = Modifier.fillMaxWidth(), legendsConfig = legendsConfig)
                } else {
                    // This is shown for an empty list even when legends are given. The axis and
                    // plot data above are still built, but nothing uses them.
                    EmptyView(
                        modifier = Modifier.padding(top = 4.dp),
                        errorMessage = stringResource(id = R.string.no_data_to_be_displayed),
                        onTryAgain = onTryAgain
                    )
                }
            }
        }
    }
}

@Preview("Dark Mode")
@Preview("Light Mode", uiMode = Configuration.UI_MODE_NIGHT_NO)
@Composable
private fun BarChartViewPreview() {
    TALVIZATheme {
        // Three groups of two bars against two legends, so every bars list matches the legend
        // count. The y-axis labels read 0 and 65.
        BarChartView(
            title = "Bar Chart",
            data = listOf(
                BarChartsData("Label 1", listOf(10, 23)),
                BarChartsData("Label 2", listOf(3, 11)),
                BarChartsData("Label 3", listOf(65, 33)),
            ),
            legends = listOf(
                BarChartLegend("Name 1", Color.DarkGray),
                BarChartLegend("Name 2", Color.Red),
            )
        ) { }
    }
}

@Preview("Dark Mode")
@Preview("Light Mode", uiMode = Configuration.UI_MODE_NIGHT_NO)
@Composable
private fun BarChartViewEmptyPreview() {
    TALVIZATheme {
        // With no legends and no data, only the title and the empty-state view render.
        BarChartView(
            title = "Bar Chart",
            data = emptyList()
        ) { }
    }
}
