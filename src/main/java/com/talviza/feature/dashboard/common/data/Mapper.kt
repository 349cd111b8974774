/*
 * Turns the dashboard reply into four charts in a fixed order: the summary cards, two pies for
 * incoming letters by type and by status, and bar groups for the service ratio. Each ratio row
 * becomes two bars, incoming then outgoing, which matches the order of the chart's legend entries.
 */
package com.talviza.feature.dashboard.common.data

import com.talviza.feature.dashboard.common.data.remote.response.DashboardResponse
import com.talviza.feature.dashboard.common.domain.model.BarCharts
import com.talviza.feature.dashboard.common.domain.model.DashboardChart
import com.talviza.feature.dashboard.common.domain.model.DashboardData
import com.talviza.feature.dashboard.common.domain.model.DashboardItem
import com.talviza.feature.dashboard.common.domain.model.PiesData
import com.talviza.feature.dashboard.common.domain.model.Summaries

fun DashboardResponse.toDashboardData(): List<DashboardData> = listOf(
    Summaries(DashboardChart.SUMMARY, data.summary.map { DashboardItem(it.label, it.value) }),
    PiesData(DashboardChart.INCOMING_LETTER_BY_TYPE, data.byType.map { DashboardItem(it.label, it.value) }),
    PiesData(DashboardChart.INCOMING_LETTER_BY_STATUS, data.byStatus.map { DashboardItem(it.label, it.value) }),
    BarCharts(DashboardChart.SERVICE_RATIO, data.serviceRatio.map { BarCharts.BarChartsData(it.label, listOf(it.incoming, it.outgoing)) }),
)
