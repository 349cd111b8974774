/*
 * Draws one dashboard pie card: a title, then either an empty view with a retry action when the
 * counts add up to zero, or a pie beside its legend. The slices and the legend rows walk the same
 * list by the same index, so each legend dot matches its slice's colour.
 */
package com.talviza.feature.dashboard.common.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talviza.core.ui.parts.error.EmptyView
import com.talviza.feature.dashboard.R
import com.talviza.feature.dashboard.common.domain.model.DashboardItem

/**
 * Slice colours by position. With more than six items the colours repeat from the start.
 */
private val sliceColors = listOf(
    Color(0xFF26A0FC), Color(0xFFFC9A07), Color(0xFF02A356), Color(0xFFE53935), Color(0xFF8E24AA), Color(0xFF00897B),
)

/** A pie of [data], each slice as large as its share, with a legend of labels and counts. */
@Composable
fun PieChartCard(title: String, data: List<DashboardItem>, onTryAgain: () -> Unit) {
    Card(
        modifier = Modifier.padding(top = 24.dp),
        colors = CardDefaults.cardColors().copy(containerColor = MaterialTheme.colorScheme.background),
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(start = 8.dp, top = 16.dp),
            style = MaterialTheme.typography.labelLarge.copy(fontSize = 16.sp, fontWeight = FontWeight.Bold),
        )
        // The sum sets each slice's share; for values 30, 10 and 20 the total is 60.
        val total = data.sumOf { it.value }
        // A zero total leaves nothing to draw and would be the divisor below, so the empty view
        // shows instead.
        if (total == 0) {
            EmptyView(
                modifier = Modifier.padding(top = 4.dp),
                errorMessage = stringResource(R.string.no_data_to_be_displayed),
                onTryAgain = onTryAgain,
            )
            // Leaves the Card content here, so the chart row is skipped.
            return@Card
        }
        Row(Modifier.padding(16.dp), horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Canvas(Modifier.size(140.dp)) {
                // -90 degrees starts the first slice at twelve o'clock, because drawArc measures
                // angles from three o'clock, running clockwise.
                var start = -90f
                // Each sweep is the item's share of 360: with 30, 10 and 20 out of 60, the slices
                // span 180, 60 and 120 degrees.
                data.forEachIndexed { index, item ->
                    val sweep = 360f * item.value / total
                    drawArc(sliceColors[index % sliceColors.size], start, sweep, useCenter = true)
                    // Each slice starts where the previous one ended, so together the sweeps close
                    // the circle.
                    start += sweep
                }
            }
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                data.forEachIndexed { index, item ->
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                        Box(Modifier.size(10.dp).background(sliceColors[index % sliceColors.size], CircleShape))
                        Text("${item.label}: ${item.value}", fontSize = 12.sp)
                    }
                }
            }
        }
    }
}
