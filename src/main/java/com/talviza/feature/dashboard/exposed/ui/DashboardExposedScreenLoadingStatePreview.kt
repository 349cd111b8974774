/*
 * Renders the public dashboard inside TALVIZATheme with the sample state switched to loading.
 * invoke remembers one MutableState, and DashboardExposedScreenLoadingStatePreviewContent reads it
 * through currentUiState when drawing, so this preview follows the same remember-then-read path as
 * the dummy-state preview.
 */
package com.talviza.feature.dashboard.exposed.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import com.talviza.core.ui.theme.TALVIZATheme
import com.talviza.data.mechanism.Resource

/** Preview of the dashboard while its first resource is still loading. */
internal object DashboardExposedScreenLoadingStatePreview : Function2<Composer, Int, Unit> {
    /**
     * Called from DashboardExposedScreenLoadingStatePreviewContent while it composes, so the read
     * happens in that content's scope.
     */
    @JvmStatic
    internal fun currentUiState(state: MutableState<DashboardExposedUiState>): DashboardExposedUiState {
        return state.value
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The replace group keeps this remembered slot tied to its key, so it is not confused
            // with other slots.
            composer.startReplaceGroup(918535047)
            var remembered = composer.rememberedValue()
            if (remembered === Composer.Empty) {
                // Replaces the dummy's first constructor property with Loading and keeps the rest
                // of the dummy. The screen then shows its loading state over otherwise filled
                // data.
                remembered = mutableStateOf(dashboardUiStateDummy.copy(Resource.Loading()))
                composer.updateRememberedValue(remembered)
            }
            // The cast holds because only the branch above ever stores into this slot.
            val state = remembered as MutableState<DashboardExposedUiState>
            composer.endReplaceGroup()
            (@Composable {
            TALVIZATheme(
                false, false,
                { DashboardExposedScreenLoadingStatePreviewContent(state)(currentComposer, 0) }
            )
            } as Function2<Composer, Int, Unit>)(composer, 0)
        }
    }
}
