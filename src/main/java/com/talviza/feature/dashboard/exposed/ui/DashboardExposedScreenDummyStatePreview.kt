/*
 * Renders the public dashboard inside TALVIZATheme with the sample state, as a hand-written
 * composable. invoke keeps one MutableState in a remembered slot, then calls
 * DashboardExposedScreenDummyStatePreviewContent, which reads the state back through
 * currentUiState when it draws the screen.
 */
package com.talviza.feature.dashboard.exposed.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import com.talviza.core.ui.theme.TALVIZATheme

/** Preview of the dashboard filled with the dummy ui state. */
internal object DashboardExposedScreenDummyStatePreview : Function2<Composer, Int, Unit> {
    /**
     * Reading state.value here, during composition, makes that composition observe the state and
     * recompose when it is replaced.
     */
    @JvmStatic
    internal fun currentUiState(state: MutableState<DashboardExposedUiState>): DashboardExposedUiState {
        return state.value
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // Skips only when the composer allows skipping and the incoming change bits report nothing
        // new to draw.
        if ((changed and 0xb) == 2 && composer.skipping) {
            // For example, changed = 0b0110 gives 0b0110 and 0xb = 2, so a skipping composer keeps
            // the last output; changed = 0 gives 0 and always draws.
            composer.skipToGroupEnd()
        } else {
            composer.startReplaceGroup(-589034912)
            var remembered = composer.rememberedValue()
            // Builds the state only on the first composition. Later passes get the same instance
            // back, so the preview keeps its value across recompositions.
            if (remembered === Composer.Empty) {
                remembered = mutableStateOf(dashboardUiStateDummy)
                composer.updateRememberedValue(remembered)
            }
            // The cast holds because this slot is filled only by the branch above, under the same
            // replace-group key.
            val state = remembered as MutableState<DashboardExposedUiState>
            // Closes the group opened above before the theme emits anything, so the start and end
            // calls stay paired.
            composer.endReplaceGroup()
            (@Composable {
            TALVIZATheme(
                false, false,
                { DashboardExposedScreenDummyStatePreviewContent(state)(currentComposer, 0) }
            )
            } as Function2<Composer, Int, Unit>)(composer, 0)
        }
    }
}
