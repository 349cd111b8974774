/*
 * Legend entry pairing a series name with its color.
 */
package com.talviza.feature.dashboard.common.ui.components

import androidx.compose.ui.graphics.Color

data class BarChartLegend(
    val name: String,
    val color: Color,
)
