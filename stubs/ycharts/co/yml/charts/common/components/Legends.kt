/* Stand-in for YCharts' legends (see axis/AxisData.kt). */
package co.yml.charts.common.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import co.yml.charts.common.model.LegendsConfig

/** A colour mark and a name for each label, [LegendsConfig.legendsPerRow] to a row. */
@Composable
fun Legends(modifier: Modifier = Modifier, legendsConfig: LegendsConfig) {
    Column(modifier.padding(8.dp), verticalArrangement = Arrangement.spacedBy(legendsConfig.legendLabelSpacing)) {
        legendsConfig.legendLabels.chunked(legendsConfig.legendsPerRow.coerceAtLeast(1)).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
                row.forEach { label ->
                    Row(horizontalArrangement = Arrangement.spacedBy(legendsConfig.legendLabelSpacing), verticalAlignment = Alignment.CenterVertically) {
                        androidx.compose.foundation.layout.Box(Modifier.size(12.dp).background(label.color, CircleShape))
                        Text(label.name)
                    }
                }
            }
        }
    }
}
