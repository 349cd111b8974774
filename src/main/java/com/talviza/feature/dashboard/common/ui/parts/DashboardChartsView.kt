/*
 * Draws the dashboard as one vertical column of cards, one card for each item in the given list,
 * kept in list order. Each item is matched first on its model class and then on its type, and only
 * set pairs draw a card: a Summaries item with SUMMARY, a PiesData item with either
 * incoming-letter type, and a BarCharts item with SERVICE_RATIO. Any other pairing adds nothing to
 * the column. The retry callback is handed to the pie and bar cards unchanged, and a fixed gap is
 * placed after the last card.
 */
package com.talviza.feature.dashboard.common.ui.parts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.talviza.core.ui.theme.TALVIZATheme
import com.talviza.feature.dashboard.R
import com.talviza.feature.dashboard.common.domain.model.BarCharts
import com.talviza.feature.dashboard.common.domain.model.DashboardChart
import com.talviza.feature.dashboard.common.domain.model.DashboardData
import com.talviza.feature.dashboard.common.domain.model.PiesData
import com.talviza.feature.dashboard.common.domain.model.Summaries
import com.talviza.feature.dashboard.common.ui.components.BarChartLegend
import com.talviza.feature.dashboard.common.ui.components.BarChartView
import com.talviza.feature.dashboard.common.ui.components.PieChartCard
import com.talviza.feature.dashboard.common.ui.components.SummaryCardModel
import com.talviza.feature.dashboard.common.ui.components.SummaryCard

@Composable
fun DashboardChartsView(
    data: List<DashboardData>,
    modifier: Modifier = Modifier,
    onTryAgain: () -> Unit,
) {
    // The column uses the caller's modifier as given, so any scrolling or padding has to come from
    // that modifier.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Items are drawn in list order, so the caller's list order sets the order of the cards on
        // screen.
        data.forEach { dashboardData ->
            when (dashboardData) {
                is Summaries -> {
                    // A Summaries item whose type is not SUMMARY draws no card and takes up no
                    // space.
                    when (dashboardData.type) {
                        DashboardChart.SUMMARY -> {
                            // stringResource is a composable call, so the title is read here
                            // inside the composable scope and not in a plain function.
                            val summaryTitle = stringResource(id = R.string.statistic_summary)

                            SummaryCard(
                                title = summaryTitle,
                                data = dashboardData.data.mapIndexed { index, summary ->
                                    val summaryBg: Color
                                    val summaryIcon: Int
                                    // The colour and icon depend only on the item's position, not
                                    // on its label or value. Positions 0 to 3 each get their own
                                    // pair. Every later position reuses the pair from position 0.
                                    // For example, with five summaries the fifth card looks the
                                    // same as the first.
                                    when (index) {
                                        0 -> {
                                            summaryBg =
                                                MaterialTheme.colorScheme.primary
                                            summaryIcon = R.drawable.ic_envelope
                                        }
                                        1 -> {
                                            summaryBg = Color(0xFFFC9A07)
                                            summaryIcon = R.drawable.ic_clock
                                        }
                                        2 -> {
                                            summaryBg = Color(0xFF02A356)
                                            summaryIcon = R.drawable.ic_check
                                        }
                                        3 -> {
                                            summaryBg =
                                                MaterialTheme.colorScheme.error
                                            summaryIcon = R.drawable.ic_envelope
                                        }
                                        else -> {
                                            summaryBg =
                                                MaterialTheme.colorScheme.primary
                                            summaryIcon = R.drawable.ic_envelope
                                        }
                                    }

                                    // The value is turned into its toString text, so no number
                                    // formatting is applied here.
                                    SummaryCardModel(
                                        color = summaryBg,
                                        title = summary.label,
                                        icon = summaryIcon,
                                        value = summary.value.toString(),
                                    )
                                },
                            )
                        }
                        else -> {}
                    }
                }
                is PiesData -> {
                    // The two pie types build the same card and differ only in their title string.
                    // Other pie types draw nothing.
                    when (dashboardData.type) {
                        DashboardChart.INCOMING_LETTER_BY_TYPE -> {
                            PieChartCard(
                                title = R.string.analysis_submission_letter_by_type.let {
                                    // The resource id is resolved through let so that the title
                                    // can be given as text.
                                    stringResource(
                                        id = it
                                    )
                                },
                                data = dashboardData.data,
                                onTryAgain = onTryAgain,
                            )
                        }
                        // This branch has the same data and retry handling as the by-type branch
                        // above.
                        DashboardChart.INCOMING_LETTER_BY_STATUS -> {
                            PieChartCard(
                                title = R.string.analysis_submission_letter_by_status.let {
                                    stringResource(
                                        id = it
                                    )
                                },
                                data = dashboardData.data,
                                onTryAgain = onTryAgain,
                            )
                        }
                        else -> {}
                    }
                }
                is BarCharts -> {
                    // Only SERVICE_RATIO bar data draws a chart here, and any other bar type is
                    // skipped.
                    when (dashboardData.type) {
                        DashboardChart.SERVICE_RATIO -> {
                            // There are always exactly two legend entries, each given a fixed
                            // colour here, whatever the number of series in the data.
                            BarChartView(
                                title = stringResource(id = R.string.service_ratio),
                                data = dashboardData.data,
                                legends = listOf(
                                    BarChartLegend(
                                        name = stringResource(id = R.string.incoming_letter),
                                        color = Color(0xFF26A0FC)
                                    ),
                                    BarChartLegend(
                                        name = stringResource(id = R.string.outgoing_letter),
                                        color = Color(0xFFFC9A07)
                                    )
                                ),
                                onTryAgain = onTryAgain,
                            )
                        }
                        else -> {}
                    }
                }
            }
        }

        // The blank space stays after the last card even when no item drew a card.
        Spacer(modifier = Modifier.height(100.dp))
    }
}

@Composable
@Preview
private fun DashboardChartsView_Preview() {
    TALVIZATheme {

    }
}
