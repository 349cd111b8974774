/*
 * Holds two ready-made composable lambdas that call BarChartView with the same title and the same
 * two colored legends. One passes six sample rows of two values each, and the other passes an
 * empty data list. Both pass an empty onTryAgain lambda, so a retry does nothing.
 */
package com.talviza.feature.dashboard.common.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.talviza.feature.dashboard.R
import com.talviza.feature.dashboard.common.domain.model.BarCharts
import kotlin.collections.emptyList
import kotlin.collections.listOf

/**
 * Both members are internal lambdas that call stringResource when invoked, so they must run inside
 * a composition.
 */
object BarChartViewComposables {

  // Bar chart filled with sample village data
  internal val sampleBarChart: @Composable () -> Unit = {
    BarChartView(stringResource(R.string.service_ratio), listOf(
    BarCharts.BarChartsData("Desa 1", listOf<Float>(10f, 50f)),
    BarCharts.BarChartsData("Desa 2", listOf<Float>(90f, 10f)),
    BarCharts.BarChartsData("Desa 3", listOf<Float>(30f, 60f)),
    BarCharts.BarChartsData("Desa 1", listOf<Float>(10f, 50f)),
    BarCharts.BarChartsData("Desa 2", listOf<Float>(90f, 10f)),
    BarCharts.BarChartsData("Desa 3", listOf<Float>(30f, 60f)),
    ), legends = listOf(
    BarChartLegend(stringResource(R.string.incoming_letter), Color(0xFF26A0FC)),
    BarChartLegend(stringResource(R.string.outgoing_letter), Color(0xFFFC9A07)),
    ), onTryAgain = {})
  }

  // Bar chart without any data
  internal val emptyBarChart: @Composable () -> Unit = {
    BarChartView(stringResource(R.string.service_ratio), emptyList(), legends = listOf(
    BarChartLegend(stringResource(R.string.incoming_letter), Color(0xFF26A0FC)),
    BarChartLegend(stringResource(R.string.outgoing_letter), Color(0xFFFC9A07)),
    ), onTryAgain = {})
  }
}
