/*
 * Holds what the public dashboard screen and its previews draw with: the tour texts for the two
 * floating buttons, a sample DashboardExposedUiState, the top-level composable lambdas that
 * DashboardExposedScreenComposables wraps, and the content of the dummy-state preview. The sample
 * carries a successful resource with three charts: a summary of four counts, a pie of two items,
 * and a bar chart over two periods with two values each. Every other field keeps its default.
 */
package com.talviza.feature.dashboard.exposed.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowRight
import androidx.compose.material.icons.automirrored.outlined.Assignment
import androidx.compose.material.icons.filled.FilterAlt
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.talviza.core.ui.R as CoreUiR
import com.talviza.data.mechanism.Resource
import com.talviza.feature.dashboard.common.domain.model.BarCharts
import com.talviza.feature.dashboard.common.domain.model.DashboardChart
import com.talviza.feature.dashboard.common.domain.model.DashboardItem
import com.talviza.feature.dashboard.common.domain.model.PiesData
import com.talviza.feature.dashboard.common.domain.model.Summaries
import com.talviza.feature.requirementdocs.R as ReqDocR

/** What the tour says of the requirements button. */
@Composable
internal fun FloatingButtonRequirements() {
    // Colored with onPrimary, the content color the theme pairs with its primary color.
    Text(stringResource(ReqDocR.string.requirement_docs_info), color = MaterialTheme.colorScheme.onPrimary, fontWeight = FontWeight.Bold)
}

/** What the tour says of the filter button. */
@Composable
internal fun FloatingButtonFilter() {
    Text(stringResource(CoreUiR.string.filter), color = MaterialTheme.colorScheme.onPrimary, fontWeight = FontWeight.Bold)
}

/** Sample state for the previews. */
val dashboardUiStateDummy = DashboardExposedUiState(
    data = Resource.Success(
        listOf(
            Summaries(DashboardChart.SUMMARY, listOf(DashboardItem("Surat Masuk", 12), DashboardItem("Diproses", 4), DashboardItem("Selesai", 6), DashboardItem("Ditolak", 2))),
            PiesData(DashboardChart.INCOMING_LETTER_BY_TYPE, listOf(DashboardItem("Surat Keterangan Usaha", 7), DashboardItem("Surat Keterangan Domisili", 5))),
            BarCharts(DashboardChart.SERVICE_RATIO, listOf(BarCharts.BarChartsData("2026-11", listOf(8, 5)), BarCharts.BarChartsData("2026-12", listOf(4, 3)))),
        )
    ),
)

// The screen's own lambdas, as DashboardExposedScreenComposables holds them.
internal val loginButtonLabelContent: @Composable RowScope.() -> Unit = { Text(text = "GİRİŞ YAP") }
/**
 * The BoxScope receiver limits these tour texts to slots composed inside a Box; the body itself
 * does not use it.
 */
internal val requirementsTourTextContent: @Composable BoxScope.() -> Unit = { FloatingButtonRequirements() }
internal val requirementsIconContent: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Outlined.Assignment, "gereksinimler", tint = MaterialTheme.colorScheme.primary)
}
internal val filterTourTextContent: @Composable BoxScope.() -> Unit = { FloatingButtonFilter() }
/**
 * Tinted onPrimary, unlike the close, open and requirements icons, which use primary.
 */
internal val filterIconContent: @Composable () -> Unit = {
    Icon(Icons.Default.FilterAlt, "filter", tint = MaterialTheme.colorScheme.onPrimary)
}
internal val closeIconContent: @Composable () -> Unit = {
    Icon(Icons.Outlined.Close, "kapat", tint = MaterialTheme.colorScheme.primary)
}
internal val openIconContent: @Composable () -> Unit = {
    Icon(Icons.AutoMirrored.Outlined.ArrowRight, "ac", tint = MaterialTheme.colorScheme.primary)
}

/** The preview content of DashboardExposedScreenDummyStatePreview: the screen with the dummy state. */
internal class DashboardExposedScreenDummyStatePreviewContent(
    private val state: MutableState<DashboardExposedUiState>,
) : Function2<Composer, Int, Unit> {
    /**
     * Unlike the loading-state content, this invoke has no skip check and passes changed on as it
     * was received, so it composes the screen every time it is called.
     */
    @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
    override fun invoke(composer: Composer, changed: Int) {
        (@Composable {
            // The modifier arguments are left out, so the screen's defaults apply; all three
            // callbacks are empty, so nothing here changes the state.
            DashboardExposedScreen(
                state = DashboardExposedScreenDummyStatePreview.currentUiState(state),
                action = {},
                onLogin = {},
                onOpenRequirementFiles = {},
            )
        } as Function2<Composer, Int, Unit>)(composer, changed)
    }
}
