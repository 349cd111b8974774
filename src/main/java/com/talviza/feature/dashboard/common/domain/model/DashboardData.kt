/*
 * Dashboard domain models. DashboardData is a sealed family of chart kinds, and each chart is
 * tagged with a DashboardChart so a screen can tell apart charts of the same class, such as the
 * two pies. NewsImage describes one announcement and the URL of its image.
 */
package com.talviza.feature.dashboard.common.domain.model

enum class DashboardChart {
    SUMMARY,
    INCOMING_LETTER_BY_TYPE,
    INCOMING_LETTER_BY_STATUS,
    SERVICE_RATIO,
}

/** One counted thing: a summary card or a pie slice. */
data class DashboardItem(val label: String, val value: Int)

/** One chart of the dashboard; [type] says which. */
sealed class DashboardData {
    abstract val type: DashboardChart
}

data class Summaries(override val type: DashboardChart, val data: List<DashboardItem>) : DashboardData()

data class PiesData(override val type: DashboardChart, val data: List<DashboardItem>) : DashboardData()

/**
 * bars is a List<Number>, so both the Int counts from the mapper and the Float samples fit.
 */
data class BarCharts(override val type: DashboardChart, val data: List<BarChartsData>) : DashboardData() {
    /** One group of bars: incoming and outgoing letters of a period. */
    data class BarChartsData(val label: String, val bars: List<Number>)
}

data class NewsImage(val title: String, val image: String, val description: String)
