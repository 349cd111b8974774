package com.talviza.feature.dashboard.exposed.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

/**
 * Holds the remembered state and reads it only when invoked. A later change to the state therefore
 * recomposes this content.
 */
internal class DashboardExposedScreenLambda9Content(
    private val state: MutableState<DashboardExposedUiState>,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // All three callbacks are no-ops, so nothing on this screen ever changes the preview
            // state.
            DashboardExposedScreen(
                null,
                null,
                DashboardExposedScreenLambda9.currentUiState(state),
                {},
                {},
                {},
                composer,
                224768,
                3,
            )
        }
    }
}
