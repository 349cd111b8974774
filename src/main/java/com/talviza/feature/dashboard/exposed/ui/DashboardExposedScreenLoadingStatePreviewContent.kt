/*
 * Draws the public dashboard screen for the loading preview, using state held by
 * DashboardExposedScreenLoadingStatePreview.
 */
package com.talviza.feature.dashboard.exposed.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

/**
 * Holds the remembered state and reads it only when invoked. A later change to the state therefore
 * recomposes this content.
 */
internal class DashboardExposedScreenLoadingStatePreviewContent(
    private val state: MutableState<DashboardExposedUiState>,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // With changed 0b0010 and a skipping composer, the previous output stays; any other
        // combination of the 0b1011 bits makes it draw again.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // All three callbacks are no-ops, so nothing on this screen ever changes the preview
            // state.
            (@Composable {
            DashboardExposedScreen(
                Modifier,
                Modifier,
                DashboardExposedScreenLoadingStatePreview.currentUiState(state),
                {},
                {},
                {},
            )
            } as Function2<Composer, Int, Unit>)(composer, 0)
        }
    }
}
